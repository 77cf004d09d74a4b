// Stand-in for the absent portal server API: one entry of an access control list.
package com.lansadex.server;

public interface IPTAccessListEntry
{
    int GetClassID();

    int GetObjectID();

    String GetName();

    int GetAccessLevel();

    void SetAccessLevel(int nAccessLevel);

    boolean GetReadOnly();
}
