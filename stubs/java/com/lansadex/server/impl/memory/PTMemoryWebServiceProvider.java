// Stand-in for the absent portal server: a web service's facts and the provider that produces its
// markup: one plain fragment (type 1) with the web service's setting markup, or error content
// (type 11 code, 12 message) when it has none.
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTAsyncGadgetProvider;
import com.lansadex.server.IPTGadgetInfo;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTStates;

public class PTMemoryWebServiceProvider implements IPTGadgetInfo, IPTAsyncGadgetProvider
{
    private final PTMemoryWebService m_WebService;

    public PTMemoryWebServiceProvider(PTMemoryWebService webService)
    {
        m_WebService = webService;
    }

    // The markup is stored; nothing to prepare.
    public void BeginProcessing(int nMode, IPTSession ptSession, IPTGadgetInfo ptInfo, IPTStates ptStates, Object oPrefs, Object oAppData, Object oExtra)
    {
    }

    public Object[][] GetHTMLText(int nMode, IPTSession ptSession, IPTGadgetInfo ptInfo, IPTStates ptStates, Object oPrefs, Object oAppData, Object oExtra)
    {
        String strMarkup = m_WebService.GetRecord().GetAttribute("markup", null);
        if (null == strMarkup)
        {
            return new Object[][] { { 11, 12 }, { -2147205114, "Web service " + m_WebService.GetObjectID() + " has no markup." } };
        }
        return new Object[][] { { 1 }, { strMarkup } };
    }
}
