// Stand-in for the absent foundation library: a collection of objects.
package com.lansadex.openfoundation.util;

public interface IXPCollection
{
    int Add(Object value);

    boolean Contains(Object value);

    int GetSize();

    IXPEnumerator GetEnumerator();
}
