// Stand-in for the absent kernel library: a kernel HTTP user session as plain in-memory data: the
// cookies of each application (SetCookie's key), one per application and cookie name.
package com.lansadex.openkernel.http;

import java.util.Map;
import java.util.TreeMap;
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
        m_mapCookies.put(strKey + "/" + cookie.Name(), cookie);
        IOKSessionStateNotification callback = m_callback;
        if (null != callback)
        {
            callback.OnSetCookie(strKey, cookie);
        }
    }

    // A copy of the cookies, keyed "application/cookie name".
    public Map<String, IOKHttpCookie> GetCookies()
    {
        return new TreeMap<String, IOKHttpCookie>(m_mapCookies);
    }

    public void SetSessionStateChangeCallback(IOKSessionStateNotification callback)
    {
        m_callback = callback;
    }
}
