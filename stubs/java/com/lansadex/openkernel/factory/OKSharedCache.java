// Stand-in for the absent kernel library: an in-memory shared cache, a tree of OKSharedCacheNode.
package com.lansadex.openkernel.factory;

import java.util.Arrays;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openkernel.sharedcache.IOKSharedCache;
import com.lansadex.openkernel.sharedcache.IOKSharedCacheNode;

class OKSharedCache implements IOKSharedCache
{
    private final OKSharedCacheNode m_root = new OKSharedCacheNode();

    public synchronized void PutElement(String[] astrPath, Object value)
    {
        IOKSharedCacheNode node = m_root;
        for (int i = 0; i < astrPath.length - 1; i++)
        {
            Object child = node.GetElement(astrPath[i]);
            if (!(child instanceof IOKSharedCacheNode))
            {
                child = new OKSharedCacheNode();
                node.PutElement(astrPath[i], child);
            }
            node = (IOKSharedCacheNode) child;
        }
        node.PutElement(astrPath[astrPath.length - 1], value);
    }

    public synchronized Object GetElement(String[] astrPath)
    {
        Object current = m_root;
        for (String strKey : astrPath)
        {
            if (!(current instanceof IOKSharedCacheNode))
            {
                return null;
            }
            current = ((IOKSharedCacheNode) current).GetElement(strKey);
        }
        return current;
    }

    public synchronized boolean ContainsKey(String strKey)
    {
        return null != m_root.GetElement(strKey);
    }

    public synchronized void RemoveElement(String strKey)
    {
        m_root.RemoveElement(strKey);
    }

    public synchronized void RemoveElement(String[] astrPath)
    {
        String[] astrParent = Arrays.copyOf(astrPath, astrPath.length - 1);
        Object parent = (0 == astrParent.length) ? m_root : GetElement(astrParent);
        if (parent instanceof OKSharedCacheNode)
        {
            ((OKSharedCacheNode) parent).RemoveElement(astrPath[astrPath.length - 1]);
        }
    }

    public synchronized IXPEnumerator GetKeys()
    {
        return m_root.GetKeys();
    }

    public IOKSharedCacheNode CreateNode()
    {
        return new OKSharedCacheNode();
    }
}
