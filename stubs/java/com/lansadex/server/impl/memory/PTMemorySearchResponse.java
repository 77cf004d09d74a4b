// Stand-in for the absent portal server: the results of a search, one page of them addressed by
// rank. Fields: 1 name, 2 description, 3 created, 4 last modified (dates as minutes since
// 2000-01-01), 5 URL, 7 document type UUID, 51 object ID, 56 class ID, 57 provider class ID,
// other IDs the object's property values. Grouping by a field gives one group per value, the
// largest first: "subtype" the object type code (PTCARD, PTUSER, ...), "ancestors" the name of the
// folder holding the object ("Unknown Folder" when the user cannot read it), a property ID the
// property's first value; results without a value, and values beyond the most groups asked, stay
// outside any group. There is no spelling dictionary, so no word is reported misspelled.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.server.IPTSearchQuery;
import com.lansadex.server.IPTSearchResponse;

public class PTMemorySearchResponse implements IPTSearchResponse
{
    private static final long MS_2000 = 946684800000L;

    private final PTMemorySession m_Session;
    private final PTMemorySearchQuery m_Query;
    private final ArrayList<PTMemoryObject> m_alPage = new ArrayList<PTMemoryObject>();
    private final String m_strGroupBy;
    private int m_nTotal;
    private int m_nSkipped;
    private boolean m_bFirstIsBestBet;
    private final ArrayList<String> m_alGroupLabels = new ArrayList<String>();
    private final ArrayList<Integer> m_alGroupTotals = new ArrayList<Integer>();
    private int m_nUngroupedTotal;

    public PTMemorySearchResponse(PTMemorySession session, PTMemorySearchQuery query, ArrayList<PTMemoryObject> alMatches, boolean bBestBet, int nSkip, int nPageSize, String strGroupBy, int nMaxGroups)
    {
        m_Session = session;
        m_Query = query;
        m_strGroupBy = (null == strGroupBy) ? "" : strGroupBy;
        m_nTotal = alMatches.size();
        m_nSkipped = Math.max(0, Math.min(nSkip, m_nTotal));
        m_alPage.addAll(alMatches.subList(m_nSkipped, Math.min(m_nTotal, m_nSkipped + nPageSize)));
        m_bFirstIsBestBet = bBestBet && 0 == m_nSkipped;
        m_nUngroupedTotal = m_nTotal;
        if (m_strGroupBy.length() > 0)
        {
            final LinkedHashMap<String, Integer> mapCounts = new LinkedHashMap<String, Integer>();
            for (PTMemoryObject object : alMatches)
            {
                String strType = GetGroupLabel(session, object, m_strGroupBy);
                if (null != strType)
                {
                    mapCounts.put(strType, mapCounts.containsKey(strType) ? mapCounts.get(strType) + 1 : 1);
                }
            }
            ArrayList<String> alTypes = new ArrayList<String>(mapCounts.keySet());
            Collections.sort(alTypes, (a, b) -> (mapCounts.get(a).intValue() != mapCounts.get(b).intValue()) ? mapCounts.get(b) - mapCounts.get(a) : a.compareTo(b));
            for (String strType : alTypes)
            {
                if (nMaxGroups <= 0 || m_alGroupLabels.size() < nMaxGroups)
                {
                    m_alGroupLabels.add(strType);
                    m_alGroupTotals.add(mapCounts.get(strType));
                    m_nUngroupedTotal -= mapCounts.get(strType);
                }
            }
        }
    }

    public static String GetTypeCode(int nClassID)
    {
        switch (nClassID)
        {
            case 1: return "PTUSER";
            case 2: return "PTGROUP";
            case 3: return "PTAUTHSOURCE";
            case 7: return "PTPROFILESOURCE";
            case 8: return "PTSUBPORTAL";
            case 17: return "PTFOLDER";
            case 18: return "PTCARD";
            case 20: return "PTADMINFOLDER";
            case 32: return "PTFILTER";
            case 33: return "PTSAVEDSEARCH";
            case 35: return "PTDATASOURCE";
            case 36: return "PTCARDPROPERTY";
            case 37: return "PTDOCUMENTTYPE";
            case 38: return "PTCRAWLER";
            case 43: return "PTGADGET";
            case 44: return "PTINVITATION";
            case 46: return "PTFEDPORTAL";
            case 47: return "PTWEBSERVICE";
            case 48: return "PTGADGETSERVER";
            case 54: return "PTCOMMTEMPLATE";
            case 55: return "PTGADGETBUNDLE";
            case 56: return "PTPAGETEMPLATE";
            case 58: return "PTEXTOPERATION";
            case 61: return "PTGADGETTEMPLATE";
            case 256: return "PTJOB";
            case 512: return "PTCOMMUNITY";
            case 514: return "PTPAGE";
            case 515: return "PTSITEMAP";
            default: return "PT" + nClassID;
        }
    }

