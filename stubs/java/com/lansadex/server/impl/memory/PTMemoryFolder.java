// Stand-in for the absent portal server: a folder of one of the three trees: document folders
// (17), administrative folders (20, setting foldertype 1 for a community folder) and site map
// folders (515, setting parent for the parent site map folder). Only administrative folders run
// jobs: job type 1 gives their access list to every folder and object below them, 3 only to the
// objects kept in the folder itself.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTFolder;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTScheduledOperation;
import com.lansadex.server.IPTSiteMapFolder;
import com.lansadex.server.marshalers.PTException;

public class PTMemoryFolder extends PTMemoryObject implements IPTFolder, IPTAdminFolder, IPTSiteMapFolder, IPTScheduledOperation
{
    public PTMemoryFolder(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }

    public int GetFolderType()
    {
        return m_Record.GetAttributeAsInt("foldertype", 0);
    }

    public int GetParentFolderID()
    {
        return (515 == m_Record.m_nClassID) ? m_Record.GetAttributeAsInt("parent", 0) : m_Record.m_nFolderID;
    }

    // Column 536870912 is the folder type.
    public int[] GetColumnIDs()
    {
        return Join(super.GetColumnIDs(), 536870912);
    }

    public Object GetColumn(int nPropID)
    {
        return (536870912 == nPropID) ? Integer.valueOf(GetFolderType()) : super.GetColumn(nPropID);
    }

    // The folders from the root down to this one.
    private ArrayList<PTMemoryRecord> GetPathRecords()
    {
        ArrayList<PTMemoryRecord> alPath = new ArrayList<PTMemoryRecord>();
        PTMemoryRecord folder = m_Record;
        while (null != folder && alPath.size() < 100)
        {
            alPath.add(0, folder);
            int nParentID = (515 == folder.m_nClassID) ? folder.GetAttributeAsInt("parent", 0) : folder.m_nFolderID;
            folder = (nParentID > 0 && nParentID != folder.m_nObjectID) ? m_Store.GetRecord(folder.m_nClassID, nParentID) : null;
        }
        return alPath;
    }

    public Object[] GetParentIDs()
    {
        ArrayList<PTMemoryRecord> alPath = GetPathRecords();
        Object[] arrIDs = new Object[alPath.size()];
        for (int i = 0; i < arrIDs.length; i++)
        {
            arrIDs[i] = alPath.get(i).m_nObjectID;
        }
        return arrIDs;
    }

    // The names from the root down, joined by "/".
    public String GetPath()
    {
        StringBuilder sbPath = new StringBuilder();
        for (PTMemoryRecord folder : GetPathRecords())
        {
            sbPath.append((sbPath.length() == 0) ? "" : "/").append(m_Session.Face(folder).GetLocalizedName());
        }
        return sbPath.toString();
    }

    public IPTQueryResult GetPathAsQueryResult()
    {
        ArrayList<PTMemoryObject> alPath = new ArrayList<PTMemoryObject>();
        for (PTMemoryRecord folder : GetPathRecords())
        {
            alPath.add(m_Session.Face(folder.Copy()));
        }
        return PTMemoryQuery.Run(alPath, -1, null, null, 0, -1);
    }

    // Readable subfolders of the same tree, nLevel levels deep (0 or 1: the direct ones).
    private ArrayList<PTMemoryObject> GetSubfolders(int nFolderID, int nLevel)
    {
        ArrayList<PTMemoryObject> alFolders = new ArrayList<PTMemoryObject>();
        for (PTMemoryObject folder : m_Session.GetReadableObjects(m_Record.m_nClassID))
        {
            if (((PTMemoryFolder) folder).GetParentFolderID() == nFolderID && folder.GetObjectID() != nFolderID)
            {
                alFolders.add(folder);
                if (nLevel > 1)
                {
                    alFolders.addAll(GetSubfolders(folder.GetObjectID(), nLevel - 1));
                }
            }
        }
        return alFolders;
    }

    public IPTQueryResult QuerySubfolders(int nPropIDMask, int nLevel, Object oOrderBy, int nSkipRows, int nMaxRows, Object[][] arrFilter)
    {
        int[][] arrSort = (oOrderBy instanceof Number) ? PTMemoryQuery.SortOn(((Number) oOrderBy).intValue()) : null;
        return PTMemoryQuery.Run(GetSubfolders(m_Record.m_nObjectID, nLevel), nPropIDMask, arrFilter, arrSort, nSkipRows, nMaxRows);
    }

