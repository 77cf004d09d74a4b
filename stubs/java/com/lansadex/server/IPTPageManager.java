// Stand-in for the absent portal server API: the page object manager (class 514).
package com.lansadex.server;

public interface IPTPageManager extends IPTObjectManager
{
    IPTPageInfo CachedOpenPageInfo(int nPageID, boolean bRefresh, boolean bCheckAccess);
}
