// Stand-in for the absent portal server: subscribes groups to communities (as members) and to
// portlets in bulk. Job scheduling is a plain stand-in: ScheduleImmediateJob does the work at
// once and records it as a job.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.server.IPTBulkSubscriber;

public class PTMemoryBulkSubscriber implements IPTBulkSubscriber
{
    private final PTMemorySession m_Session;
    // { class ID, object ID, group IDs } per call of SetBulkSubscription.
    private final ArrayList<Object[]> m_alSubscriptions = new ArrayList<Object[]>();

    public PTMemoryBulkSubscriber(PTMemorySession session)
    {
        m_Session = session;
    }

    public void SetBulkSubscription(int nClassID, int nObjectID, int[] arrGroupIDs)
    {
        m_alSubscriptions.add(new Object[] { nClassID, nObjectID, arrGroupIDs.clone() });
    }

    // Groups already subscribed keep their member type.
    public int ScheduleImmediateJob()
    {
        int nSubscribed = 0;
        for (Object[] arrSubscription : m_alSubscriptions)
        {
            PTMemoryRecord object = m_Session.GetStore().GetRecord((Integer) arrSubscription[0], (Integer) arrSubscription[1]);
            if (null == object || m_Session.GetStore().GetAccessLevel(object.m_alACL, m_Session.GetUserID()) < 3)
            {
                continue;
            }
            for (int nGroupID : (int[]) arrSubscription[2])
            {
                if (!object.m_mapMembers.containsKey(nGroupID))
                {
                    object.m_mapMembers.put(nGroupID, (512 == object.m_nClassID) ? 1 : 0);
                    nSubscribed++;
                }
            }
        }
        m_alSubscriptions.clear();
        return m_Session.CreateJob("Bulk subscription", nSubscribed + " subscriptions added");
    }
}
