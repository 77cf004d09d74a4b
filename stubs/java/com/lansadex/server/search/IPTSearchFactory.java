// Stand-in for the absent portal server API: entry to the search server's collections and
// administration.
package com.lansadex.server.search;

import com.lansadex.server.search.admin.IPTSAdmin;

public interface IPTSearchFactory
{
    IPTSPortalCollection PortalCollection();

    IPTSContentCollection ContentCollection();

    IPTSCollabCollection CollabCollection();

    IPTSAdmin createAdmin();
}
