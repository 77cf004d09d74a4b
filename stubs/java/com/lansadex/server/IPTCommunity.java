// Stand-in for the absent portal server API: a community (class 512), its pages, members and
// community preferences.
package com.lansadex.server;

public interface IPTCommunity extends IPTObject
{
    // Members of the given class (2 groups), one row each; property 1048576 is the member type.
    IPTQueryResult QueryMembers(int nClassID);

    // nMemberType 2 or 3 makes the group a mandatory member.
    void AddMandatoryGroupMember(int nGroupID, int nMemberType);

    void RemoveMandatoryGroupMember(int nGroupID);

    int GetMandatoryTabOrder();

    void SetMandatoryTabOrder(int nOrder);

    IPTQueryResult QueryPages(int nFolderID);

    // Community preferences; nObjectID 0 or a portlet ID, nPrefType from PT_PREF_TYPES.
    void AddPreference(String strName, Object oValue, int nObjectID, int nPrefType);

    void AssignPreferences(Object[][] arrValues, boolean bClearOthers, int nObjectID, int nPrefType);

    void RemovePreference(String strName, int nObjectID, int nPrefType);
}
