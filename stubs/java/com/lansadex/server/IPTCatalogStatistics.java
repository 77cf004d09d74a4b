// Stand-in for the absent portal server API: document access counts.
package com.lansadex.server;

public interface IPTCatalogStatistics
{
    void ReportCardAccess(int nCardID);
}
