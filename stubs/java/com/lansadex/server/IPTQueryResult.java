// Stand-in for the absent portal server API: rows of a query. Items are read by row and property
// ID (1 object ID, 16 name, ...). Columns() is int[] of property IDs; Data() is Object[column][row].
package com.lansadex.server;

public interface IPTQueryResult
{
    int RowCount();

    Object Columns();

    Object Data();

    // 1 when the rows are in the requested order, 0 when the caller must sort.
    int IsOrdered();

    Object ItemAsObject(int nRow, int nPropID);

    int ItemAsInt(int nRow, int nPropID);

    String ItemAsString(int nRow, int nPropID);

    com.lansadex.openfoundation.util.XPDateTime ItemAsXPDateTime(int nRow, int nPropID);
}
