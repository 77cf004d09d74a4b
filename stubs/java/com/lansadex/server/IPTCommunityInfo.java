// Stand-in for the absent portal server API: cached read-only facts about a community.
package com.lansadex.server;

public interface IPTCommunityInfo
{
    String GetName();

    String GetPrimaryName();

    int GetHeaderID();

    String GetStyleSheet();

    // Object[2][n] of names and values; nPrefType from PT_PREF_TYPES.
    Object LookupPreferences(String[] arrNames, int nObjectID, int nPrefType);
}
