// Stand-in for the absent portal server: a user group (class 2). Settings: groups (the groups it
// belongs to), admin (its members are administrators), rights (activity rights of its members).
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTUserGroup;
import com.lansadex.server.marshalers.PTException;

public class PTMemoryGroup extends PTMemoryObject implements IPTUserGroup
{
    public PTMemoryGroup(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }

    public IPTQueryResult QueryDirectChildGroups()
    {
        ArrayList<PTMemoryObject> alChildren = new ArrayList<PTMemoryObject>();
        for (PTMemoryObject group : m_Session.GetReadableObjects(2))
        {
            if (group.GetRecord().m_alLinks.contains(m_Record.m_nObjectID))
            {
                alChildren.add(group);
            }
        }
        return PTMemoryQuery.Run(alChildren, -1, null, PTMemoryQuery.SortOn(16), 0, -1);
    }

    // The users in this group, directly or (bDirectOnly false) through its child groups.
    public IPTQueryResult QueryUsers(boolean bDirectOnly, boolean bIncludeDisabled)
    {
        ArrayList<PTMemoryObject> alUsers = new ArrayList<PTMemoryObject>();
        for (PTMemoryObject user : m_Session.GetReadableObjects(1))
        {
            boolean bMember = bDirectOnly ? user.GetRecord().m_alLinks.contains(m_Record.m_nObjectID)
                : m_Store.GetGroupClosure(1, user.GetObjectID()).contains(m_Record.m_nObjectID);
            if (bMember && (bIncludeDisabled || !user.GetRecord().GetAttributeAsBoolean("disabled")))
            {
                alUsers.add(user);
            }
        }
        return PTMemoryQuery.Run(alUsers, -1, null, PTMemoryQuery.SortOn(16), 0, -1);
    }

    // A group may not end up inside itself.
    protected void CheckBeforeStore()
    {
        ArrayList<Integer> alToVisit = new ArrayList<Integer>(m_Record.m_alLinks);
        ArrayList<Integer> alVisited = new ArrayList<Integer>();
        while (!alToVisit.isEmpty())
        {
            Integer nGroupID = alToVisit.remove(0);
            if (nGroupID.intValue() == m_Record.m_nObjectID)
            {
                throw new PTException("The group would contain itself.", -2147205083);
            }
            PTMemoryRecord group = m_Store.GetRecord(2, nGroupID);
            if (null != group && !alVisited.contains(nGroupID))
            {
                alVisited.add(nGroupID);
                alToVisit.addAll(group.m_alLinks);
            }
        }
    }
}
