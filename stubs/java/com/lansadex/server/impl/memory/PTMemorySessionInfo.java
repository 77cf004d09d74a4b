// Stand-in for the absent portal server: facts and preferences of a session's user. Preferences
// are kept in the store per user and object (0 the user's own, else a portlet's); a guest's are
// kept in the session only.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import com.lansadex.server.IPTPageInfo;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSessionInfo;
import com.lansadex.server.IPTSessionPrefChangeNotification;
import com.lansadex.server.IPTSubPortalInfo;
import com.lansadex.server.marshalers.PTException;

public class PTMemorySessionInfo implements IPTSessionInfo
{
    // The experience definition (class 8) used when neither the rules nor the user name one.
    public static final int DEFAULT_SUBPORTAL_ID = 100;

    private final PTMemorySession m_Session;
    private int m_nOverrideSubportalID = -1;
    private final LinkedHashMap<String, LinkedHashMap<String, Object>> m_mapGuestPreferences = new LinkedHashMap<String, LinkedHashMap<String, Object>>();
    private final LinkedHashMap<String, String> m_mapSessionPreferences = new LinkedHashMap<String, String>();
    private IPTSessionPrefChangeNotification m_Callback;

    public PTMemorySessionInfo(PTMemorySession session)
    {
        m_Session = session;
    }

    private PTMemoryRecord GetUserRecord()
    {
        return m_Session.GetStore().GetRecord(1, m_Session.GetUserID());
    }

    public int GetCurrentUserID()
    {
        return m_Session.GetUserID();
    }

    public String GetCurrentUserName()
    {
        PTMemoryRecord user = GetUserRecord();
        return (null == user) ? null : user.m_strName;
    }

    public String GetCurrentUserLoginName()
    {
        PTMemoryRecord user = GetUserRecord();
        return (null == user) ? null : PTMemoryStore.GetLoginName(user);
    }

    public boolean CheckCurrentUserIsGuest()
    {
        PTMemoryRecord user = GetUserRecord();
        return null == user || user.GetAttributeAsBoolean("guest");
    }

    public boolean CheckCurrentUserIsAdmin()
    {
        return m_Session.GetStore().IsAdmin(m_Session.GetUserID());
    }

    public boolean CheckForActivityRight(int nActivityID)
    {
        return m_Session.GetStore().HasActivityRight(m_Session.GetUserID(), nActivityID);
    }

    // The rules' choice (SetOverrideSubportal), else the user's setting subportal, else 100.
    public IPTSubPortalInfo GetCurrentUserCachedSubPortalInfo()
    {
        int nSubportalID = m_nOverrideSubportalID;
        PTMemoryRecord user = GetUserRecord();
        if (nSubportalID <= 0 && null != user)
        {
            nSubportalID = user.GetAttributeAsInt("subportal", -1);
        }
        if (nSubportalID <= 0 || null == m_Session.GetStore().GetRecord(8, nSubportalID))
        {
            nSubportalID = DEFAULT_SUBPORTAL_ID;
        }
        PTMemoryRecord subportal = m_Session.GetStore().GetRecord(8, nSubportalID);
        if (null == subportal)
        {
            throw new PTException("No experience definition " + nSubportalID + ".", -2147205114);
        }
        return new PTMemorySubPortalInfo(m_Session.GetStore(), subportal);
    }

    public void SetOverrideSubportal(int nSubportalID)
    {
        m_nOverrideSubportalID = nSubportalID;
    }

    // The readable communities the user belongs to through one of his groups.
    public IPTQueryResult GetCurrentCommunityMembership()
    {
        LinkedHashSet<Integer> setGroups = m_Session.GetStore().GetGroupClosure(1, m_Session.GetUserID());
        ArrayList<PTMemoryObject> alCommunities = new ArrayList<PTMemoryObject>();
        for (PTMemoryObject community : m_Session.GetReadableObjects(512))
        {
            for (Integer nGroupID : community.GetRecord().m_mapMembers.keySet())
            {
                if (setGroups.contains(nGroupID))
                {
                    alCommunities.add(community);
                    break;
                }
            }
        }
        return PTMemoryQuery.Run(alCommunities, -1, null, PTMemoryQuery.SortOn(16), 0, -1);
    }

    // The pages (514) whose setting mypage names the user.
    public IPTQueryResult GetCurrentMyPages()
    {
        ArrayList<PTMemoryObject> alPages = new ArrayList<PTMemoryObject>();
        for (PTMemoryRecord page : m_Session.GetStore().GetRecords(514))
        {
            if (page.GetAttributeAsInt("mypage", 0) == m_Session.GetUserID())
            {
                alPages.add(m_Session.Face(page));
            }
        }
        return PTMemoryQuery.Run(alPages, -1, null, null, 0, -1);
    }

    public IPTPageInfo GetCurrentMyPage(int nPageID)
    {
        PTMemoryRecord page = m_Session.GetStore().GetRecord(514, nPageID);
        if (null == page || page.GetAttributeAsInt("mypage", 0) != m_Session.GetUserID())
        {
            throw new PTException("Page " + nPageID + " is not one of the user's pages.", -2147205114);
        }
        return new PTMemoryPageInfo(m_Session.Face(page));
    }

    // Preferences

    private LinkedHashMap<String, Object> GetPreferences(int nObjectID)
    {
        String strKey = "u" + m_Session.GetUserID() + "/" + nObjectID;
        if (!CheckCurrentUserIsGuest())
        {
            return m_Session.GetStore().GetPreferences(strKey);
        }
        synchronized (m_mapGuestPreferences)
        {
            if (!m_mapGuestPreferences.containsKey(strKey))
            {
                m_mapGuestPreferences.put(strKey, new LinkedHashMap<String, Object>());
            }
            return m_mapGuestPreferences.get(strKey);
        }
    }

    // Object[2][1]: the name and its value (null when none).
    public Object LookupPreference(String strName, int nObjectID)
    {
        return PTMemoryStore.LookupPreferences(GetPreferences(nObjectID), new String[] { strName });
    }

    // Object[2][n] of the names asked and their values (all names with a value for null).
    public Object LookupPreferences(String[] arrNames, int nObjectID)
    {
        return PTMemoryStore.LookupPreferences(GetPreferences(nObjectID), arrNames);
    }

    public void AddPreference(String strName, Object oValue, int nObjectID)
    {
        PTMemoryStore.AssignPreferences(GetPreferences(nObjectID), new Object[][] { { strName }, { oValue } }, false);
    }

    public void AssignPreferences(Object[][] arrValues, boolean bClearOthers, int nObjectID)
    {
        PTMemoryStore.AssignPreferences(GetPreferences(nObjectID), arrValues, bClearOthers);
    }

    public void RemovePreference(String strName, int nObjectID)
    {
        Map<String, Object> map = GetPreferences(nObjectID);
        synchronized (map)
        {
            map.remove(strName);
        }
    }

    // Session preferences last as long as the session; the callback hears of each one added.
    public void AddSessionPreference(String strName, String strValue)
    {
        synchronized (m_mapSessionPreferences)
        {
            m_mapSessionPreferences.put(strName, strValue);
        }
        if (null != m_Callback)
        {
            m_Callback.OnSessionPrefAdd(strName, strValue);
        }
    }

    // A copy of the session preferences, in the order added.
    public Map<String, String> GetSessionPreferences()
    {
        synchronized (m_mapSessionPreferences)
        {
            return new LinkedHashMap<String, String>(m_mapSessionPreferences);
        }
    }

    public void SetSessionPreferenceChangeCallback(IPTSessionPrefChangeNotification callback)
    {
        m_Callback = callback;
    }
}
