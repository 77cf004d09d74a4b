// Stand-in for the absent portal server: an object's access list, over the entries of the opened
// object's copy (written back by Store).
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.HashSet;

import com.lansadex.server.IPTAccessList;
import com.lansadex.server.IPTAccessListEntry;
import com.lansadex.server.marshalers.PTException;

public class PTMemoryAccessList implements IPTAccessList
{
    private final PTMemoryStore m_Store;
    private final ArrayList<PTMemoryAccessEntry> m_alEntries;

    public PTMemoryAccessList(PTMemoryStore store, ArrayList<PTMemoryAccessEntry> alEntries)
    {
        m_Store = store;
        m_alEntries = alEntries;
    }

    public int GetCount()
    {
        return m_alEntries.size();
    }

    public IPTAccessListEntry GetItem(int nIndex)
    {
        return m_alEntries.get(nIndex);
    }

    public IPTAccessListEntry Find(int nClassID, int nObjectID)
    {
        for (PTMemoryAccessEntry entry : m_alEntries)
        {
            if (entry.GetClassID() == nClassID && entry.GetObjectID() == nObjectID)
            {
                return entry;
            }
        }
        return null;
    }

    public void Add(int nClassID, int nObjectID, int nAccessLevel, String strName, int nIndex, boolean bReadOnly)
    {
        if ((1 != nClassID && 2 != nClassID) || null == m_Store.GetRecord(nClassID, nObjectID))
        {
            throw new PTException("No user or group " + nClassID + "/" + nObjectID + " to add to the access list.", -2147205114);
        }
        // A principal appears once: a new entry replaces the old one.
        PTMemoryAccessEntry old = (PTMemoryAccessEntry) Find(nClassID, nObjectID);
        if (null != old)
        {
            m_alEntries.remove(old);
        }
        PTMemoryAccessEntry entry = new PTMemoryAccessEntry(m_Store, nClassID, nObjectID, nAccessLevel, strName, bReadOnly);
        if (nIndex < 0 || nIndex > m_alEntries.size())
        {
            m_alEntries.add(entry);
        }
        else
        {
            m_alEntries.add(nIndex, entry);
        }
    }

    public void Remove(int nIndex)
    {
        m_alEntries.remove(nIndex);
    }

    // Whether the users and groups with admin access (15) differ from the other list's.
    public boolean IsAdminModified(IPTAccessList ptOtherACL)
    {
        return !AdminSet(this).equals(AdminSet(ptOtherACL));
    }

    private static HashSet<String> AdminSet(IPTAccessList acl)
    {
        HashSet<String> set = new HashSet<String>();
        for (int i = 0; i < acl.GetCount(); i++)
        {
            IPTAccessListEntry entry = acl.GetItem(i);
            if (15 == entry.GetAccessLevel())
            {
                set.add(entry.GetClassID() + "/" + entry.GetObjectID());
            }
        }
        return set;
    }
}
