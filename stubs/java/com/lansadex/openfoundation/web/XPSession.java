// Stand-in for the absent foundation library: the HTTP session of the host, as plain data
// (an ID and named attributes kept in memory).
package com.lansadex.openfoundation.web;

import java.util.concurrent.ConcurrentHashMap;

public class XPSession
{
    private final String m_strID;
    private final ConcurrentHashMap<String, Object> m_mapAttributes = new ConcurrentHashMap<String, Object>();

    public XPSession(String strID)
    {
        m_strID = strID;
    }

    public String GetID()
    {
        return m_strID;
    }

    public Object GetAttribute(String strName)
    {
        return m_mapAttributes.get(strName);
    }

    // A null value removes the attribute.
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
}
