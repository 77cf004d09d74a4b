// Stand-in for the absent foundation library: a key to value map.
package com.lansadex.openfoundation.util;

public interface IXPDictionary
{
    Object PutElement(Object key, Object value);

    Object GetElement(Object key);
}
