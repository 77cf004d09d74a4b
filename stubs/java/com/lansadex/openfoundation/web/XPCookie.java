// Stand-in for the absent foundation library: an HTTP cookie as plain data. The host's HTTP server
// reads it back (GetPath, GetExpireTime, GetSecure) to write the Set-Cookie header.
package com.lansadex.openfoundation.web;

public class XPCookie
{
    private final String m_strName;
    private String m_strValue;
    private String m_strPath = "";
    private int m_nExpireSeconds = -1;
    private boolean m_bSecure = false;

    public XPCookie(String strName, String strValue)
    {
        m_strName = strName;
        m_strValue = strValue;
    }

    public String GetName()
    {
        return m_strName;
    }

    public String GetValue()
    {
        return m_strValue;
    }

    public void SetValue(String strValue)
    {
        m_strValue = strValue;
    }

    public String GetPath()
    {
        return m_strPath;
    }

    // "" means the path of the request.
    public void SetPath(String strPath)
    {
        m_strPath = strPath;
    }

    // Seconds the cookie lives; -1 (the default) means until the browser closes.
    public int GetExpireTime()
    {
        return m_nExpireSeconds;
    }

    public void SetExpireTime(int nSeconds)
    {
        m_nExpireSeconds = nSeconds;
    }

    public boolean GetSecure()
    {
        return m_bSecure;
    }

    public void SetSecure(boolean bSecure)
    {
        m_bSecure = bSecure;
    }
}
