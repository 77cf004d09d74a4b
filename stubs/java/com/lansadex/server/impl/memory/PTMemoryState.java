// Stand-in for the absent portal server: a portlet app data object, named values.
package com.lansadex.server.impl.memory;

import java.util.LinkedHashMap;

import com.lansadex.server.IPTState;

public class PTMemoryState implements IPTState
{
    private final LinkedHashMap<String, Object> m_mapValues = new LinkedHashMap<String, Object>();

    // nFlags is not used; without bOverwrite an existing value stays.
    public void Add(String strKey, Object oValue, int nFlags, boolean bOverwrite)
    {
        if (bOverwrite || !m_mapValues.containsKey(strKey))
        {
            m_mapValues.put(strKey, oValue);
        }
    }

    public String GetAsString(String strKey)
    {
        Object oValue = m_mapValues.get(strKey);
        return (null == oValue) ? null : oValue.toString();
    }
}
