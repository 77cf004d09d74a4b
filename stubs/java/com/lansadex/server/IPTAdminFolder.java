// Stand-in for the absent portal server API: an administrative folder (class 20).
package com.lansadex.server;

public interface IPTAdminFolder extends IPTObject
{
    // 1 for a community folder.
    int GetFolderType();

    int GetParentFolderID();

    // IDs (Integer) of the folders from the root down to this one.
    Object[] GetParentIDs();

    String GetPath();

    IPTQueryResult QueryObjects(boolean bIncludeSubfolders);

    // oOrderBy is a property ID (Integer) or null.
    IPTQueryResult QuerySubfolders(int nPropIDMask, int nLevel, Object oOrderBy, int nSkipRows, int nMaxRows, Object[][] arrFilter);

    // Job run by IPTScheduledOperation.ScheduleImmediateJob: 1 propagate the ACL to all
    // children, 3 to leaf objects only.
    void SetJobType(int nJobType);
}
