// Stand-in for the absent foundation library: collection helpers.
package com.lansadex.openfoundation.util;

public class XPCollections
{
    // Sorts the list in place (stable).
    public static void Sort(XPArrayList list, IXPComparer comparer)
    {
        list.Sort(comparer);
    }
}
