// Stand-in for the absent portal server API: storage side of a portal object (ID, ACL, lock, store).
package com.lansadex.server;

public interface IPTServerContext
{
    int GetObjectID();

    IPTAccessList GetACL();

    // Access level of the current user on this object (1 read, 3 select, 7 edit, 15 admin).
    int GetAccessLevel();

    // 1 when another user holds the lock.
    int GetLockState();

    void LockObject();

    void UnlockObject();

    void Store();
}
