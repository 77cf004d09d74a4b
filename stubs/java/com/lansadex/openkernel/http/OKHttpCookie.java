// Stand-in for the absent kernel library: a kernel HTTP cookie as plain data.
package com.lansadex.openkernel.http;

import com.lansadex.openfoundation.util.XPDateTime;

public class OKHttpCookie implements IOKHttpCookie
{
    private final String m_strName;
    private final String m_strValue;
    private final String m_strDomain;
    private final String m_strPath;
    private final boolean m_bSecure;
    private final XPDateTime m_dtExpire;

    public OKHttpCookie(String strName, String strValue, String strDomain, String strPath, boolean bSecure, XPDateTime dtExpire)
    {
        m_strName = strName;
        m_strValue = strValue;
        m_strDomain = strDomain;
        m_strPath = strPath;
        m_bSecure = bSecure;
        m_dtExpire = dtExpire;
    }

    public String Name()
    {
        return m_strName;
    }

    public String Value()
    {
        return m_strValue;
    }

    public String Domain()
    {
        return m_strDomain;
    }

    public String Path()
    {
        return m_strPath;
    }

    public boolean Secure()
    {
        return m_bSecure;
    }

    public XPDateTime DateExpire()
    {
        return m_dtExpire;
    }
}