    // bIncludeAll: every level below, else the direct subfolders.
    public IPTQueryResult QuerySubfolders(boolean bIncludeAll)
    {
        return PTMemoryQuery.Run(GetSubfolders(m_Record.m_nObjectID, bIncludeAll ? 100 : 1), -1, null, PTMemoryQuery.SortOn(16), 0, -1);
    }

    // Readable objects kept in this administrative folder (and its subfolders).
    public IPTQueryResult QueryObjects(boolean bIncludeSubfolders)
    {
        ArrayList<Integer> alFolderIDs = new ArrayList<Integer>();
        alFolderIDs.add(m_Record.m_nObjectID);
        if (bIncludeSubfolders)
        {
            for (PTMemoryObject folder : GetSubfolders(m_Record.m_nObjectID, 100))
            {
                alFolderIDs.add(folder.GetObjectID());
            }
        }
        ArrayList<PTMemoryObject> alObjects = new ArrayList<PTMemoryObject>();
        for (Integer nClassID : m_Store.GetClassIDs())
        {
            if (nClassID > 0 && 20 != nClassID && 20 == PTMemoryStore.GetFolderClassID(nClassID))
            {
                for (PTMemoryObject object : m_Session.GetReadableObjects(nClassID))
                {
                    if (alFolderIDs.contains(object.GetAdminFolderID()))
                    {
                        alObjects.add(object);
                    }
                }
            }
        }
        return PTMemoryQuery.Run(alObjects, -1, null, PTMemoryQuery.SortOn(16), 0, -1);
    }

    // Readable documents in this folder; unapproved ones (setting approved=false) on request.
    public IPTQueryResult QueryCards(int nPropIDMask, boolean bShowUnapproved, Object oOrderBy, int nSkipRows, int nMaxRows, Object[][] arrFilter)
    {
        ArrayList<PTMemoryObject> alCards = new ArrayList<PTMemoryObject>();
        for (PTMemoryObject card : m_Session.GetReadableObjects(18))
        {
            PTMemoryRecord record = card.GetRecord();
            boolean bInFolder = record.m_nFolderID == m_Record.m_nObjectID || record.m_alLinks.contains(m_Record.m_nObjectID);
            if (bInFolder && (bShowUnapproved || !"false".equalsIgnoreCase(record.GetAttribute("approved", "true"))))
            {
                alCards.add(card);
            }
        }
        int[][] arrSort = (oOrderBy instanceof Number) ? PTMemoryQuery.SortOn(((Number) oOrderBy).intValue()) : PTMemoryQuery.SortOn(16);
        return PTMemoryQuery.Run(alCards, nPropIDMask, arrFilter, arrSort, nSkipRows, nMaxRows);
    }

    public void SetJobType(int nJobType)
    {
        m_Record.m_mapAttributes.put("jobtype", String.valueOf(nJobType));
    }

    // Runs the stored folder's job at once and returns the job's ID.
    public int ScheduleImmediateJob()
    {
        PTMemoryRecord stored = m_Store.GetRecord(20, m_Record.m_nObjectID);
        if (20 != m_Record.m_nClassID || null == stored)
        {
            throw new PTException("Only a stored administrative folder runs jobs.", -2147205114);
        }
        int nJobType = stored.GetAttributeAsInt("jobtype", 1);
        int nChanged = Propagate(stored, stored.m_nObjectID, 1 == nJobType);
        return m_Session.CreateJob("Propagate security of " + stored.m_strName, nChanged + " objects changed");
    }

    private int Propagate(PTMemoryRecord source, int nFolderID, boolean bFoldersToo)
    {
        int nChanged = 0;
        for (Integer nClassID : m_Store.GetClassIDs())
        {
            if (nClassID <= 0 || 20 != PTMemoryStore.GetFolderClassID(nClassID))
            {
                continue;
            }
            for (PTMemoryRecord record : m_Store.GetRecords(nClassID))
            {
                if (record.m_nFolderID != nFolderID || record == source)
                {
                    continue;
                }
                if (20 == nClassID)
                {
                    if (!bFoldersToo)
                    {
                        continue;
                    }
                    nChanged += Propagate(source, record.m_nObjectID, bFoldersToo);
                }
                record.m_alACL = PTMemoryRecord.CopyACL(source.m_alACL);
                nChanged++;
            }
        }
        return nChanged;
    }
}
