/*
 * Read-only side of the migration history model, used for rendering: status, history items,
 * whether to show approval, and the checkbox state.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory;

import com.lansadex.uiinfrastructure.activityspace.IModelRO;

public interface IMigrationHistoryModelRO extends IModelRO
{
    boolean IsStandalone();
    boolean ShouldDisplayApproval();
    boolean IsMigrationCheckboxChecked();
    MigrationHistoryItem GetHistoryItem(final int _nIndex);
    int GetNumHistoryItems();
    int GetCurrentMigrationStatus();
}
