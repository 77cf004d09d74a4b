// Stand-in for the absent foundation library: a dictionary that enumerates its entries in key order.
package com.lansadex.openfoundation.util;

import java.util.TreeMap;

public class XPSortedDictionary implements IXPDictionary
{
    private final TreeMap<Object, Object> m_map = new TreeMap<Object, Object>();

    public synchronized Object PutElement(Object key, Object value)
    {
        return m_map.put(key, value);
    }

    public synchronized Object GetElement(Object key)
    {
        return m_map.get(key);
    }

    public synchronized IXPDictionaryEnumerator GetEnumerator()
    {
        return new XPArrayEnumerator(XPDictionaryEntry.FromMap(m_map));
    }
}
