// Stand-in for the absent portal server API: the community object manager (class 512).
package com.lansadex.server;

public interface IPTCommunityManager extends IPTObjectManager
{
    IPTCommunityInfo CachedOpenCommunityInfo(int nCommunityID, boolean bRefresh);

    int LookupPageIdFromCommunityPageName(int nCommunityID, String strPageName);
}
