// Stand-in for the absent portal server API: cached facts about a page (class 514).
package com.lansadex.server;

public interface IPTPageInfo
{
    int GetObjectID();

    String GetName();

    // 512 for a community page, 518 for a my page.
    int GetContainerClassID();

    int GetContainerObjectID();
}
