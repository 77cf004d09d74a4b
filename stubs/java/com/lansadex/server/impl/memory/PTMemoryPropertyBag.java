// Stand-in for the absent portal server: named text values (a web service's provider settings).
package com.lansadex.server.impl.memory;

import java.util.LinkedHashMap;

import com.lansadex.openfoundation.util.IXPPropertyBag;

public class PTMemoryPropertyBag implements IXPPropertyBag
{
    private final LinkedHashMap<String, String> m_mapValues;

    public PTMemoryPropertyBag(LinkedHashMap<String, String> mapValues)
    {
        m_mapValues = mapValues;
    }

    public String ReadAsString(String strName)
    {
        return m_mapValues.get(strName);
    }
}