    // The group of the object for the group-by field, or null for none.
    public static String GetGroupLabel(PTMemorySession session, PTMemoryObject object, String strGroupBy)
    {
        PTMemoryRecord record = object.GetRecord();
        if ("subtype".equals(strGroupBy))
        {
            return GetTypeCode(record.m_nClassID);
        }
        if ("ancestors".equals(strGroupBy))
        {
            PTMemoryRecord folder = session.GetStore().GetRecord(PTMemoryStore.GetFolderClassID(record.m_nClassID), record.m_nFolderID);
            return (null == folder || session.GetStore().GetAccessLevel(folder.m_alACL, session.GetUserID()) < 1) ? "Unknown Folder" : session.Face(folder).GetLocalizedName();
        }
        Object oValue = strGroupBy.matches("\\d+") ? GetField(object, Integer.parseInt(strGroupBy)) : null;
        return (null == oValue) ? null : oValue.toString();
    }

    // 10000 documents, 10001 containers, 10002 others.
    public static int GetAbsTypeID(int nClassID)
    {
        if (18 == nClassID)
        {
            return 10000;
        }
        return (17 == nClassID || 20 == nClassID || 512 == nClassID || 515 == nClassID) ? 10001 : 10002;
    }

    public static Object GetField(PTMemoryObject object, int nFieldID)
    {
        ArrayList<Object> alValues = GetFieldValues(object, nFieldID);
        return alValues.isEmpty() ? null : alValues.get(0);
    }

    public static ArrayList<Object> GetFieldValues(PTMemoryObject object, int nFieldID)
    {
        PTMemoryRecord record = object.GetRecord();
        ArrayList<Object> alValues = new ArrayList<Object>();
        Object oValue;
        switch (nFieldID)
        {
            case 1: oValue = object.GetLocalizedName(); break;
            case 2: oValue = object.GetLocalizedDescription(); break;
            case 3: oValue = new XPDateTime(record.m_lCreated); break;
            case 4: oValue = new XPDateTime(record.m_lModified); break;
            case 5: oValue = record.GetAttribute("url", null); break;
            case 51: oValue = record.m_nObjectID; break;
            case 56: oValue = record.m_nClassID; break;
            case 57: oValue = record.GetAttribute("provider", null); break;
            case 7:
                PTMemoryRecord docType = object.m_Store.GetRecord(37, record.GetAttributeAsInt("doctype", 0));
                oValue = (null == docType) ? null : docType.m_strUUID;
                break;
            default:
                if (record.m_mapProperties.containsKey(nFieldID))
                {
                    alValues.addAll(record.m_mapProperties.get(nFieldID));
                }
                return alValues;
        }
        if (null != oValue)
        {
            alValues.add(oValue);
        }
        return alValues;
    }

    private PTMemoryObject Result(int nRank)
    {
        return m_alPage.get(nRank);
    }

    public int GetTotalMatches()
    {
        return m_nTotal;
    }

    public int GetResultsReturned()
    {
        return m_alPage.size();
    }

    public int GetSkipped()
    {
        return m_nSkipped;
    }

    public int GetWarning()
    {
        return 0;
    }

    public void Clear()
    {
        m_alPage.clear();
        m_alGroupLabels.clear();
        m_alGroupTotals.clear();
        m_nTotal = 0;
        m_nSkipped = 0;
        m_nUngroupedTotal = 0;
        m_bFirstIsBestBet = false;
    }

    // Dates as minutes since 2000-01-01.
    public String GetFieldsAsString(int nRank, int nFieldID)
    {
        Object oValue = GetFieldsAsObject(nRank, nFieldID);
        return (null == oValue) ? null : oValue.toString();
    }

    public int GetFieldsAsInt(int nRank, int nFieldID)
    {
        Object oValue = GetFieldsAsObject(nRank, nFieldID);
        return (oValue instanceof Number) ? ((Number) oValue).intValue() : Integer.parseInt(String.valueOf(oValue).trim());
    }

    public double GetFieldsAsDouble(int nRank, int nFieldID)
    {
        Object oValue = GetFieldsAsObject(nRank, nFieldID);
        return (oValue instanceof Number) ? ((Number) oValue).doubleValue() : Double.parseDouble(String.valueOf(oValue).trim());
    }

    public Object GetFieldsAsObject(int nRank, int nFieldID)
    {
        Object oValue = GetField(Result(nRank), nFieldID);
        if (oValue instanceof XPDateTime)
        {
            return (((XPDateTime) oValue).GetTimeInMilliSeconds() - MS_2000) / 60000.0;
        }
        return oValue;
    }

    // The field as HTML, the query's words in bold.
    public String GetKWICFieldsAsString(int nRank, int nFieldID)
    {
        String strText = GetFieldsAsString(nRank, nFieldID);
        if (null == strText)
        {
            return null;
        }
        StringBuilder sbHTML = new StringBuilder();
        String strLower = strText.toLowerCase();
        int i = 0;
        while (i < strText.length())
        {
            int nLength = 0;
            for (String strTerm : m_Query.GetTerms())
            {
                if (strTerm.length() > nLength && strLower.startsWith(strTerm, i))
                {
                    nLength = strTerm.length();
                }
            }
            if (nLength > 0)
            {
                sbHTML.append("<b>").append(Escape(strText.substring(i, i + nLength))).append("</b>");
                i += nLength;
            }
            else
            {
                sbHTML.append(Escape(strText.substring(i, i + 1)));
                i++;
            }
        }
        return sbHTML.toString();
    }

