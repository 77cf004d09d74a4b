// Stand-in for the absent portal server API: the extended property values of an object.
package com.lansadex.server;

public interface IPTObjectProperties
{
    // nPropID -1 gives all values.
    IPTQueryResult GetPropertyData(int nPropID);

    IPTQueryResult GetPropertyRefData(int nPropID);

    // Object[2][n]: property IDs in row 0, values in row 1. A column with a null value clears
    // that property's values; the columns after it add values.
    void SetPropertyData(Object[][] arrData);

    void SetPropertyRefData(Object[][] arrData);
}
