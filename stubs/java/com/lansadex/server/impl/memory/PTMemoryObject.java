// Stand-in for the absent portal server: an opened portal object. It works on a copy of the
// stored record; Store writes the copy back (a new object gets its ID then). Classes with their
// own interface extend this one; pages, templates, document types and others use it as it is.
package com.lansadex.server.impl.memory;

import java.util.LinkedHashMap;
import java.util.Map;

import com.lansadex.server.IPTAccessList;
import com.lansadex.server.IPTMigratable;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTObjectProperties;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.marshalers.PTException;

public class PTMemoryObject implements IPTObject, IPTServerContext, IPTMigratable
{
    // Query columns every object answers: 1 object ID, 2 class ID, 16 name, 32 description,
    // 1024 UUID, 8192 the session user's access level.
    private static final int[] BASE_COLUMNS = { 1, 2, 16, 32, 1024, 8192 };

    protected final PTMemorySession m_Session;
    protected final PTMemoryStore m_Store;
    protected final PTMemoryRecord m_Record;

    public PTMemoryObject(PTMemorySession session, PTMemoryRecord record)
    {
        m_Session = session;
        m_Store = session.GetStore();
        m_Record = record;
    }

    public PTMemoryRecord GetRecord()
    {
        return m_Record;
    }

    // IPTLocalizable

    public String GetName()
    {
        return m_Record.m_strName;
    }

    public void SetName(String strName)
    {
        m_Record.m_strName = strName;
    }

    public String GetDescription()
    {
        return m_Record.m_strDescription;
    }

    public void SetDescription(String strDescription)
    {
        m_Record.m_strDescription = strDescription;
    }

    // The name in the session's language when the object is localized, else the name.
    public String GetLocalizedName()
    {
        String strName = m_Record.m_bIsLocalized ? m_Record.m_mapLocNames.get(m_Session.GetLanguage()) : null;
        return (null == strName) ? m_Record.m_strName : strName;
    }

    public String GetLocalizedDescription()
    {
        String strDescription = m_Record.m_bIsLocalized ? m_Record.m_mapLocDescriptions.get(m_Session.GetLanguage()) : null;
        return (null == strDescription) ? m_Record.m_strDescription : strDescription;
    }

    public String GetPrimaryLang()
    {
        return m_Record.m_strPrimaryLang;
    }

    public void SetPrimaryLang(String strLang)
    {
        m_Record.m_strPrimaryLang = strLang;
    }

    public boolean GetIsLocalized()
    {
        return m_Record.m_bIsLocalized;
    }

    public void SetIsLocalized(boolean bIsLocalized)
    {
        m_Record.m_bIsLocalized = bIsLocalized;
    }

    public boolean GetSupportsLocalization()
    {
        return true;
    }

    public Object[][] GetLocalizedNames()
    {
        return ToArray(m_Record.m_mapLocNames);
    }

    public void SetLocalizedNames(Object[][] arrNames)
    {
        FromArray(m_Record.m_mapLocNames, arrNames);
    }

    public Object[][] GetLocalizedDescriptions()
    {
        return ToArray(m_Record.m_mapLocDescriptions);
    }

    public void SetLocalizedDescriptions(Object[][] arrDescriptions)
    {
        FromArray(m_Record.m_mapLocDescriptions, arrDescriptions);
    }

    private static Object[][] ToArray(LinkedHashMap<String, String> map)
    {
        Object[][] arr = new Object[2][map.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet())
        {
            arr[0][i] = entry.getKey();
            arr[1][i++] = entry.getValue();
        }
        return arr;
    }

    private static void FromArray(LinkedHashMap<String, String> map, Object[][] arr)
    {
        map.clear();
        for (int i = 0; null != arr && i < arr[0].length; i++)
        {
            map.put(String.valueOf(arr[0][i]), (null == arr[1][i]) ? null : String.valueOf(arr[1][i]));
        }
    }

    // IPTObject

    public int GetObjectID()
    {
        return m_Record.m_nObjectID;
    }

    public int GetClassID()
    {
        return m_Record.m_nClassID;
    }

    public int GetAdminFolderID()
    {
        return m_Record.m_nFolderID;
    }

    // A new object takes over the access list of the folder it is put in.
    public void SetAdminFolderID(int nFolderID)
    {
        m_Record.m_nFolderID = nFolderID;
        PTMemoryRecord folder = m_Store.GetRecord(PTMemoryStore.GetFolderClassID(m_Record.m_nClassID), nFolderID);
        if (m_Record.m_nObjectID < 0 && null != folder)
        {
            m_Record.m_alACL = PTMemoryRecord.CopyACL(folder.m_alACL);
        }
    }

