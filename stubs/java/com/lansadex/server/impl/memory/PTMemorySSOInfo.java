// Stand-in for the absent portal server's sign-in (a plain stand-in): the single sign-on data
// handed to portlets: secure header names, session cookies, basic authentication.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.server.IPTCookieInfo;
import com.lansadex.server.IPTSSOInfo;

public class PTMemorySSOInfo implements IPTSSOInfo
{
    private final ArrayList<String> m_alSecureHeaders = new ArrayList<String>();
    private final ArrayList<PTMemoryCookieInfo> m_alCookies = new ArrayList<PTMemoryCookieInfo>();
    private String m_strBasicAuthName;
    private String m_strBasicAuthPassword;

    public void AddOneSecureHeader(String strHeaderName)
    {
        m_alSecureHeaders.add(strHeaderName);
    }

    public void AddSecureSessionCookie(String strName, String strValue, XPDateTime dtExpires, String strPath, String strDomain, boolean bSecure)
    {
        PTMemoryCookieInfo cookie = new PTMemoryCookieInfo();
        cookie.PutCookieInfo(strName, strValue, dtExpires, strPath, strDomain, bSecure);
        m_alCookies.add(cookie);
    }

    public int GetTotalNumCookies()
    {
        return m_alCookies.size();
    }

    public IPTCookieInfo GetCookieOfIndex(int nIndex)
    {
        return m_alCookies.get(nIndex);
    }

    public void SetBasicAuthName(String strName)
    {
        m_strBasicAuthName = strName;
    }

    public void SetBasicAuthPassword(String strPassword)
    {
        m_strBasicAuthPassword = strPassword;
    }
}
