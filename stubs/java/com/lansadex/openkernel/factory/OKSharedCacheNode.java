// Stand-in for the absent kernel library: an in-memory shared cache node.
package com.lansadex.openkernel.factory;

import java.util.LinkedHashMap;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openkernel.sharedcache.IOKSharedCacheNode;

class OKSharedCacheNode implements IOKSharedCacheNode
{
    private final LinkedHashMap<String, Object> m_map = new LinkedHashMap<String, Object>();

    public synchronized void PutElement(String strKey, Object value)
    {
        m_map.put(strKey, value);
    }

    public synchronized Object GetElement(String strKey)
    {
        return m_map.get(strKey);
    }

    synchronized void RemoveElement(String strKey)
    {
        m_map.remove(strKey);
    }

    public synchronized int GetSize()
    {
        return m_map.size();
    }

    // A snapshot of the keys.
    public synchronized IXPEnumerator GetKeys()
    {
        XPArrayList list = new XPArrayList(m_map.size());
        for (String strKey : m_map.keySet())
        {
            list.Add(strKey);
        }
        return list.GetEnumerator();
    }
}
