// Stand-in for the absent portal server: a search request over the stored objects the user can
// reach. Settings used: 10 results skipped, 11 page size, 15 applications (0 all, 1 portal),
// 16 abstract type (10000 documents, 10001 containers, 10002 others, 10003 the portal's objects;
// the content and collaboration ones find nothing), 17 object classes, 20 document folders,
// 21 administrative folders, 22 object IDs, 23 include subfolders, 32 best bets, 35 sort
// (0 relevance, a field ID ascending, its negative descending), 37 access level, 50 group by
// (see PTMemorySearchResponse), 52 most groups. Array settings given as int[] are kept as Object[]
// of Integer. A setting not set reads as its default: 10 results a page, subfolders and the text
// around the query's words (30) included, else null.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTSearchQuery;
import com.lansadex.server.IPTSearchRequest;
import com.lansadex.server.IPTSearchResponse;

public class PTMemorySearchRequest implements IPTSearchRequest
{
    private final PTMemorySession m_Session;
    private final HashMap<Integer, Object> m_mapSettings = new HashMap<Integer, Object>();
    private static final Object[][] DEFAULTS = { { 11, 10 }, { 23, Boolean.TRUE }, { 30, Boolean.TRUE } };

    public PTMemorySearchRequest(PTMemorySession session)
    {
        m_Session = session;
    }

    public void SetSettings(int nSettingID, Object oValue)
    {
        if (oValue instanceof int[])
        {
            int[] arrValues = (int[]) oValue;
            Object[] arrObjects = new Object[arrValues.length];
            for (int i = 0; i < arrValues.length; i++)
            {
                arrObjects[i] = arrValues[i];
            }
            oValue = arrObjects;
        }
        m_mapSettings.put(nSettingID, oValue);
    }

    public Object GetSettingsAsObject(int nSettingID)
    {
        for (int i = 0; i < DEFAULTS.length && !m_mapSettings.containsKey(nSettingID); i++)
        {
            if (DEFAULTS[i][0].equals(nSettingID))
            {
                return DEFAULTS[i][1];
            }
        }
        return m_mapSettings.get(nSettingID);
    }

    // 0 when not set.
    public int GetSettingsAsInt(int nSettingID)
    {
        Object oValue = GetSettingsAsObject(nSettingID);
        if (oValue instanceof Boolean)
        {
            return ((Boolean) oValue).booleanValue() ? 1 : 0;
        }
        if (null == oValue || oValue.toString().trim().length() == 0)
        {
            return 0;
        }
        return (oValue instanceof Number) ? ((Number) oValue).intValue() : Integer.parseInt(oValue.toString().trim());
    }

    // null when not set.
    public String GetSettingsAsString(int nSettingID)
    {
        Object oValue = GetSettingsAsObject(nSettingID);
        return (null == oValue) ? null : oValue.toString();
    }

    // The words are matched against names and descriptions, whatever the fields.
    public IPTSearchQuery CreateBasicQuery(String strSearchString, String strFields)
    {
        return PTMemorySearchQuery.Basic(strSearchString);
    }

    public IPTSearchQuery CreateAdvancedQuery(IPTFilter ptFilter)
    {
        return PTMemorySearchQuery.Advanced(ptFilter);
    }

    public IPTSearchResponse Search(IPTSearchQuery ptQuery)
    {
        return FollowupSearch(new Object[] { ptQuery });
    }

    public IPTSearchResponse FollowupSearch(Object[] arrQueries)
    {
        final PTMemorySearchQuery first = (PTMemorySearchQuery) arrQueries[0];
        ArrayList<PTMemoryObject> alMatches = new ArrayList<PTMemoryObject>();
        for (PTMemoryObject object : Candidates())
        {
            boolean bMatches = true;
            for (Object oQuery : arrQueries)
            {
                bMatches = bMatches && ((PTMemorySearchQuery) oQuery).Matches(m_Session, object);
            }
            if (bMatches)
            {
                alMatches.add(object);
            }
        }
        final int nSort = GetSettingsAsInt(35);
        Collections.sort(alMatches, new Comparator<PTMemoryObject>()
        {
            public int compare(PTMemoryObject a, PTMemoryObject b)
            {
                int nResult = (0 == nSort) ? first.Score(b) - first.Score(a)
                    : PTMemoryQuery.Compare(PTMemorySearchResponse.GetField(a, Math.abs(nSort)), PTMemorySearchResponse.GetField(b, Math.abs(nSort))) * ((nSort < 0) ? -1 : 1);
                return (0 != nResult) ? nResult : a.GetLocalizedName().compareToIgnoreCase(b.GetLocalizedName());
            }
        });
        PTMemoryObject bestBet = AsBoolean(GetSettingsAsObject(32)) ? FindBestBet(first.GetSearchString(), alMatches) : null;
        if (null != bestBet)
        {
            alMatches.add(0, bestBet);
        }
        int nPageSize = (GetSettingsAsInt(11) > 0) ? GetSettingsAsInt(11) : 10;
        return new PTMemorySearchResponse(m_Session, first, alMatches, null != bestBet, GetSettingsAsInt(10), nPageSize,
            GetSettingsAsString(50), GetSettingsAsInt(52));
    }

