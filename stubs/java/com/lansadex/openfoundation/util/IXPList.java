// Stand-in for the absent foundation library: an indexed list.
package com.lansadex.openfoundation.util;

public interface IXPList extends IXPCollection
{
    void AddRange(IXPCollection values);

    Object GetElement(int nIndex);

    boolean IsEmpty();
}
