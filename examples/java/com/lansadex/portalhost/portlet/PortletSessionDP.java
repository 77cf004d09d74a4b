// The host's part: the page of the space PortletSession: the user, the cookies kept for the
// portlets (application/name=value) and the session preferences (name=value).
package com.lansadex.portalhost.portlet;

import java.util.Map;

import com.lansadex.openkernel.http.IOKHttpCookie;
import com.lansadex.openkernel.http.OKHttpSession;
import com.lansadex.server.IPTSession;
import com.lansadex.server.impl.memory.PTMemorySessionInfo;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLDiv;
import com.lansadex.xpshared.htmlelements.HTMLPage;

/**
 * Init must run before Display, because Display reaches the user session only through the owner
 * stored there.
 */
public class PortletSessionDP implements IDisplayPage
{
    public static final String STR_MVC_CLASS_NAME = "PortletSession";

    /**
     * Null until Init sets it.
     */
    protected AActivitySpace m_asOwner;

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }

    public AActivitySpace GetOwner()
    {
        return m_asOwner;
    }

    public void Display(IWebData webData)
    {
        // The owner's session is cast to IPTSession, and its session info and HTTP session supply
        // all three sections built below.
        IPTSession ptSession = (IPTSession)m_asOwner.GetUserSession();
        HTMLBody myBody = new HTMLBody();
        myBody.AddInnerHTMLElement(Div("user", ptSession.GetSessionInfo().GetCurrentUserName()));
        // The HTTP session is cast to OKHttpSession to reach its cookie map. Each entry becomes
        // one "cookie" div reading key=value, so a cookie kept under "lang" with value "en" shows
        // "lang=en", in the map's iteration order.
        for (Map.Entry<String, IOKHttpCookie> cookie : ((OKHttpSession)ptSession.GetHttpUserSession()).GetCookies().entrySet())
        {
            myBody.AddInnerHTMLElement(Div("cookie", cookie.getKey() + "=" + cookie.getValue().Value()));
        }
        // The session info is cast to PTMemorySessionInfo to reach its preference map, and each
        // preference becomes a "pref" div.
        for (Map.Entry<String, String> pref : ((PTMemorySessionInfo)ptSession.GetSessionInfo()).GetSessionPreferences().entrySet())
        {
            myBody.AddInnerHTMLElement(Div("pref", pref.getKey() + "=" + pref.getValue()));
        }
        HTMLPage myPage = new HTMLPage();
        myPage.SetBody(myBody);
        webData.SetData(myPage);
    }

    /**
     * The section name goes in the div's title and the text is added encoded, so markup in a user
     * name, cookie or preference shows as plain text.
     */
    private static HTMLDiv Div(String strClass, String strText)
    {
        HTMLDiv myDiv = new HTMLDiv();
        myDiv.SetTitle(strClass);
        myDiv.AddInnerHTMLEncodedString(strText);
        return myDiv;
    }
}
