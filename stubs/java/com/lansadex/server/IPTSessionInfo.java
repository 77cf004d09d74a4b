// Stand-in for the absent portal server API: facts and preferences of a session's current user.
// Preference arrays are Object[2][n] (names in row 0, values in row 1).
package com.lansadex.server;

public interface IPTSessionInfo
{
    int GetCurrentUserID();

    String GetCurrentUserName();

    String GetCurrentUserLoginName();

    boolean CheckCurrentUserIsGuest();

    boolean CheckCurrentUserIsAdmin();

    boolean CheckForActivityRight(int nActivityID);

    IPTSubPortalInfo GetCurrentUserCachedSubPortalInfo();

    void SetOverrideSubportal(int nSubportalID);

    IPTQueryResult GetCurrentCommunityMembership();

    IPTQueryResult GetCurrentMyPages();

    IPTPageInfo GetCurrentMyPage(int nPageID);

    // nObjectID 0 means the user's own preferences, otherwise those of a portlet.
    Object LookupPreference(String strName, int nObjectID);

    Object LookupPreferences(String[] arrNames, int nObjectID);

    void AddPreference(String strName, Object oValue, int nObjectID);

    void AssignPreferences(Object[][] arrValues, boolean bClearOthers, int nObjectID);

    void RemovePreference(String strName, int nObjectID);

    void AddSessionPreference(String strName, String strValue);

    void SetSessionPreferenceChangeCallback(IPTSessionPrefChangeNotification callback);
}
