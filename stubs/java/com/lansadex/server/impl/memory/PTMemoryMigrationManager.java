// Stand-in for the absent portal server: migration status (2 approved for migration) and history
// of objects (global object 56). History rows (migrations from other portals) come from the data
// file's history lines.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.server.IPTMigrationManager;
import com.lansadex.server.IPTQueryResult;

public class PTMemoryMigrationManager implements IPTMigrationManager
{
    private final PTMemorySession m_Session;

    public PTMemoryMigrationManager(PTMemorySession session)
    {
        m_Session = session;
    }

    public int QueryMigrationStatus(int nClassID, int nObjectID)
    {
        return m_Session.GetStore().GetMigrationStatus(nClassID, nObjectID);
    }

    // Rows: 262144 comment, 1048576 date, 524288 source portal UUID.
    public IPTQueryResult QueryMigrationHistory(int nClassID, int nObjectID)
    {
        ArrayList<Object[]> alRows = new ArrayList<Object[]>();
        for (Object[] arrEntry : m_Session.GetStore().GetMigrationHistory(nClassID, nObjectID))
        {
            alRows.add(arrEntry.clone());
        }
        return new PTMemoryQueryResult(new int[] { 262144, 1048576, 524288 }, alRows, false);
    }

    public void BulkSetMigrationStatus(int nClassID, int[] arrObjectIDs, int nStatus, String strComment)
    {
        for (int nObjectID : arrObjectIDs)
        {
            m_Session.GetStore().SetMigrationStatus(nClassID, nObjectID, nStatus);
        }
    }

    // { class ID, object ID } of the object with this UUID, or null.
    public Object UUIDToObjectID(String strUUID)
    {
        PTMemoryRecord record = (null == strUUID) ? null : m_Session.GetStore().FindByUUID(strUUID.trim());
        return (null == record) ? null : new Object[] { record.m_nClassID, record.m_nObjectID };
    }
}
