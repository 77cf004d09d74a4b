// Stand-in for the absent UI framework: a session (or sub-session) whose values are kept in memory.
package com.lansadex.uiinfrastructure.web;

import java.util.concurrent.ConcurrentHashMap;

public class SessionManager implements ISessionManager
{
    private final ConcurrentHashMap<String, Object> m_mapAttributes = new ConcurrentHashMap<String, Object>();

    public Object GetAttribute(String strName)
    {
        return m_mapAttributes.get(strName);
    }

    public void SetAttribute(String strName, Object value)
    {
        if (null == value)
        {
            m_mapAttributes.remove(strName);
        }
        else
        {
            m_mapAttributes.put(strName, value);
        }
    }

    public void RemoveAttribute(String strName)
    {
        m_mapAttributes.remove(strName);
    }

    // The sub-session stored under the name, created when missing.
    public static ISessionManager GetSubSession(ISessionManager session, String strName)
    {
        synchronized (session)
        {
            ISessionManager sub = (ISessionManager)session.GetAttribute(strName);
            if (null == sub)
            {
                sub = new SessionManager();
                session.SetAttribute(strName, sub);
            }
            return sub;
        }
    }
}
