/*
 * Backs the migration history page with data from the migration manager, which it opens through
 * the user session. InitializeHistory loads the current status and fills the item list that the
 * view reads by index. SaveSection records whether the approval checkbox was posted, and
 * StoreMigrationStatus later uses that flag, for admins only, to write the object's status.
 * ShouldDisplayApproval combines the loaded status with the admin check, so InitializeHistory has
 * to run before it gives a meaningful answer.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTMigrationManager;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.editor.EditorHelperModel;

public class MigrationHistoryPluginModel extends EditorHelperModel implements IMigrationHistoryModel, IMigrationHistoryModelRO
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory.MigrationHistoryPluginModel");       
    public static final String STR_MVC_CLASS_NAME = "MigrationHistoryPlugin";
    
    /**
     * MigrationHistoryItem entries in query row order; empty until InitializeHistory adds to it.
     */
    private XPArrayList m_arrList = null;
    /**
     * Stays 0 until InitializeHistory sets it from the migration manager.
     */
    private int m_nCurrentMigrationStatus;
    /**
     * Set by SaveSection or SetApprovedForMigration and read back through
     * IsMigrationCheckboxChecked.
     */
    private boolean m_bApprovedForMigration;
    
    public MigrationHistoryPluginModel()
    {
        m_arrList = new XPArrayList();
    }
    
    public void CleanupTempData()
    {
    }

    /**
     * Returns a fresh instance with its own empty list and default status and flag; nothing is
     * taken over from this instance.
     */
    public Object Create()
    {
        return new MigrationHistoryPluginModel();
    }

    public int GetCurrentMigrationStatus()
    {
        return m_nCurrentMigrationStatus;
    }

    public MigrationHistoryItem GetHistoryItem(final int _nIndex)
    {
        return (MigrationHistoryItem)m_arrList.GetElement(_nIndex);
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public int GetNumHistoryItems()
    {
        return m_arrList.GetSize();
    }

    /**
     * Sets the current status first, then appends one item per history row, reading the comment,
     * date and source UUID by column from each row. Any exception is logged and yields false; a
     * status or items stored before the failure are kept.
     */
    public boolean InitializeHistory(final int nClassID, final int nObjectID)
    {
        try
        {
            IPTSession ptSession = (IPTSession)m_asOwner.GetUserSession();
    
            IPTMigrationManager ptMM = (IPTMigrationManager)ptSession.OpenGlobalObject(56, false);
            
            m_nCurrentMigrationStatus = ptMM.QueryMigrationStatus(nClassID, nObjectID);
            
            IPTQueryResult ptQRHistory  = ptMM.QueryMigrationHistory(nClassID, nObjectID);
            
            for(int i = 0, nCount = ptQRHistory.RowCount(); i < nCount; i++)
            {
                String strMigrationComment = ptQRHistory.ItemAsString(i, 262144);
                XPDateTime xpdtMigration = ptQRHistory.ItemAsXPDateTime(i, 1048576);
                String strMigrationSourcePortalUUID = ptQRHistory.ItemAsString(i, 524288);
                
                MigrationHistoryItem mhi = new MigrationHistoryItem(xpdtMigration, strMigrationComment, strMigrationSourcePortalUUID, m_asOwner);
                
                m_arrList.Add(mhi);
            }
            return true;
        }
        catch(Exception e)
        {
        	log.Error(e, "MigrationHistoryPluginModel: Unable to initialize history.");
            return false;
        }
    }

    public boolean IsStandalone()
    {
        return false;
    }
    
    public boolean ShouldDisplayApproval()
    {
        // When the loaded status is 2 the approval row is not shown; for any other status, for
        // example 0, it is shown only if the session user is an admin.
        if (2 == m_nCurrentMigrationStatus)
        {
            return false;
        }
        else
        {
            IPTSession ptSession = (IPTSession)m_asOwner.GetUserSession();
            return LansadexHelpers.CheckCurrentUserIsAdmin(ptSession);
        }
    }
    
    public void StoreMigrationStatus(final int nClassID, final int nObjectID)
    {
        IPTSession ptSession = (IPTSession)m_asOwner.GetUserSession();

        // Nothing is written unless the user is an admin and the model registered as
        // "MigrationHistoryPlugin" has its approval flag set.
        if (LansadexHelpers.CheckCurrentUserIsAdmin(ptSession) && ((MigrationHistoryPluginModel) (m_asOwner.GetModel("MigrationHistoryPlugin"))).IsMigrationCheckboxChecked())
        {
            try
            {
                IPTMigrationManager ptMM = (IPTMigrationManager)ptSession.OpenGlobalObject(56, false);

                // Set the status to 1 first, then to 2
                ptMM.BulkSetMigrationStatus(nClassID, new int[]{nObjectID}, 1, "");
                ptMM.BulkSetMigrationStatus(nClassID, new int[]{nObjectID}, 2, "");              
            }
            catch (Exception e)
            {
                // Failures are only logged and not passed on; if the second call throws, the first
                // one has already been applied.
                log.Error("MigrationHistoryPluginModel::SaveMigrationStatus Unable to save the migration status. The following exception happened: " + e);
            }
        }
    }
    
    public void SetApprovedForMigration(final boolean bApproved) 
    {
        m_bApprovedForMigration = bApproved;
    }
    
    public boolean IsMigrationCheckboxChecked()
    {
        return m_bApprovedForMigration;
    }
    
	public int SaveSection(XPHashtable _htFormData) 
	{
	    // Browsers submit a checkbox only when it is checked, so the presence of the key alone
	    // decides the flag and its value is not read. Returns 1 in either case.
	    if(_htFormData.ContainsKey(MigrationHistoryView.HTMLCHECKBOX_MIGRATION))
	    {
            m_bApprovedForMigration = true;
        }
	    else
	    {
	        m_bApprovedForMigration = false;
	    }
        return 1;
	}
}