    public Object GetInterfaces(String strInterfaceName)
    {
        return this;
    }

    public IPTObjectProperties GetObjectProperties()
    {
        return new PTMemoryObjectProperties(this);
    }

    // IPTServerContext

    public IPTAccessList GetACL()
    {
        return new PTMemoryAccessList(m_Store, m_Record.m_alACL);
    }

    public int GetAccessLevel()
    {
        return m_Store.GetAccessLevel(m_Record.m_alACL, m_Session.GetUserID());
    }

    public int GetLockState()
    {
        PTMemorySession holder = m_Store.GetLockHolder(m_Record.m_nClassID, m_Record.m_nObjectID);
        return (null != holder && holder != m_Session) ? 1 : 0;
    }

    public void LockObject()
    {
        if (m_Record.m_nObjectID >= 0 && !m_Store.Lock(m_Record.m_nClassID, m_Record.m_nObjectID, m_Session))
        {
            throw new PTException("The object is locked by another user.", -2147205113);
        }
    }

    public void UnlockObject()
    {
        m_Store.Unlock(m_Record.m_nClassID, m_Record.m_nObjectID, m_Session);
    }

    // A new object needs edit access to its folder, an existing one edit access to itself and no
    // lock held by another session.
    public void Store()
    {
        int nUserID = m_Session.GetUserID();
        if (m_Session.IsReadOnly())
        {
            throw new PTException("The session is read-only.", -2147205118);
        }
        if (m_Record.m_nObjectID < 0)
        {
            m_Session.CheckCanCreateIn(m_Record.m_nClassID, m_Record.m_nFolderID);
            m_Record.m_lCreated = System.currentTimeMillis();
        }
        else
        {
            PTMemoryRecord stored = m_Store.GetRecord(m_Record.m_nClassID, m_Record.m_nObjectID);
            if (null == stored)
            {
                throw new PTException("The object no longer exists.", -2147205114);
            }
            if (m_Store.GetAccessLevel(stored.m_alACL, nUserID) < 7)
            {
                throw new PTException("No edit access to the object.", -2147205118);
            }
            if (1 == GetLockState())
            {
                throw new PTException("The object is locked by another user.", -2147205113);
            }
        }
        CheckBeforeStore();
        m_Record.m_lModified = System.currentTimeMillis();
        PTMemoryRecord copy = m_Record.Copy();
        m_Store.PutRecord(copy);
        m_Record.m_nObjectID = copy.m_nObjectID;
        m_Record.m_strUUID = copy.m_strUUID;
    }

    // Class-specific checks before Store writes the object.
    protected void CheckBeforeStore()
    {
    }

    // IPTMigratable

    public String GetObjectUUID()
    {
        return m_Record.m_strUUID;
    }

    // Query columns

    public int[] GetColumnIDs()
    {
        return IsTemplated() ? Join(BASE_COLUMNS, 65536, 131072) : BASE_COLUMNS;
    }

    // The value of a query column; communities and pages also answer 65536 (template ID) and
    // 131072 (inherits the template).
    public Object GetColumn(int nPropID)
    {
        switch (nPropID)
        {
            case 1:
                return m_Record.m_nObjectID;
            case 2:
                return m_Record.m_nClassID;
            case 16:
                return GetLocalizedName();
            case 32:
                return GetLocalizedDescription();
            case 1024:
                return m_Record.m_strUUID;
            case 8192:
                return GetAccessLevel();
            case 65536:
                return IsTemplated() ? Integer.valueOf(m_Record.GetAttributeAsInt("template", 0)) : null;
            case 131072:
                return IsTemplated() ? Boolean.valueOf(m_Record.GetAttributeAsBoolean("inherit")) : null;
            default:
                return null;
        }
    }

    private boolean IsTemplated()
    {
        return 512 == m_Record.m_nClassID || 514 == m_Record.m_nClassID;
    }

    // Column IDs joined with more IDs.
    protected static int[] Join(int[] arrFirst, int... arrMore)
    {
        int[] arr = new int[arrFirst.length + arrMore.length];
        System.arraycopy(arrFirst, 0, arr, 0, arrFirst.length);
        System.arraycopy(arrMore, 0, arr, arrFirst.length, arrMore.length);
        return arr;
    }
}
