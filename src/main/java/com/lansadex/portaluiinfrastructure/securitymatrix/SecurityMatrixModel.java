/*
 * Backs the security matrix editor by forwarding its start-up check, save, finish and ACL queries
 * to the MultiObjectsSecurityModel stored under the editor's shared storage name; many
 * single-object accessors just return fixed 0, false or null values. PropagateSecurityUsingABO
 * treats the first object of that model as an admin folder. It locks the folder, sets its job
 * type, stores and unlocks it, then schedules an immediate job. It records the job's id and
 * localized name, plus the localized name of admin folder 6, for the getters below. Failures are
 * logged and shown as a friendly UI error instead of being thrown.
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.server.IPTAccessList;
import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTJob;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTScheduledOperation;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.editor.EditorModel;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;

public class SecurityMatrixModel 
                        extends EditorModel
                        implements ISecurityMatrixModelRO
{
    private static OpenLogger log = OpenLogService.GetLogger( OpenLogService.GetComponent("Portal_UI_Infrastructure"),
                                                  "com.lansadex.portaluiinfrastructure.securitymatrix.SecurityMatrixModel" ); 
    
    public static final String STR_MVC_CLASS_NAME = "SecurityMatrix";
    public static final String BR_ELEMENT = "<BR>";

    
    /**
     * Job id from the last propagation: -1 when scheduling failed, 0 before any call.
     */
    private int m_nABOJobID;
    private String m_sABOJobName;
    /**
     * Set to an empty string when the lookup in PropagateSecurityUsingABO fails.
     */
    private String m_sABOFolderJobCreatedInName;
    
    
    public SecurityMatrixModel()
    {
    }
    
    /**
     * Start-up is decided entirely by the multi-object model, which receives the form data and the
     * user session.
     */
    public boolean CheckEditorAccessAndStart( XPHashtable _htFormData )
    {
        MultiObjectsSecurityModel myModel = (MultiObjectsSecurityModel)m_asOwner.GetModel(SecurityMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SECURITY);
        return myModel.InitializeMultiObjsSecurityPage(_htFormData, (IPTSession)m_asOwner.GetUserSession());
    }

    public Object Create() 
    {
        return new SecurityMatrixModel();
    }

    
    public void Finish() 
    {        
        MultiObjectsSecurityModel myModel = (MultiObjectsSecurityModel)m_asOwner.GetModel(SecurityMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SECURITY);
        myModel.Finish();
    }

    
    public String GetName() 
    {
        return STR_MVC_CLASS_NAME;
    }
   
    
    /**
     * This accessor and the ones after it, through GetSubPortalName, return constant 0, false or
     * null; the per-object data stays in the multi-object model.
     */
    public int GetObjectID()
    {
        return 0;
    }
    
    
    public int GetClassID()
    {
        return 0;
    }
    
    
    public String GetObjectName()
    {
        return null;
    }
    
    
    public String GetObjectDescription()
    {
        return null;
    }
    
    
    public IPTObject GetObject()
    {
        return null;
    }
    
    
    public String GetParentFolderPath()
    {
        return null;
    }
    
    
    public IPTSession GetPTSession()
    {
        return null;
    }
    
    
    public boolean ABOJobIDToDisplay()
    {
        return false;
    }

    
    public ASURL GetEditObjectURL(int _nClassID, int _nObjectID)
    {
        return null;
    }
    
    
    public int GetNumSubPortals()
    {
        return 0;
    }

   public String GetRegularFolderID() {
      return null;
   }

    
    public String GetSelectedSubPortalID()
    {
        return null;
    }
    
    
    public String GetSubPortalID(int pos)
    {
        return null;
    }
    
    
    public String GetSubPortalName(int pos)
    {
        return null;
    }

    
    /**
     * Only the SecurityMatrix page is saved, through the multi-object model's SaveSection; other
     * page names do nothing, and 1 is returned either way.
     */
    public int SavePage( String _sPageName, XPHashtable _htFormData ) 
    { 
        if (_sPageName.equals( STR_MVC_CLASS_NAME ))
        {
            MultiObjectsSecurityModel myModel = (MultiObjectsSecurityModel)m_asOwner.GetModel(SecurityMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SECURITY);
            myModel.SaveSection( _htFormData );
        }
        return 1;
    }
   
   public IPTAccessList GetCurrentFolderACL()
   {
      MultiObjectsSecurityModel myModel = (MultiObjectsSecurityModel)m_asOwner.GetModel(SecurityMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SECURITY);
      return myModel.GetCurrentFolderACL();
   }

   public boolean IsAdminModifiedOnFolder( IPTAccessList _ptOldACL )
   {
       MultiObjectsSecurityModel myModel = (MultiObjectsSecurityModel)m_asOwner.GetModel(SecurityMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SECURITY);
       return myModel.IsAdminModifiedOnFolder( _ptOldACL );
   }
    
    public void PropagateSecurityUsingABO(boolean bPropagateAllACLs)
    {
        IPTSession mySession = (IPTSession)m_asOwner.GetUserSession();
        
        IPTScheduledOperation ptOp;
        IPTJob myTempJob;
        IPTAdminFolder ptFolder;
        try
        {
            // Element 0 of the multi-object model's array is taken as the admin folder; if it is
            // not one, the cast throws and the catch below records job id -1 and shows the error.
            ptFolder = (IPTAdminFolder)((MultiObjectsSecurityModel)m_asOwner.GetModel(SecurityMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SECURITY)).GetObjectArray().GetElement(0);

            //Propagate the AdminFolder ACL unchanged over all the children.
            IPTServerContext ptSC = (IPTServerContext)ptFolder;
            // The folder is locked before its job type changes; the finally block unlocks it even
            // when SetJobType or Store throws.
            ptSC.LockObject();

            int nAdminFolderJobType;
            //Job type 1 propagates to all nodes, job type 3 to leaf nodes only
            if(bPropagateAllACLs)
            {
                nAdminFolderJobType = 1;
            }
            else
            {
                nAdminFolderJobType = 3;
            }
            try
            {
                ptFolder.SetJobType( nAdminFolderJobType );
                ptSC.Store();
            }
            finally
            {
                ptSC.UnlockObject();
            }

            // Scheduling comes after the store and unlock, so the new job type is already saved
            // when the job is created.
            ptOp = (IPTScheduledOperation)ptFolder;
            m_nABOJobID = ptOp.ScheduleImmediateJob();
            //Object manager 256 holds the jobs
            myTempJob = (IPTJob)mySession.GetObjectManagers( 256 ).Open(m_nABOJobID,false);
            m_sABOJobName = myTempJob.GetLocalizedName();        
        }
        catch (Exception ex) 
        {
            // -1 tells GetABOJobID callers that no job exists; m_sABOJobName keeps whatever value
            // it had before.
            m_nABOJobID = -1;
            
            //log the error
            log.Error(m_asOwner.GetString(1701, "ptmsgs_portaladminmsgs") + 20);
            //then display the generic error to the user.
            RaiseError(m_asOwner.GetString(1701, "ptmsgs_portaladminmsgs") + BR_ELEMENT);
        }
        
        try
        {
            // This lookup runs in its own try, so the folder name is fetched even when scheduling
            // failed.
            IPTAdminFolder myTempAdminFolder = (IPTAdminFolder)(mySession.GetAdminCatalog().OpenAdminFolder(6,false));      
            m_sABOFolderJobCreatedInName = myTempAdminFolder.GetLocalizedName();
        }
        catch (Exception ex) 
        {
            m_sABOFolderJobCreatedInName = "";
            log.Error(ex, "SecurityMatrixModel:PropagateSecurityUsingABO " + "Could not get localized name of folder with Id: 6");
        } 
        
    }

    public int GetABOJobID()
    {
        return m_nABOJobID;
    }
    
    public String GetCreatedJobName()
    {
        return m_sABOJobName;
    }
    
    public String GetFolderNameForCreatedJobs()
    {
        return m_sABOFolderJobCreatedInName;
    }
    
    /**
     * Builds a friendly error for the current user, using the same text for both of its messages.
     * It is shown on the current page and flagged to clear immediately and on an activity space
     * change. The error is then handed to the error handler with the sub session and application.
     */
    public void RaiseError(String strError)
    {
        UIError myError = new UIError(UIErrorLevel.FRIENDLY, UIErrorScope.CURRENT_USER, strError, strError);
        myError.SetActivitySpace(m_asOwner.GetName());
        myError.SetDisplayOnSeparatePage(false);
        myError.SetClearWithActivitySpaceChange(true);
        myError.SetImmediateClear(true);
        UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
    }
}
