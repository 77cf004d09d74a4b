// Stand-in for the absent UI framework: where the activity spaces of a user are cached. The AS
// cache (a sub-session of the sandbox) keeps the top-level spaces by name, for "cached=true"
// links; the cache list (in the HTTP session) keeps every space by its space ID, for "spaceID".
package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.uiinfrastructure.web.SessionManager;

public class ASCache
{
    public static final String AS_CACHE = "ASCache";
    public static final String AS_CACHE_LIST = "ASCacheList";

    // The sandbox's AS cache, created when missing.
    public static ISessionManager GetASCache(ISessionManager session, ISessionManager sandbox)
    {
        return SessionManager.GetSubSession(sandbox, AS_CACHE);
    }

    // The HTTP session's spaces by space ID, created when missing.
    public static XPHashtable GetCacheList(ISessionManager session)
    {
        synchronized (session)
        {
            XPHashtable htList = (XPHashtable)session.GetAttribute(AS_CACHE_LIST);
            if (null == htList)
            {
                htList = new XPHashtable();
                session.SetAttribute(AS_CACHE_LIST, htList);
            }
            return htList;
        }
    }
}
