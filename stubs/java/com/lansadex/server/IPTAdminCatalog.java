// Stand-in for the absent portal server API: the administrative folder tree (class 20).
package com.lansadex.server;

public interface IPTAdminCatalog
{
    IPTAdminFolder OpenAdminFolder(int nFolderID, boolean bLockInitially);

    IPTAdminFolder CreateAdminFolder(int nParentFolderID, int nFolderType);

    boolean IsAdminFolderAccessible(int nFolderID, int nAccessLevel);

    IPTObjectManager GetObjectManager(int nClassID);
}
