// Stand-in for the absent kernel library: a named shared cache, a tree of nodes addressed by key
// paths ({"a", "b", "c"} is value "c" of node "b" of node "a").
package com.lansadex.openkernel.sharedcache;

import com.lansadex.openfoundation.util.IXPEnumerator;

public interface IOKSharedCache
{
    // Creates the nodes along the path that are missing.
    void PutElement(String[] astrPath, Object value);

    // Null when any part of the path is missing.
    Object GetElement(String[] astrPath);

    // Whether the top level has the key.
    boolean ContainsKey(String strKey);

    void RemoveElement(String strKey);

    void RemoveElement(String[] astrPath);

    // The top-level keys.
    IXPEnumerator GetKeys();

    // A new node, not yet in the cache.
    IOKSharedCacheNode CreateNode();
}
