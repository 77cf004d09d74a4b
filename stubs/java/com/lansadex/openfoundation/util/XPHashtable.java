// Stand-in for the absent foundation library: a synchronized hashtable, kept in insertion order.
// Enumerators (GetKeys, GetElements, GetEnumerator) walk a snapshot, so the table may change meanwhile.
package com.lansadex.openfoundation.util;

import java.util.LinkedHashMap;

public class XPHashtable implements IXPDictionary
{
    private final LinkedHashMap<Object, Object> m_map;

    public XPHashtable()
    {
        m_map = new LinkedHashMap<Object, Object>();
    }

    public XPHashtable(int nCapacity)
    {
        m_map = new LinkedHashMap<Object, Object>(Math.max(nCapacity, 1));
    }

    // Returns the value the key had before, or null.
    public synchronized Object PutElement(Object key, Object value)
    {
        return m_map.put(key, value);
    }

    public synchronized Object GetElement(Object key)
    {
        return m_map.get(key);
    }

    // Returns the removed value, or null.
    public synchronized Object RemoveElement(Object key)
    {
        return m_map.remove(key);
    }

    public synchronized boolean ContainsKey(Object key)
    {
        return m_map.containsKey(key);
    }

    // Like ContainsKey: a hashtable "contains" its keys.
    public synchronized boolean Contains(Object key)
    {
        return m_map.containsKey(key);
    }

    public synchronized boolean ContainsValue(Object value)
    {
        return m_map.containsValue(value);
    }

    public synchronized int GetSize()
    {
        return m_map.size();
    }

    public synchronized boolean IsEmpty()
    {
        return m_map.isEmpty();
    }

    public synchronized void Clear()
    {
        m_map.clear();
    }

    public synchronized IXPEnumerator GetKeys()
    {
        return new XPArrayEnumerator(m_map.keySet().toArray());
    }

    public synchronized IXPEnumerator GetElements()
    {
        return new XPArrayEnumerator(m_map.values().toArray());
    }

    // Each GetCurrent() is an IXPDictionaryEntry.
    public synchronized IXPDictionaryEnumerator GetEnumerator()
    {
        return new XPArrayEnumerator(XPDictionaryEntry.FromMap(m_map));
    }

    // 0 gives the keys, 1 the values, both in the same order.
    public synchronized Object[] GetArray(int nWhich)
    {
        return (0 == nWhich) ? m_map.keySet().toArray() : m_map.values().toArray();
    }
}
