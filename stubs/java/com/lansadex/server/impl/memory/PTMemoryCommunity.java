// Stand-in for the absent portal server: a community (class 512). Settings: members
// (group:type, type 1 member, 2 or 3 mandatory), taborder, header, stylesheet, template,
// inherit. Its pages are the pages (514) whose setting community names it. Community preferences
// are kept in the store at once, per portlet (0 for the community) and scope.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.lansadex.server.IPTCommunity;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.PT_PREF_TYPES;

public class PTMemoryCommunity extends PTMemoryObject implements IPTCommunity
{
    public PTMemoryCommunity(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }

    // Members are groups: rows with 1 group ID, 16 name, 1048576 member type.
    public IPTQueryResult QueryMembers(int nClassID)
    {
        ArrayList<Object[]> alRows = new ArrayList<Object[]>();
        for (Map.Entry<Integer, Integer> entry : m_Record.m_mapMembers.entrySet())
        {
            PTMemoryRecord group = m_Store.GetRecord(2, entry.getKey());
            if (2 == nClassID && null != group)
            {
                alRows.add(new Object[] { entry.getKey(), m_Session.Face(group).GetLocalizedName(), entry.getValue() });
            }
        }
        return new PTMemoryQueryResult(new int[] { 1, 16, 1048576 }, alRows, false);
    }

    public void AddMandatoryGroupMember(int nGroupID, int nMemberType)
    {
        m_Record.m_mapMembers.put(nGroupID, (2 == nMemberType || 3 == nMemberType) ? nMemberType : 1);
    }

    // The group stays a member, no longer a mandatory one.
    public void RemoveMandatoryGroupMember(int nGroupID)
    {
        if (m_Record.m_mapMembers.containsKey(nGroupID))
        {
            m_Record.m_mapMembers.put(nGroupID, 1);
        }
    }

    public int GetMandatoryTabOrder()
    {
        return m_Record.GetAttributeAsInt("taborder", 0);
    }

    public void SetMandatoryTabOrder(int nOrder)
    {
        m_Record.m_mapAttributes.put("taborder", String.valueOf(nOrder));
    }

    // The readable pages of this community (nFolderID other than 0: only those in that folder).
    public IPTQueryResult QueryPages(int nFolderID)
    {
        ArrayList<PTMemoryObject> alPages = new ArrayList<PTMemoryObject>();
        for (PTMemoryObject page : m_Session.GetReadableObjects(514))
        {
            PTMemoryRecord record = page.GetRecord();
            if (record.GetAttributeAsInt("community", 0) == m_Record.m_nObjectID && (0 == nFolderID || record.m_nFolderID == nFolderID))
            {
                alPages.add(page);
            }
        }
        return PTMemoryQuery.Run(alPages, -1, null, PTMemoryQuery.SortOn(16), 0, -1);
    }

    public void AddPreference(String strName, Object oValue, int nObjectID, int nPrefType)
    {
        Map<String, Object> map = GetPreferences(m_Session, m_Record.m_nObjectID, nObjectID, nPrefType);
        synchronized (map)
        {
            map.put(strName, oValue);
        }
    }

    public void AssignPreferences(Object[][] arrValues, boolean bClearOthers, int nObjectID, int nPrefType)
    {
        PTMemoryStore.AssignPreferences(GetPreferences(m_Session, m_Record.m_nObjectID, nObjectID, nPrefType), arrValues, bClearOthers);
    }

    public void RemovePreference(String strName, int nObjectID, int nPrefType)
    {
        Map<String, Object> map = GetPreferences(m_Session, m_Record.m_nObjectID, nObjectID, nPrefType);
        synchronized (map)
        {
            map.remove(strName);
        }
    }

    // The current user's own values, or those shared by all users.
    public static LinkedHashMap<String, Object> GetPreferences(PTMemorySession session, int nCommunityID, int nObjectID, int nPrefType)
    {
        int nUserID = (PT_PREF_TYPES.PT_PREFTYPE_CURRENT_USER == nPrefType) ? session.GetUserID() : 0;
        return session.GetStore().GetPreferences("c" + nCommunityID + "/" + nObjectID + "/" + nPrefType + "/" + nUserID);
    }
}
