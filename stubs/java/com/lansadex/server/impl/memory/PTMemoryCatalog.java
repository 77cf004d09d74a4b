// Stand-in for the absent portal server: the document directory (folders 17 with root 1,
// documents 18) and the administrative folder tree (20, root 1), for a session.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.server.IPTAdminCatalog;
import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTCard;
import com.lansadex.server.IPTCatalog;
import com.lansadex.server.IPTCatalogStatistics;
import com.lansadex.server.IPTFolder;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTQueryResult;

public class PTMemoryCatalog implements IPTCatalog, IPTAdminCatalog, IPTCatalogStatistics
{
    private final PTMemorySession m_Session;

    public PTMemoryCatalog(PTMemorySession session)
    {
        m_Session = session;
    }

    public IPTFolder GetRootFolder()
    {
        return OpenFolder(1, false);
    }

    public IPTFolder OpenFolder(int nFolderID, boolean bLockInitially)
    {
        return (IPTFolder) m_Session.Open(17, nFolderID, bLockInitially);
    }

    public IPTCard OpenCard(int nCardID, boolean bLockInitially)
    {
        return (IPTCard) m_Session.Open(18, nCardID, bLockInitially);
    }

    public IPTFolder CreateFolder(int nParentFolderID)
    {
        return (IPTFolder) m_Session.Create(17, nParentFolderID);
    }

    // The document gets its folder through SetAdminFolderID.
    public IPTCard CreateCard()
    {
        return (IPTCard) m_Session.Create(18, -1);
    }

    public boolean IsCatalogObjectAccessible(int nClassID, int nObjectID, int nAccessLevel)
    {
        return null != m_Session.GetStore().GetRecord(nClassID, nObjectID)
            && m_Session.GetStore().GetAccessLevel(nClassID, nObjectID, m_Session.GetUserID()) >= nAccessLevel;
    }

    public String LookupNameFromObjectId(int nObjectID, int nClassID)
    {
        PTMemoryRecord record = m_Session.GetStore().GetRecord(nClassID, nObjectID);
        return (null == record) ? null : m_Session.Face(record).GetLocalizedName();
    }

    public int[] LookupObjectIdFromName(String strName, int nClassID)
    {
        return m_Session.LookupObjectIdFromName(strName, nClassID);
    }

    // One row per readable folder holding the document: 1073741824 folder ID, 16 folder path.
    public IPTQueryResult QueryCardPaths(int nCardID, boolean bApprovedOnly, boolean bBrowsableOnly)
    {
        ArrayList<Object[]> alRows = new ArrayList<Object[]>();
        PTMemoryRecord card = m_Session.GetStore().GetRecord(18, nCardID);
        if (null != card && (!bApprovedOnly || !"false".equalsIgnoreCase(card.GetAttribute("approved", "true"))))
        {
            ArrayList<Integer> alFolderIDs = new ArrayList<Integer>();
            alFolderIDs.add(card.m_nFolderID);
            alFolderIDs.addAll(card.m_alLinks);
            for (Integer nFolderID : alFolderIDs)
            {
                if (IsCatalogObjectAccessible(17, nFolderID, 1))
                {
                    alRows.add(new Object[] { nFolderID, ((PTMemoryFolder) m_Session.Open(17, nFolderID, false)).GetPath() });
                }
            }
        }
        return new PTMemoryQueryResult(new int[] { 1073741824, 16 }, alRows, false);
    }

    public IPTCatalogStatistics GetStatistics()
    {
        return this;
    }

    public void ReportCardAccess(int nCardID)
    {
        m_Session.GetStore().ReportCardAccess(nCardID);
    }

    // IPTAdminCatalog

    public IPTAdminFolder OpenAdminFolder(int nFolderID, boolean bLockInitially)
    {
        return (IPTAdminFolder) m_Session.Open(20, nFolderID, bLockInitially);
    }

    public IPTAdminFolder CreateAdminFolder(int nParentFolderID, int nFolderType)
    {
        PTMemoryFolder folder = (PTMemoryFolder) m_Session.Create(20, nParentFolderID);
        folder.GetRecord().m_mapAttributes.put("foldertype", String.valueOf(nFolderType));
        return folder;
    }

    public boolean IsAdminFolderAccessible(int nFolderID, int nAccessLevel)
    {
        return IsCatalogObjectAccessible(20, nFolderID, nAccessLevel);
    }

    public IPTObjectManager GetObjectManager(int nClassID)
    {
        return m_Session.GetObjectManagers(nClassID);
    }
}
