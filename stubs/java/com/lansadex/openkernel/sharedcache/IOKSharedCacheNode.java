// Stand-in for the absent kernel library: a node of a shared cache, holding named values
// (values may be nodes themselves).
package com.lansadex.openkernel.sharedcache;

import com.lansadex.openfoundation.util.IXPEnumerator;

public interface IOKSharedCacheNode
{
    void PutElement(String strKey, Object value);

    Object GetElement(String strKey);

    int GetSize();

    IXPEnumerator GetKeys();
}
