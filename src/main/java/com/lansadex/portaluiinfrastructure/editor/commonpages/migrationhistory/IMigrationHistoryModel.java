/*
 * Writable migration history model: reads the current status and history items, and lets callers
 * set the approval flag and store an object's migration status.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory;

import com.lansadex.uiinfrastructure.activityspace.IModel;

public interface IMigrationHistoryModel extends IModel
{
    boolean IsStandalone();
    boolean ShouldDisplayApproval();
    void SetApprovedForMigration(final boolean _bApproved);
    void StoreMigrationStatus(final int nClassID, final int nObjectID);
    MigrationHistoryItem GetHistoryItem(final int _nIndex);
    int GetNumHistoryItems();
    int GetCurrentMigrationStatus();
}