    private static boolean AsBoolean(Object oValue)
    {
        return (oValue instanceof Boolean) ? ((Boolean) oValue).booleanValue() : null != oValue && ("true".equalsIgnoreCase(oValue.toString()) || "1".equals(oValue.toString()));
    }

    // The readable target of a best-bet keyword equal to the search string, taken out of the
    // matches.
    private PTMemoryObject FindBestBet(String strSearchString, ArrayList<PTMemoryObject> alMatches)
    {
        for (PTMemoryRecord keyword : m_Session.GetStore().GetRecords(PTMemoryStore.CLASS_KEYWORD))
        {
            String[] arrTarget = keyword.GetAttribute("target", "").split(":");
            if (!keyword.m_strName.trim().equalsIgnoreCase(strSearchString.trim()) || 2 != arrTarget.length)
            {
                continue;
            }
            PTMemoryRecord target = m_Session.GetStore().GetRecord(Integer.parseInt(arrTarget[0].trim()), Integer.parseInt(arrTarget[1].trim()));
            if (null != target && m_Session.GetStore().GetAccessLevel(target.m_alACL, m_Session.GetUserID()) >= 1)
            {
                for (int i = alMatches.size() - 1; i >= 0; i--)
                {
                    if (alMatches.get(i).GetRecord() == target)
                    {
                        alMatches.remove(i);
                    }
                }
                return m_Session.Face(target);
            }
        }
        return null;
    }

    private HashSet<Integer> IntSetting(int nSettingID)
    {
        HashSet<Integer> set = new HashSet<Integer>();
        Object oValue = m_mapSettings.get(nSettingID);
        if (oValue instanceof Object[])
        {
            for (Object o : (Object[]) oValue)
            {
                set.add(Integer.valueOf(o.toString().trim()));
            }
        }
        return set;
    }

    // The readable objects that the type, folder and ID settings allow.
    private ArrayList<PTMemoryObject> Candidates()
    {
        ArrayList<PTMemoryObject> alCandidates = new ArrayList<PTMemoryObject>();
        int nApps = GetSettingsAsInt(15);
        if (0 != nApps && 0 == (nApps & 1))
        {
            return alCandidates;
        }
        HashSet<Integer> setClasses = IntSetting(17);
        HashSet<Integer> setObjectIDs = IntSetting(22);
        HashSet<Integer> setDocFolders = Expand(17, IntSetting(20));
        HashSet<Integer> setAdminFolders = Expand(20, IntSetting(21));
        int nAbsType = GetSettingsAsInt(16);
        int nLevel = Math.max(1, GetSettingsAsInt(37));
        PTMemoryStore store = m_Session.GetStore();
        for (Integer nClassID : store.GetClassIDs())
        {
            if (nClassID <= 0 || (!setClasses.isEmpty() && !setClasses.contains(nClassID)))
            {
                continue;
            }
            for (PTMemoryRecord record : store.GetRecords(nClassID))
            {
                boolean bInFolders = (17 == PTMemoryStore.GetFolderClassID(nClassID))
                    ? setDocFolders.isEmpty() || setDocFolders.contains(record.m_nFolderID) || !Collections.disjoint(setDocFolders, record.m_alLinks)
                    : setAdminFolders.isEmpty() || setAdminFolders.contains(record.m_nFolderID);
                if (bInFolders && (setObjectIDs.isEmpty() || setObjectIDs.contains(record.m_nObjectID))
                    && (0 == nAbsType || 10003 == nAbsType || PTMemorySearchResponse.GetAbsTypeID(nClassID) == nAbsType)
                    && store.GetAccessLevel(record.m_alACL, m_Session.GetUserID()) >= nLevel)
                {
                    alCandidates.add(m_Session.Face(record));
                }
            }
        }
        return alCandidates;
    }

    // The folders and, with setting 23, all folders below them.
    private HashSet<Integer> Expand(int nFolderClassID, HashSet<Integer> setFolders)
    {
        if (setFolders.isEmpty() || 0 == GetSettingsAsInt(23))
        {
            return setFolders;
        }
        boolean bGrew = true;
        while (bGrew)
        {
            bGrew = false;
            for (PTMemoryRecord folder : m_Session.GetStore().GetRecords(nFolderClassID))
            {
                if (setFolders.contains(folder.m_nFolderID) && setFolders.add(folder.m_nObjectID))
                {
                    bGrew = true;
                }
            }
        }
        return setFolders;
    }
}
