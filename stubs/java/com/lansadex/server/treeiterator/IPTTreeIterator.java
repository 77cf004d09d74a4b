// Stand-in for the absent portal server API: walks a tree of locations. Node arrays are
// Object[field][node]: 0 location, 1 type (2 composite), 2 name, 3 description, 5 closed image,
// 6 open image.
package com.lansadex.server.treeiterator;

public interface IPTTreeIterator
{
    void MoveToRoot();

    void MoveTo(String strLocation);

    String GetLocation();

    Object[][] CurrentLocInfo();

    // Children of the current location, or null when it has none.
    Object[][] Children(int nStartIndex, int nCount);
}
