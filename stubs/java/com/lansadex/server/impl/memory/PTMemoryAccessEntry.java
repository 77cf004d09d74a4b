// Stand-in for the absent portal server: one entry of an access list, a user (class 1) or group
// (class 2) with an access level (1 read, 3 select, 7 edit, 15 admin).
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTAccessListEntry;

public class PTMemoryAccessEntry implements IPTAccessListEntry
{
    private final PTMemoryStore m_Store;
    private final int m_nClassID;
    private final int m_nObjectID;
    private int m_nAccessLevel;
    // null: the principal's stored name.
    private final String m_strName;
    private final boolean m_bReadOnly;

    public PTMemoryAccessEntry(PTMemoryStore store, int nClassID, int nObjectID, int nAccessLevel, String strName, boolean bReadOnly)
    {
        m_Store = store;
        m_nClassID = nClassID;
        m_nObjectID = nObjectID;
        m_nAccessLevel = nAccessLevel;
        m_strName = strName;
        m_bReadOnly = bReadOnly;
    }

    public PTMemoryAccessEntry Copy()
    {
        return new PTMemoryAccessEntry(m_Store, m_nClassID, m_nObjectID, m_nAccessLevel, m_strName, m_bReadOnly);
    }

    public int GetClassID()
    {
        return m_nClassID;
    }

    public int GetObjectID()
    {
        return m_nObjectID;
    }

    public String GetName()
    {
        if (null != m_strName)
        {
            return m_strName;
        }
        PTMemoryRecord principal = m_Store.GetRecord(m_nClassID, m_nObjectID);
        return (null == principal) ? null : principal.m_strName;
    }

    public int GetAccessLevel()
    {
        return m_nAccessLevel;
    }

    public void SetAccessLevel(int nAccessLevel)
    {
        m_nAccessLevel = nAccessLevel;
    }

    public boolean GetReadOnly()
    {
        return m_bReadOnly;
    }
}
