// Stand-in for the absent portal server: a user's connection to the in-memory server. Connect
// checks the stored users: a wrong password or an unknown user throws a PTException with the
// codes that PTLoginHelper maps to messages (-2147204095 unknown user, -2147204094 wrong
// password, -2147204093 disabled account, -2147204092 invalid or expired log-in token,
// -2147204091 log-in without password refused for a user who is no guest). A single sign-on
// token from PTMemoryTokenGenerator replaces the password once.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.HashMap;

import com.lansadex.openkernel.http.IOKHttpSession;
import com.lansadex.openkernel.http.OKHttpSession;
import com.lansadex.server.IPTAdminCatalog;
import com.lansadex.server.IPTBulkSubscriber;
import com.lansadex.server.IPTCatalog;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTSearchRequest;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTSessionInfo;
import com.lansadex.server.IPTStates;
import com.lansadex.server.IPTUser;
import com.lansadex.server.IPTUserInfo;
import com.lansadex.server.marshalers.PTException;
import com.lansadex.server.search.IPTSearchFactory;

public class PTMemorySession implements IPTSession
{
    private final PTMemoryStore m_Store;
    private final boolean m_bReadOnly;
    private int m_nUserID = -1;
    private final HashMap<Integer, String> m_mapSettings = new HashMap<Integer, String>();
    private final PTMemorySessionInfo m_SessionInfo = new PTMemorySessionInfo(this);
    private final PTMemoryUserInfo m_UserInfo = new PTMemoryUserInfo();
    private final OKHttpSession m_HttpSession = new OKHttpSession();
    private final PTMemoryStates m_States = new PTMemoryStates();

    public PTMemorySession(PTMemoryStore store, boolean bReadOnly)
    {
        m_Store = store;
        m_bReadOnly = bReadOnly;
    }

    public PTMemoryStore GetStore()
    {
        return m_Store;
    }

    public int GetUserID()
    {
        return m_nUserID;
    }

    public boolean IsReadOnly()
    {
        return m_bReadOnly;
    }

    // The language of localized names: setting 41, else the user's "strLanguage" preference.
    public String GetLanguage()
    {
        String strLanguage = m_mapSettings.get(41);
        if (null == strLanguage)
        {
            Object[][] arrPref = (Object[][]) m_SessionInfo.LookupPreference("strLanguage", 0);
            strLanguage = (arrPref[0].length > 0 && null != arrPref[1][0]) ? arrPref[1][0].toString() : "en";
        }
        return strLanguage;
    }

    // Connecting

    public void Connect(int nUserID, String strPassword, Object oToken)
    {
        PTMemoryRecord user = m_Store.GetRecord(1, nUserID);
        if (null == user)
        {
            throw new PTException("No user " + nUserID + ".", -2147204095);
        }
        if (null == strPassword && !m_Store.UseSSOToken(oToken) && !user.GetAttributeAsBoolean("guest"))
        {
            throw new PTException("Only a guest user connects without a password.", -2147204091);
        }
        ConnectAs(user, strPassword, oToken);
    }

    public void Connect(String strUserName, String strPassword, Object oToken)
    {
        PTMemoryRecord user = (null == strUserName) ? null : m_Store.FindUserByLogin(strUserName.trim());
        if (null == user)
        {
            throw new PTException("No user " + strUserName + ".", -2147204095);
        }
        ConnectAs(user, (null == strPassword) ? "" : strPassword, oToken);
    }

    public void NumericConnect(String strUserName, String strPassword, Object oToken)
    {
        PTMemoryRecord user = null;
        if (null != strUserName && strUserName.trim().matches("\\d+"))
        {
            user = m_Store.GetRecord(1, Integer.parseInt(strUserName.trim()));
        }
        if (null == user)
        {
            Connect(strUserName, strPassword, oToken);
        }
        else
        {
            ConnectAs(user, (null == strPassword) ? "" : strPassword, oToken);
        }
    }

    // A null password is accepted only where Connect(int, ...) allowed it.
    private void ConnectAs(PTMemoryRecord user, String strPassword, Object oToken)
    {
        if (user.GetAttributeAsBoolean("disabled"))
        {
            throw new PTException("The account of " + user.m_strName + " is disabled.", -2147204093);
        }
        if (null != strPassword && !m_Store.UseSSOToken(oToken) && !strPassword.equals(user.GetAttribute("password", "")))
        {
            throw new PTException("Wrong password for " + PTMemoryStore.GetLoginName(user) + ".", -2147204094);
        }
        m_nUserID = user.m_nObjectID;
    }

    public void Reconnect(String strLoginToken)
    {
        int nUserID = m_Store.GetLoginTokenUser(strLoginToken);
        if (nUserID < 0 || null == m_Store.GetRecord(1, nUserID))
        {
            throw new PTException("The log-in token is unknown or has expired.", -2147204092);
        }
        m_nUserID = nUserID;
    }

