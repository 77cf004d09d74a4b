// Stand-in for the absent portal server API: a search request with its settings (page start 10,
// page size 11, sort property 35, group-by field 50, best bets 32, object types 17, ...).
package com.lansadex.server;

public interface IPTSearchRequest
{
    void SetSettings(int nSettingID, Object oValue);

    Object GetSettingsAsObject(int nSettingID);

    int GetSettingsAsInt(int nSettingID);

    String GetSettingsAsString(int nSettingID);

    // A query for the search string over the named fields ("cardsearch", ...).
    IPTSearchQuery CreateBasicQuery(String strSearchString, String strFields);

    IPTSearchQuery CreateAdvancedQuery(IPTFilter ptFilter);

    IPTSearchResponse Search(IPTSearchQuery ptQuery);

    // Searches for the items matching all the given queries (IPTSearchQuery each).
    IPTSearchResponse FollowupSearch(Object[] arrQueries);
}
