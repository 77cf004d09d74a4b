// Stand-in for the absent portal server: the one in-memory store of all portal objects and of the
// data kept beside them (preferences, migration status and history, server settings, locks,
// log-in tokens). Access levels and rights are computed here from users, groups and access lists.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class PTMemoryStore
{
    // Pseudo classes for stored data that no object manager serves.
    public static final int CLASS_KEYWORD = -100;
    public static final int CLASS_RULE = -101;
    // The group every user belongs to, and the administrative folder jobs are created in.
    public static final int EVERYONE_GROUP_ID = 51;
    public static final int JOB_FOLDER_ID = 6;

    private final TreeMap<Integer, TreeMap<Integer, PTMemoryRecord>> m_mapRecords = new TreeMap<Integer, TreeMap<Integer, PTMemoryRecord>>();
    // "u<user>/<object>" user preferences, "c<community>/<object>/<type>/<user>" community
    // preferences, "a<portlet>" administrator settings of a portlet.
    private final HashMap<String, LinkedHashMap<String, Object>> m_mapPreferences = new HashMap<String, LinkedHashMap<String, Object>>();
    private final HashMap<String, Integer> m_mapMigrationStatus = new HashMap<String, Integer>();
    // "class/object" -> rows of { comment, XPDateTime, source portal UUID }.
    private final HashMap<String, ArrayList<Object[]>> m_mapMigrationHistory = new HashMap<String, ArrayList<Object[]>>();
    private final HashMap<Integer, Object> m_mapServerSettings = new HashMap<Integer, Object>();
    // Log-in token -> { user ID, expiry in ms }; single sign-on tokens are used once.
    private final HashMap<String, long[]> m_mapLoginTokens = new HashMap<String, long[]>();
    private final HashMap<String, Long> m_mapSSOTokens = new HashMap<String, Long>();
    private final HashMap<String, PTMemorySession> m_mapLocks = new HashMap<String, PTMemorySession>();

    // Objects

    public synchronized PTMemoryRecord GetRecord(int nClassID, int nObjectID)
    {
        TreeMap<Integer, PTMemoryRecord> map = m_mapRecords.get(nClassID);
        return (null == map) ? null : map.get(nObjectID);
    }

    // The records of a class in ID order (a snapshot).
    public synchronized ArrayList<PTMemoryRecord> GetRecords(int nClassID)
    {
        TreeMap<Integer, PTMemoryRecord> map = m_mapRecords.get(nClassID);
        return (null == map) ? new ArrayList<PTMemoryRecord>() : new ArrayList<PTMemoryRecord>(map.values());
    }

    public synchronized Collection<Integer> GetClassIDs()
    {
        return new ArrayList<Integer>(m_mapRecords.keySet());
    }

    // Stores the record; one without an ID (-1) gets the next free ID of its class.
    public synchronized void PutRecord(PTMemoryRecord record)
    {
        TreeMap<Integer, PTMemoryRecord> map = m_mapRecords.get(record.m_nClassID);
        if (null == map)
        {
            map = new TreeMap<Integer, PTMemoryRecord>();
            m_mapRecords.put(record.m_nClassID, map);
        }
        if (record.m_nObjectID < 0)
        {
            record.m_nObjectID = map.isEmpty() ? 1 : map.lastKey() + 1;
        }
        if (null == record.m_strUUID)
        {
            record.m_strUUID = "{" + UUID.nameUUIDFromBytes(("portal-object/" + record.m_nClassID + "/" + record.m_nObjectID).getBytes()).toString().toUpperCase() + "}";
        }
        map.put(record.m_nObjectID, record);
    }

    public synchronized PTMemoryRecord FindByUUID(String strUUID)
    {
        for (TreeMap<Integer, PTMemoryRecord> map : m_mapRecords.values())
        {
            for (PTMemoryRecord record : map.values())
            {
                if (strUUID.equalsIgnoreCase(record.m_strUUID))
                {
                    return record;
                }
            }
        }
        return null;
    }

    // "<prefix>\<login>" names the user through an authentication source (class 3), its name being
    // the prefix; every user may log in through every source. Null for an unknown prefix.
    public PTMemoryRecord FindUserByLogin(String strLogin)
    {
        int nBackslash = strLogin.indexOf('\\');
        if (nBackslash >= 0)
        {
            boolean bKnownSource = false;
            for (PTMemoryRecord source : GetRecords(3))
            {
                bKnownSource |= source.m_strName.equalsIgnoreCase(strLogin.substring(0, nBackslash));
            }
            if (!bKnownSource)
            {
                return null;
            }
            strLogin = strLogin.substring(nBackslash + 1);
        }
        for (PTMemoryRecord user : GetRecords(1))
        {
            if (GetLoginName(user).equalsIgnoreCase(strLogin))
            {
                return user;
            }
        }
        return null;
    }

    public static String GetLoginName(PTMemoryRecord user)
    {
        return user.GetAttribute("login", user.m_strName);
    }

    // The class of the folders an object of the given class is kept in.
    public static int GetFolderClassID(int nClassID)
    {
        return (17 == nClassID || 18 == nClassID) ? 17 : 20;
    }

    // Users, groups, rights and access

    // The groups the user or group belongs to, directly or through other groups, with the
    // Everyone group for every user.
    public synchronized LinkedHashSet<Integer> GetGroupClosure(int nClassID, int nObjectID)
    {
        LinkedHashSet<Integer> setGroups = new LinkedHashSet<Integer>();
        PTMemoryRecord start = GetRecord(nClassID, nObjectID);
        if (null == start)
        {
            return setGroups;
        }
        ArrayList<Integer> alToVisit = new ArrayList<Integer>(start.m_alLinks);
        if (1 == nClassID && null != GetRecord(2, EVERYONE_GROUP_ID))
        {
            alToVisit.add(EVERYONE_GROUP_ID);
        }
        while (!alToVisit.isEmpty())
        {
            Integer nGroupID = alToVisit.remove(0);
            PTMemoryRecord group = GetRecord(2, nGroupID);
            if (null != group && setGroups.add(nGroupID))
            {
                alToVisit.addAll(group.m_alLinks);
            }
        }
        return setGroups;
    }

    public boolean IsAdmin(int nUserID)
    {
        PTMemoryRecord user = GetRecord(1, nUserID);
        if (null == user)
        {
            return false;
        }
        if (user.GetAttributeAsBoolean("admin"))
        {
            return true;
        }
        for (Integer nGroupID : GetGroupClosure(1, nUserID))
        {
            if (GetRecord(2, nGroupID).GetAttributeAsBoolean("admin"))
            {
                return true;
            }
        }
        return false;
    }

    // Activity rights are granted to users and groups by "rights" lists; administrators have all.
    public boolean HasActivityRight(int nUserID, int nActivityID)
    {
        if (IsAdmin(nUserID))
        {
            return true;
        }
        ArrayList<PTMemoryRecord> alHolders = new ArrayList<PTMemoryRecord>();
        PTMemoryRecord user = GetRecord(1, nUserID);
        if (null != user)
        {
            alHolders.add(user);
        }
        for (Integer nGroupID : GetGroupClosure(1, nUserID))
        {
            alHolders.add(GetRecord(2, nGroupID));
        }
        for (PTMemoryRecord holder : alHolders)
        {
            for (String strRight : holder.GetAttribute("rights", "").split(","))
            {
                if (strRight.trim().equals(String.valueOf(nActivityID)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    // The user's level in an access list: the highest level given to him or one of his groups
    // (0 for none); administrators reach everything (15).
    public int GetAccessLevel(ArrayList<PTMemoryAccessEntry> alACL, int nUserID)
    {
        if (IsAdmin(nUserID))
        {
            return 15;
        }
        LinkedHashSet<Integer> setGroups = GetGroupClosure(1, nUserID);
        int nLevel = 0;
        for (PTMemoryAccessEntry entry : alACL)
        {
            boolean bMatches = (1 == entry.GetClassID() && nUserID == entry.GetObjectID())
                || (2 == entry.GetClassID() && setGroups.contains(entry.GetObjectID()));
            if (bMatches && entry.GetAccessLevel() > nLevel)
            {
                nLevel = entry.GetAccessLevel();
            }
        }
        return nLevel;
    }

    public int GetAccessLevel(int nClassID, int nObjectID, int nUserID)
    {
        PTMemoryRecord record = GetRecord(nClassID, nObjectID);
        return (null == record) ? 0 : GetAccessLevel(record.m_alACL, nUserID);
    }

    // Preferences

    public synchronized LinkedHashMap<String, Object> GetPreferences(String strKey)
    {
        LinkedHashMap<String, Object> map = m_mapPreferences.get(strKey);
        if (null == map)
        {
            map = new LinkedHashMap<String, Object>();
            m_mapPreferences.put(strKey, map);
        }
        return map;
    }

    // Object[2][n] of the names asked and their values (null for a name without one), or of all
    // names that have a value (for null).
    public static Object[][] LookupPreferences(Map<String, Object> map, String[] arrNames)
    {
        ArrayList<String> alNames = new ArrayList<String>();
        synchronized (map)
        {
            if (null == arrNames)
            {
                alNames.addAll(map.keySet());
            }
            else
            {
                alNames.addAll(java.util.Arrays.asList(arrNames));
            }
            Object[][] arrResult = new Object[2][alNames.size()];
            for (int i = 0; i < alNames.size(); i++)
            {
                arrResult[0][i] = alNames.get(i);
                arrResult[1][i] = map.get(alNames.get(i));
            }
            return arrResult;
        }
    }

    // Sets the values of Object[2][n] (names, values); bClearOthers drops the other names first.
    public static void AssignPreferences(Map<String, Object> map, Object[][] arrValues, boolean bClearOthers)
    {
        synchronized (map)
        {
            if (bClearOthers)
            {
                map.clear();
            }
            for (int i = 0; i < arrValues[0].length; i++)
            {
                map.put(String.valueOf(arrValues[0][i]), arrValues[1][i]);
            }
        }
    }

    // Migration

    public synchronized int GetMigrationStatus(int nClassID, int nObjectID)
    {
        Integer nStatus = m_mapMigrationStatus.get(nClassID + "/" + nObjectID);
        return (null == nStatus) ? 0 : nStatus.intValue();
    }

    public synchronized void SetMigrationStatus(int nClassID, int nObjectID, int nStatus)
    {
        m_mapMigrationStatus.put(nClassID + "/" + nObjectID, nStatus);
    }

    public synchronized ArrayList<Object[]> GetMigrationHistory(int nClassID, int nObjectID)
    {
        ArrayList<Object[]> alHistory = m_mapMigrationHistory.get(nClassID + "/" + nObjectID);
        if (null == alHistory)
        {
            alHistory = new ArrayList<Object[]>();
            m_mapMigrationHistory.put(nClassID + "/" + nObjectID, alHistory);
        }
        return alHistory;
    }

    // Server settings

    public synchronized Object GetServerSetting(int nSettingID)
    {
        return m_mapServerSettings.get(nSettingID);
    }

    public synchronized void SetServerSetting(int nSettingID, Object oValue)
    {
        m_mapServerSettings.put(nSettingID, oValue);
    }

    // Locks: held by one session at a time.

    public synchronized PTMemorySession GetLockHolder(int nClassID, int nObjectID)
    {
        return m_mapLocks.get(nClassID + "/" + nObjectID);
    }

    public synchronized boolean Lock(int nClassID, int nObjectID, PTMemorySession session)
    {
        PTMemorySession holder = m_mapLocks.get(nClassID + "/" + nObjectID);
        if (null != holder && holder != session)
        {
            return false;
        }
        m_mapLocks.put(nClassID + "/" + nObjectID, session);
        return true;
    }

    public synchronized void Unlock(int nClassID, int nObjectID, PTMemorySession session)
    {
        if (m_mapLocks.get(nClassID + "/" + nObjectID) == session)
        {
            m_mapLocks.remove(nClassID + "/" + nObjectID);
        }
    }

    // Tokens

    public synchronized String IssueLoginToken(int nUserID, int nExpirationMinutes)
    {
        String strToken = UUID.randomUUID().toString();
        m_mapLoginTokens.put(strToken, new long[] { nUserID, System.currentTimeMillis() + 60000L * nExpirationMinutes });
        return strToken;
    }

    // The user of a valid token, or -1.
    public synchronized int GetLoginTokenUser(String strToken)
    {
        long[] arrEntry = (null == strToken) ? null : m_mapLoginTokens.get(strToken);
        if (null == arrEntry || arrEntry[1] < System.currentTimeMillis())
        {
            return -1;
        }
        return (int) arrEntry[0];
    }

    public synchronized String IssueSSOToken()
    {
        String strToken = UUID.randomUUID().toString();
        m_mapSSOTokens.put(strToken, System.currentTimeMillis() + 5 * 60000L);
        return strToken;
    }

    public synchronized boolean UseSSOToken(Object oToken)
    {
        Long lExpiry = (oToken instanceof String) ? m_mapSSOTokens.remove(oToken) : null;
        return null != lExpiry && lExpiry.longValue() >= System.currentTimeMillis();
    }

    // Statistics

    // Counted in the document's "accesscount" attribute.
    public synchronized void ReportCardAccess(int nCardID)
    {
        PTMemoryRecord card = GetRecord(18, nCardID);
        if (null != card)
        {
            card.m_mapAttributes.put("accesscount", String.valueOf(card.GetAttributeAsInt("accesscount", 0) + 1));
        }
    }
}
