// The host's part: the answer to one request, as the HTTP server writes it: the status, the page a
// display page shows (IWebData), the cookies to set and the URL the client is sent to
// (IXPResponse.Redirect, status 302).
package com.lansadex.portalhost;

import java.util.ArrayList;
import java.util.List;

import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.xpshared.htmlelements.HTMLPage;

public class PortalResponse implements IXPResponse, IWebData
{
    private int m_nStatus = 200;
    private HTMLPage m_Page;
    private String m_strLocation;
    private String m_strError;
    private final ArrayList<XPCookie> m_listCookies = new ArrayList<XPCookie>();

    public void SetData(HTMLPage page)
    {
        m_Page = page;
    }

    public void AddCookie(XPCookie cookie)
    {
        m_listCookies.add(cookie);
    }

    public void Redirect(String strURL)
    {
        m_nStatus = 302;
        m_strLocation = strURL;
    }

    // The request failed: an error page with the status and the exception's message.
    public void SetError(int nStatus, Exception e)
    {
        m_nStatus = nStatus;
        m_strLocation = null;
        m_strError = e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    public int GetStatus()
    {
        return m_nStatus;
    }

    // The URL of a redirect, else null.
    public String GetLocation()
    {
        return m_strLocation;
    }

    public List<XPCookie> GetCookies()
    {
        return m_listCookies;
    }

    // The page's markup ("" for a redirect).
    public String GetHTML()
    {
        if (null != m_strError)
        {
            return "<!DOCTYPE html>\n<html><head><title>" + m_nStatus + "</title></head><body><h1>" + m_nStatus
                + "</h1><pre>" + XPHttpUtility.HtmlEncode(m_strError) + "</pre></body></html>";
        }
        return (null == m_Page || 302 == m_nStatus) ? "" : m_Page.ToString();
    }

    // The Set-Cookie header value of the cookie.
    public static String ToSetCookieHeader(XPCookie cookie)
    {
        StringBuilder sb = new StringBuilder(cookie.GetName()).append('=').append((null == cookie.GetValue()) ? "" : cookie.GetValue());
        if (null != cookie.GetPath() && cookie.GetPath().length() > 0)
        {
            sb.append("; Path=").append(cookie.GetPath());
        }
        if (cookie.GetExpireTime() >= 0)
        {
            sb.append("; Max-Age=").append(cookie.GetExpireTime());
        }
        if (cookie.GetSecure())
        {
            sb.append("; Secure");
        }
        return sb.toString();
    }
}