    private static String Escape(String str)
    {
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // 1: the folders holding a document, "f:<folder ID>" each, separated by spaces.
    public String GetResultInternalField(int nRank, int nFieldID)
    {
        PTMemoryRecord record = Result(nRank).GetRecord();
        if (1 != nFieldID || 18 != record.m_nClassID)
        {
            return null;
        }
        StringBuilder sbFolders = new StringBuilder("f:" + record.m_nFolderID);
        for (Integer nFolderID : record.m_alLinks)
        {
            sbFolders.append(" f:").append(nFolderID);
        }
        return sbFolders.toString();
    }

    public String GetResultAbsType(int nRank)
    {
        switch (GetAbsTypeID(Result(nRank).GetClassID()))
        {
            case 10000: return "DOCUMENT";
            case 10001: return "CONTAINER";
            default: return "OTHER";
        }
    }

    public String GetResultSubType(int nRank)
    {
        return GetTypeCode(Result(nRank).GetClassID());
    }

    public String GetResultApp(int nRank)
    {
        return "PTPORTAL";
    }

    // The path of the folder holding the result, if the user can read it.
    public String GetResultPath(int nRank)
    {
        PTMemoryRecord record = Result(nRank).GetRecord();
        PTMemoryRecord folder = m_Session.GetStore().GetRecord(PTMemoryStore.GetFolderClassID(record.m_nClassID), record.m_nFolderID);
        if (null == folder || m_Session.GetStore().GetAccessLevel(folder.m_alACL, m_Session.GetUserID()) < 1)
        {
            return "";
        }
        return ((PTMemoryFolder) m_Session.Face(folder)).GetPath();
    }

    // The setting size of documents, else 0.
    public int GetResultSize(int nRank)
    {
        return Result(nRank).GetRecord().GetAttributeAsInt("size", 0);
    }

    public boolean GetIsBestBet(int nRank)
    {
        return m_bFirstIsBestBet && 0 == nRank;
    }

    // Groups

    public int GetNumGroups()
    {
        return m_alGroupLabels.size();
    }

    public String GetGroupLabel(int nGroup)
    {
        return m_alGroupLabels.get(nGroup);
    }

    public IPTSearchQuery GetQueryForGroup(int nGroup)
    {
        return m_Query.Narrow(m_strGroupBy, new HashSet<String>(m_alGroupLabels.subList(nGroup, nGroup + 1)), false);
    }

    public IPTSearchQuery GetQueryForAllOthers()
    {
        return m_Query.Narrow(m_strGroupBy, new HashSet<String>(m_alGroupLabels), true);
    }

    // The ranks on this page of the results in a group (-1: in no group).
    private ArrayList<Integer> Ranks(int nGroup)
    {
        ArrayList<Integer> alRanks = new ArrayList<Integer>();
        for (int nRank = 0; nRank < m_alPage.size(); nRank++)
        {
            int nIndex = m_alGroupLabels.indexOf(GetGroupLabel(m_Session, m_alPage.get(nRank), m_strGroupBy));
            if (nIndex == nGroup)
            {
                alRanks.add(nRank);
            }
        }
        return alRanks;
    }

    public int GetRank(int nGroup, int nResult)
    {
        return Ranks(nGroup).get(nResult);
    }

    public int GetRankForUncategorizedDoc(int nResult)
    {
        return Ranks(-1).get(nResult);
    }

    public int GetReturnedResultsInGroup(int nGroup)
    {
        return Ranks(nGroup).size();
    }

    public int GetReturnedResultsNotInAnyGroup()
    {
        return Ranks(-1).size();
    }

    public String GetTotalResultsInGroup(int nGroup)
    {
        return String.valueOf(m_alGroupTotals.get(nGroup));
    }

    public Object GetTotalResultsNotInAnyGroup()
    {
        return String.valueOf(m_nUngroupedTotal);
    }

    // Spelling

    public int GetNumMisspelledTokens()
    {
        return 0;
    }

    public String GetMisspelledToken(int nMisspelling)
    {
        throw new IndexOutOfBoundsException("No misspelled word " + nMisspelling + ".");
    }

    public int GetNumCorrections(int nMisspelling)
    {
        throw new IndexOutOfBoundsException("No misspelled word " + nMisspelling + ".");
    }

    public String GetCorrectedToken(int nMisspelling, int nCorrection)
    {
        throw new IndexOutOfBoundsException("No misspelled word " + nMisspelling + ".");
    }

    public int GetCorrectionFrequency(int nMisspelling, int nCorrection)
    {
        throw new IndexOutOfBoundsException("No misspelled word " + nMisspelling + ".");
    }
}