    public String GetToken(int nExpirationMinutes)
    {
        return m_Store.IssueLoginToken(m_nUserID, nExpirationMinutes);
    }

    // 31 gateway URL, 40 locale, 41 language, ...
    public void SetSettings(int nSettingID, String strValue)
    {
        m_mapSettings.put(nSettingID, strValue);
    }

    public IPTSessionInfo GetSessionInfo()
    {
        return m_SessionInfo;
    }

    public IPTUser GetUser()
    {
        return (IPTUser) Open(1, m_nUserID, false);
    }

    public IPTUserInfo GetUserInfo()
    {
        return m_UserInfo;
    }

    public IOKHttpSession GetHttpUserSession()
    {
        return m_HttpSession;
    }

    // Catalogs and managers

    public IPTCatalog GetCatalog()
    {
        return new PTMemoryCatalog(this);
    }

    public IPTAdminCatalog GetAdminCatalog()
    {
        return new PTMemoryCatalog(this);
    }

    public IPTObjectManager GetObjectManagers(int nClassID)
    {
        return new PTMemoryObjectManager(this, nClassID);
    }

    public IPTObjectManager GetUsers()
    {
        return GetObjectManagers(1);
    }

    public IPTObjectManager GetUserGroups()
    {
        return GetObjectManagers(2);
    }

    public IPTObjectManager GetCommunities()
    {
        return GetObjectManagers(512);
    }

    public IPTObjectManager GetPages()
    {
        return GetObjectManagers(514);
    }

    public IPTObjectManager GetGadgets()
    {
        return GetObjectManagers(43);
    }

    public IPTObjectManager GetWebServices()
    {
        return GetObjectManagers(47);
    }

    public IPTObjectManager GetGadgetContentServers()
    {
        return GetObjectManagers(48);
    }

    public IPTObjectManager GetProperties()
    {
        return GetObjectManagers(36);
    }

    public IPTObjectManager GetDocumentTypes()
    {
        return GetObjectManagers(37);
    }

    public IPTObjectManager GetDataSources()
    {
        return GetObjectManagers(35);
    }

    public IPTObjectManager GetCrawlers()
    {
        return GetObjectManagers(38);
    }

    public IPTObjectManager GetAuthSources()
    {
        return GetObjectManagers(3);
    }

    public IPTObjectManager GetProfileSources()
    {
        return GetObjectManagers(7);
    }

    public IPTObjectManager GetFederatedPortals()
    {
        return GetObjectManagers(46);
    }

    public IPTObjectManager GetSiteMapFolders()
    {
        return GetObjectManagers(515);
    }

    public IPTBulkSubscriber GetBulkSubscriber()
    {
        return new PTMemoryBulkSubscriber(this);
    }

    public IPTStates GetStates()
    {
        return m_States;
    }

    // 52 the global objects (class 0) as a query result, 53 the server settings, 56 the migration
    // manager, 58 the profile manager.
    public Object OpenGlobalObject(int nGlobalObjectID, boolean bLockInitially)
    {
        switch (nGlobalObjectID)
        {
            case 52:
                return PTMemoryQuery.Run(GetReadableObjects(0), -1, null, PTMemoryQuery.SortOn(16), 0, -1);
            case 53:
                return new PTMemoryServerConfig(m_Store);
            case 56:
                return new PTMemoryMigrationManager(this);
            case 58:
                return new PTMemoryProfileManager(this);
            default:
                throw new PTException("No global object " + nGlobalObjectID + ".", -2147205114);
        }
    }

    public IPTSearchFactory GetSearchFactory()
    {
        return new PTMemorySearchFactory(this);
    }

    public IPTSearchRequest GetSearchRequest()
    {
        return new PTMemorySearchRequest(this);
    }

    // Objects for the other classes of this package

    // The opened-object class for a record (not copied).
    public PTMemoryObject Face(PTMemoryRecord record)
    {
        switch (record.m_nClassID)
        {
            case 1:
                return new PTMemoryUser(this, record);
            case 2:
                return new PTMemoryGroup(this, record);
            case 3:
            case 7:
            case 35:
            case 46:
            case 48:
                return new PTMemoryProviderObject(this, record);
            case 17:
            case 20:
            case 515:
                return new PTMemoryFolder(this, record);
            case 18:
                return new PTMemoryCard(this, record);
            case 36:
                return new PTMemoryProperty(this, record);
            case 38:
                return new PTMemoryCrawler(this, record);
            case 43:
                return new PTMemoryGadget(this, record);
            case 47:
                return new PTMemoryWebService(this, record);
            case 256:
                return new PTMemoryJob(this, record);
            case 512:
                return new PTMemoryCommunity(this, record);
            default:
                return new PTMemoryObject(this, record);
        }
    }

