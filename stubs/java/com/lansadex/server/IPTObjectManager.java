// Stand-in for the absent portal server API: the manager of all objects of one class.
// Query filters are Object[3][n] (property ID, operator, value per column); sort is a property ID
// or int[n][2] (property ID, direction).
package com.lansadex.server;

public interface IPTObjectManager
{
    int GetManagedClassID();

    // The opened object (an IPTObject and the class's own interface).
    Object Open(int nObjectID, boolean bLockInitially);

    Object Create(int nFolderID);

    boolean IsObjectAccessible(int nObjectID, int nUserID, int nAccessLevel);

    // IDs of the objects with this name.
    int[] LookupObjectIdFromName(String strName);

    IPTQueryResult Query(int nPropIDMask, int nFolderID, int nOrderByPropID, int nSkipRows, int nMaxRows, Object[][] arrFilter);

    IPTQueryResult Query(int nPropIDMask, int nFolderID, int[][] arrSort, int nSkipRows, int nMaxRows, Object[][] arrFilter);

    int QueryCount(int nFolderID, Object[][] arrFilter);

    IPTQueryResult QuerySingleObject(int nObjectID);

    IPTQueryResult SimpleQuery(int nFolderID, int nOrderByPropID);
}
