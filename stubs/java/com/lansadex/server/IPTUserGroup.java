// Stand-in for the absent portal server API: a user group (class 2).
package com.lansadex.server;

public interface IPTUserGroup extends IPTObject
{
    IPTQueryResult QueryDirectChildGroups();

    IPTQueryResult QueryUsers(boolean bDirectOnly, boolean bIncludeDisabled);
}
