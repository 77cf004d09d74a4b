// Stand-in for the absent foundation library: compares two objects (the callers also write compare).
package com.lansadex.openfoundation.util;

import java.util.Comparator;

public interface IXPComparer extends Comparator<Object>
{
    int Compare(Object obj1, Object obj2);
}
