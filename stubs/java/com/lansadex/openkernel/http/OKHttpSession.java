// Stand-in for the absent kernel library: a kernel HTTP user session as plain in-memory data.
package com.lansadex.openkernel.http;

import java.util.concurrent.ConcurrentHashMap;

import com.lansadex.openfoundation.util.XPDateTime;

public class OKHttpSession implements IOKHttpSession
{
    private final ConcurrentHashMap<String, IOKHttpCookie> m_mapCookies = new ConcurrentHashMap<String, IOKHttpCookie>();
    private volatile IOKSessionStateNotification m_callback;

    public IOKHttpCookie CreateCookie(String strName, String strValue, String strDomain, String strPath, boolean bSecure, XPDateTime dtExpire)
    {
        return new OKHttpCookie(strName, strValue, strDomain, strPath, bSecure, dtExpire);
    }

    public void SetCookie(String strKey, IOKHttpCookie cookie)
    {
        m_mapCookies.put(strKey, cookie);
        IOKSessionStateNotification callback = m_callback;
        if (null != callback)
        {
            callback.OnSetCookie(strKey, cookie);
        }
    }

    // Null when no cookie is stored under the key.
    public IOKHttpCookie GetCookie(String strKey)
    {
        return m_mapCookies.get(strKey);
    }

    public void SetSessionStateChangeCallback(IOKSessionStateNotification callback)
    {
        m_callback = callback;
    }
}
