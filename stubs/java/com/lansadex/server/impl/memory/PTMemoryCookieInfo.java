// Stand-in for the absent portal server: one cookie kept in single sign-on data.
package com.lansadex.server.impl.memory;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.server.IPTCookieInfo;

public class PTMemoryCookieInfo implements IPTCookieInfo
{
    private String m_strName;
    private String m_strValue;
    private String m_strPath;
    private String m_strDomain;
    private boolean m_bSecure;

    public String GetCookieName()
    {
        return m_strName;
    }

    public String GetCookieValue()
    {
        return m_strValue;
    }

    public String GetCookiePath()
    {
        return m_strPath;
    }

    public String GetCookieDomain()
    {
        return m_strDomain;
    }

    public boolean IsSecureCookie()
    {
        return m_bSecure;
    }

    // The expiry is not kept.
    public void PutCookieInfo(String strName, String strValue, XPDateTime dtExpires, String strPath, String strDomain, boolean bSecure)
    {
        m_strName = strName;
        m_strValue = strValue;
        m_strPath = strPath;
        m_strDomain = strDomain;
        m_bSecure = bSecure;
    }
}