    // Opens a copy of a stored object the user can read.
    public PTMemoryObject Open(int nClassID, int nObjectID, boolean bLockInitially)
    {
        PTMemoryRecord record = m_Store.GetRecord(nClassID, nObjectID);
        if (null == record)
        {
            throw new PTException("No object " + nObjectID + " of class " + nClassID + ".", -2147205114);
        }
        if (m_Store.GetAccessLevel(record.m_alACL, m_nUserID) < 1)
        {
            throw new PTException("No access to object " + nObjectID + " of class " + nClassID + ".", -2147024891);
        }
        PTMemoryObject object = Face(record.Copy());
        if (bLockInitially)
        {
            object.LockObject();
        }
        return object;
    }

    // A new object (ID -1 until stored) in the folder, with the folder's access list; without a
    // folder, its creator administers it.
    public PTMemoryObject Create(int nClassID, int nFolderID)
    {
        CheckCanCreateIn(nClassID, nFolderID);
        PTMemoryRecord record = new PTMemoryRecord();
        record.m_nClassID = nClassID;
        PTMemoryObject object = Face(record);
        object.SetAdminFolderID(nFolderID);
        if (record.m_alACL.isEmpty())
        {
            record.m_alACL.add(new PTMemoryAccessEntry(m_Store, 1, m_nUserID, 15, null, false));
        }
        return object;
    }

    // Creating needs edit access to an existing folder; objects without a folder need a user
    // who is no guest.
    public void CheckCanCreateIn(int nClassID, int nFolderID)
    {
        PTMemoryRecord user = m_Store.GetRecord(1, m_nUserID);
        if (null == user || user.GetAttributeAsBoolean("guest") || m_bReadOnly)
        {
            throw new PTException("This user cannot create objects.", -2147205086);
        }
        if (nFolderID > 0)
        {
            PTMemoryRecord folder = m_Store.GetRecord(PTMemoryStore.GetFolderClassID(nClassID), nFolderID);
            if (null == folder)
            {
                throw new PTException("No folder " + nFolderID + ".", -2147205114);
            }
            if (m_Store.GetAccessLevel(folder.m_alACL, m_nUserID) < 7)
            {
                throw new PTException("No edit access to folder " + nFolderID + ".", -2147024891);
            }
        }
    }

    // The stored objects of a class that the user can read (not copied: for reading).
    public ArrayList<PTMemoryObject> GetReadableObjects(int nClassID)
    {
        ArrayList<PTMemoryObject> alObjects = new ArrayList<PTMemoryObject>();
        for (PTMemoryRecord record : m_Store.GetRecords(nClassID))
        {
            if (m_Store.GetAccessLevel(record.m_alACL, m_nUserID) >= 1)
            {
                alObjects.add(Face(record));
            }
        }
        return alObjects;
    }

    public int[] LookupObjectIdFromName(String strName, int nClassID)
    {
        ArrayList<Integer> alIDs = new ArrayList<Integer>();
        for (PTMemoryObject object : GetReadableObjects(nClassID))
        {
            if (NamesMatch(object.GetRecord().m_strName, strName))
            {
                alIDs.add(object.GetObjectID());
            }
        }
        int[] arrIDs = new int[alIDs.size()];
        for (int i = 0; i < arrIDs.length; i++)
        {
            arrIDs[i] = alIDs.get(i);
        }
        return arrIDs;
    }

    // Names match ignoring case, and punctuation that friendly URLs turn into "_" or spaces.
    public static boolean NamesMatch(String strName, String strAsked)
    {
        return null != strName && null != strAsked && Plain(strName).equals(Plain(strAsked));
    }

    private static String Plain(String str)
    {
        return str.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    // Records a job that has run (class 256, in the jobs folder, readable by its creator) and
    // returns its ID.
    public int CreateJob(String strName, String strResult)
    {
        PTMemoryRecord job = new PTMemoryRecord();
        job.m_nClassID = 256;
        job.m_strName = strName;
        job.m_strDescription = strResult;
        job.m_nFolderID = PTMemoryStore.JOB_FOLDER_ID;
        PTMemoryRecord folder = m_Store.GetRecord(20, PTMemoryStore.JOB_FOLDER_ID);
        if (null != folder)
        {
            job.m_alACL = PTMemoryRecord.CopyACL(folder.m_alACL);
        }
        job.m_alACL.add(new PTMemoryAccessEntry(m_Store, 1, m_nUserID, 15, null, false));
        job.m_mapAttributes.put("status", "done");
        m_Store.PutRecord(job);
        return job.m_nObjectID;
    }
}
