// Stand-in for the absent portal server: the manager of the objects of one class, for a session.
// Queries see only the objects the session user can read. The community (512), page (514) and
// web service (47) members answer for their own class only.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.server.IPTAsyncGadgetProvider;
import com.lansadex.server.IPTCommunityInfo;
import com.lansadex.server.IPTCommunityManager;
import com.lansadex.server.IPTGadgetInfo;
import com.lansadex.server.IPTPageInfo;
import com.lansadex.server.IPTPageManager;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTWebServiceManager;
import com.lansadex.server.marshalers.PTException;

public class PTMemoryObjectManager implements IPTCommunityManager, IPTPageManager, IPTWebServiceManager
{
    private final PTMemorySession m_Session;
    private final int m_nClassID;

    public PTMemoryObjectManager(PTMemorySession session, int nClassID)
    {
        m_Session = session;
        m_nClassID = nClassID;
    }

    public int GetManagedClassID()
    {
        return m_nClassID;
    }

    public Object Open(int nObjectID, boolean bLockInitially)
    {
        return m_Session.Open(m_nClassID, nObjectID, bLockInitially);
    }

    public Object Create(int nFolderID)
    {
        return m_Session.Create(m_nClassID, nFolderID);
    }

    public boolean IsObjectAccessible(int nObjectID, int nUserID, int nAccessLevel)
    {
        return null != m_Session.GetStore().GetRecord(m_nClassID, nObjectID)
            && m_Session.GetStore().GetAccessLevel(m_nClassID, nObjectID, nUserID) >= nAccessLevel;
    }

    public int[] LookupObjectIdFromName(String strName)
    {
        return m_Session.LookupObjectIdFromName(strName, m_nClassID);
    }

    public IPTQueryResult Query(int nPropIDMask, int nFolderID, int nOrderByPropID, int nSkipRows, int nMaxRows, Object[][] arrFilter)
    {
        return Query(nPropIDMask, nFolderID, PTMemoryQuery.SortOn(nOrderByPropID), nSkipRows, nMaxRows, arrFilter);
    }

    // nFolderID -1: objects in any folder.
    public IPTQueryResult Query(int nPropIDMask, int nFolderID, int[][] arrSort, int nSkipRows, int nMaxRows, Object[][] arrFilter)
    {
        return PTMemoryQuery.Run(InFolder(nFolderID), nPropIDMask, arrFilter, arrSort, nSkipRows, nMaxRows);
    }

    public int QueryCount(int nFolderID, Object[][] arrFilter)
    {
        return PTMemoryQuery.Run(InFolder(nFolderID), 1, arrFilter, null, 0, -1).RowCount();
    }

    public IPTQueryResult QuerySingleObject(int nObjectID)
    {
        ArrayList<PTMemoryObject> alObjects = new ArrayList<PTMemoryObject>();
        for (PTMemoryObject object : m_Session.GetReadableObjects(m_nClassID))
        {
            if (object.GetObjectID() == nObjectID)
            {
                alObjects.add(object);
            }
        }
        return PTMemoryQuery.Run(alObjects, -1, null, null, 0, -1);
    }

    public IPTQueryResult SimpleQuery(int nFolderID, int nOrderByPropID)
    {
        return Query(-1, nFolderID, nOrderByPropID, 0, -1, null);
    }

    private ArrayList<PTMemoryObject> InFolder(int nFolderID)
    {
        ArrayList<PTMemoryObject> alObjects = new ArrayList<PTMemoryObject>();
        for (PTMemoryObject object : m_Session.GetReadableObjects(m_nClassID))
        {
            if (-1 == nFolderID || object.GetAdminFolderID() == nFolderID)
            {
                alObjects.add(object);
            }
        }
        return alObjects;
    }

    private void CheckClass(int nClassID)
    {
        if (nClassID != m_nClassID)
        {
            throw new PTException("The manager of class " + m_nClassID + " does not serve class " + nClassID + ".", -2147205114);
        }
    }

    // IPTCommunityManager

    public IPTCommunityInfo CachedOpenCommunityInfo(int nCommunityID, boolean bRefresh)
    {
        CheckClass(512);
        return new PTMemoryCommunityInfo(m_Session, (PTMemoryCommunity) m_Session.Open(512, nCommunityID, false));
    }

    // The page of the community with this name (matched as PTMemorySession.NamesMatch does).
    public int LookupPageIdFromCommunityPageName(int nCommunityID, String strPageName)
    {
        CheckClass(512);
        for (PTMemoryObject page : m_Session.GetReadableObjects(514))
        {
            if (page.GetRecord().GetAttributeAsInt("community", 0) == nCommunityID
                && PTMemorySession.NamesMatch(page.GetRecord().m_strName, strPageName))
            {
                return page.GetObjectID();
            }
        }
        throw new PTException("No page " + strPageName + " in community " + nCommunityID + ".", -2147205114);
    }

    // IPTPageManager

    public IPTPageInfo CachedOpenPageInfo(int nPageID, boolean bRefresh, boolean bCheckAccess)
    {
        CheckClass(514);
        PTMemoryRecord page = m_Session.GetStore().GetRecord(514, nPageID);
        if (null == page || (bCheckAccess && m_Session.GetStore().GetAccessLevel(page.m_alACL, m_Session.GetUserID()) < 1))
        {
            throw new PTException("No page " + nPageID + " for this user.", -2147205114);
        }
        return new PTMemoryPageInfo(m_Session.Face(page));
    }

    // IPTWebServiceManager

    public IPTGadgetInfo GetWebServiceInfo(int nWebServiceID)
    {
        CheckClass(47);
        return new PTMemoryWebServiceProvider((PTMemoryWebService) m_Session.Open(47, nWebServiceID, false));
    }

    public IPTAsyncGadgetProvider GetWebServiceProvider(int nWebServiceID, Object oExtra)
    {
        CheckClass(47);
        PTMemoryRecord webService = m_Session.GetStore().GetRecord(47, nWebServiceID);
        return (null == webService) ? null : new PTMemoryWebServiceProvider((PTMemoryWebService) m_Session.Face(webService));
    }
}
