// Stand-in for the absent portal server API: the fields of indexed portal objects.
package com.lansadex.server.search;

public interface IPTSPortalCollection
{
    IPTSField Name();

    IPTSField ObjectID();

    IPTSField ClassID();

    // "com.lansadex.portal", "com.lansadex.content" or "com.lansadex.collab".
    IPTSField Application();
}
