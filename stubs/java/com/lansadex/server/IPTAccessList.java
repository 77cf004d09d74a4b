// Stand-in for the absent portal server API: an object's access control list.
package com.lansadex.server;

public interface IPTAccessList
{
    int GetCount();

    IPTAccessListEntry GetItem(int nIndex);

    // The entry for the given user (class 1) or group (class 2), or null.
    IPTAccessListEntry Find(int nClassID, int nObjectID);

    // nIndex -1 appends.
    void Add(int nClassID, int nObjectID, int nAccessLevel, String strName, int nIndex, boolean bReadOnly);

    void Remove(int nIndex);

    // True when the users and groups with admin access (15) differ from the given list's.
    boolean IsAdminModified(IPTAccessList ptOtherACL);
}
