// Stand-in for the absent portal server API: migration status and history (global object 56).
package com.lansadex.server;

public interface IPTMigrationManager
{
    int QueryMigrationStatus(int nClassID, int nObjectID);

    // Rows with the comment (262144), date (1048576) and source portal UUID (524288).
    IPTQueryResult QueryMigrationHistory(int nClassID, int nObjectID);

    void BulkSetMigrationStatus(int nClassID, int[] arrObjectIDs, int nStatus, String strComment);

    // Object[] { class ID, object ID } (Integer), or null.
    Object UUIDToObjectID(String strUUID);
}
