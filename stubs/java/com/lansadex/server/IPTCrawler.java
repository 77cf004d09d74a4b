// Stand-in for the absent portal server API: a content crawler (class 38).
package com.lansadex.server;

public interface IPTCrawler extends IPTObject
{
    int GetDataSourceID();

    // The access list given to the documents the crawler imports.
    IPTAccessList GetCardACL();
}
