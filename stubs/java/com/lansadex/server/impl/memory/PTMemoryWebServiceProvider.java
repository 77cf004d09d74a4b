// Stand-in for the absent portal server: a web service's facts and the provider that produces its
// markup: the web service's setting markup cut into fragments the way the portal's transformer
// hands them on (type 1 text, type 2 a pt: tag, 18/20/19 after <html>, after <head>, before
// </head>), or error content (type 11 code, 12 message) when it has none.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lansadex.server.IPTAsyncGadgetProvider;
import com.lansadex.server.IPTGadgetInfo;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTStates;

public class PTMemoryWebServiceProvider implements IPTGadgetInfo, IPTAsyncGadgetProvider
{
    // <pt:lib.tag attributes> or <pt:lib.tag .../> (groups 1-3), </pt:lib.tag> (4), <html>/<head> (5), </head> (6).
    private static final Pattern TOKEN = Pattern.compile("<pt:([\\w.]+)((?:\\s+[\\w:.-]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*(/?)>"
        + "|</pt:([\\w.]+)\\s*>|(?i)(<html\\b[^>]*>|<head\\b[^>]*>)|(</head\\s*>)");
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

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
        ArrayList<Object> listTypes = new ArrayList<Object>();
        ArrayList<Object> listFragments = new ArrayList<Object>();
        StringBuilder sbText = new StringBuilder();
        Matcher m = TOKEN.matcher(strMarkup);
        int nEnd = 0;
        while (m.find())
        {
            sbText.append(strMarkup, nEnd, m.start());
            nEnd = m.end();
            if (null != m.group(5))
            {
                sbText.append(m.group(5));
                AddFragment(listTypes, listFragments, sbText, m.group(5).toLowerCase().startsWith("<html") ? 18 : 20, null);
            }
            else if (null != m.group(6))
            {
                AddFragment(listTypes, listFragments, sbText, 19, null);
                sbText.append(m.group(6));
            }
            else if (null != m.group(4))
            {
                AddFragment(listTypes, listFragments, sbText, 2, new Object[][] { { 2 }, { m.group(4) }, { null } });
            }
            else
            {
                AddFragment(listTypes, listFragments, sbText, 2, TagTokens(m.group(1), m.group(2), 0 < m.group(3).length()));
            }
        }
        sbText.append(strMarkup.substring(nEnd));
        if (0 < sbText.length() || listTypes.isEmpty())
        {
            AddFragment(listTypes, listFragments, sbText, 0, null);
        }
        return new Object[][] { listTypes.toArray(), listFragments.toArray() };
    }

    // Adds the text gathered so far (type 1), then the fragment (nType 0: none).
    private static void AddFragment(ArrayList<Object> listTypes, ArrayList<Object> listFragments, StringBuilder sbText, int nType, Object oFragment)
    {
        if (0 < sbText.length() || 0 == nType)
        {
            listTypes.add(1);
            listFragments.add(sbText.toString());
            sbText.setLength(0);
        }
        if (0 != nType)
        {
            listTypes.add(nType);
            listFragments.add(oFragment);
        }
    }

    // Token table of a tag, rows type/name/value: 1 the tag name, 3 a pt: attribute, 4 any other
    // attribute, 2 the end of a tag that closes itself.
    private static Object[][] TagTokens(String strName, String strAttributes, boolean bSingleton)
    {
        ArrayList<Object[]> listTokens = new ArrayList<Object[]>();
        listTokens.add(new Object[] { 1, strName, null });
        Matcher m = ATTRIBUTE.matcher(strAttributes);
        while (m.find())
        {
            String strValue = (null != m.group(2)) ? m.group(2) : m.group(3);
            boolean bPT = m.group(1).startsWith("pt:");
            listTokens.add(new Object[] { bPT ? 3 : 4, bPT ? m.group(1).substring(3) : m.group(1), strValue });
        }
        if (bSingleton)
        {
            listTokens.add(new Object[] { 2, null, null });
        }
        Object[][] tokens = new Object[3][listTokens.size()];
        for (int i = 0; i < listTokens.size(); i++)
        {
            for (int nRow = 0; nRow < 3; nRow++)
            {
                tokens[nRow][i] = listTokens.get(i)[nRow];
            }
        }
        return tokens;
    }
}
