// Stand-in for the absent UI framework: read-only view of a sorted table of rows.
package com.lansadex.uiinfrastructure.arraywrapper;

public interface IPTGrowableSortedArrayWrapperRO
{
    int GetCount();

    // The value of the column with ID nColumnID in row nRow (rows in current sort order).
    Object GetItem(int nRow, int nColumnID);
}
