// Stand-in for the absent shared script library: the registry of the JavaScript libraries served by the
// image server. One registry is kept per image server base URL and connection URL.
package com.lansadex.xpshared.jsutil;

import java.util.concurrent.ConcurrentHashMap;

public class JSRegistry
{
    private static final ConcurrentHashMap<String, JSRegistry> s_htRegistries = new ConcurrentHashMap<String, JSRegistry>();

    protected String m_strImageServerBaseURL;

    protected JSRegistry(String strImageServerBaseURL)
    {
        m_strImageServerBaseURL = (null == strImageServerBaseURL) ? "" : strImageServerBaseURL;
    }

    public static JSRegistry GetRegistry(String strImageServerBaseURL, String strImageServerConnectionURL)
    {
        return s_htRegistries.computeIfAbsent(strImageServerBaseURL + "|" + strImageServerConnectionURL,
            k -> new JSRegistry(strImageServerBaseURL));
    }

    // Folder of a library version: <base>common/private/js/<library>/<version>/
    public String GetLibraryURL(String strLibrary, String strVersion)
    {
        return m_strImageServerBaseURL + "common/private/js/" + strLibrary + "/" + strVersion + "/";
    }
}
