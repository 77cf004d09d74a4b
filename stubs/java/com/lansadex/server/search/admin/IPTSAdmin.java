// Stand-in for the absent portal server API: search server administration.
package com.lansadex.server.search.admin;

public interface IPTSAdmin
{
    IPTSearchBestBetMaintenance createBestBetMaintenance();
}
