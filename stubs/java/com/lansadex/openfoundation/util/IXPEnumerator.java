// Stand-in for the absent foundation library: a forward-only enumerator (MoveNext, then GetCurrent).
package com.lansadex.openfoundation.util;

public interface IXPEnumerator
{
    boolean MoveNext();

    Object GetCurrent();
}
