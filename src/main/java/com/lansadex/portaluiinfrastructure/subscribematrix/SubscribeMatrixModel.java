/*
 * Editor model that delegates the real work to the MultiObjectsSubscribeModel stored under the
 * editor's storage name. Starting the editor resets the finish flag and initializes that model
 * from the form data and user session. Saving forwards form data only for the SubscribeMatrix
 * page. Finishing runs the delegate's Finish and raises an inline error when the resulting job ID
 * is -1. The object-editor accessors return null or 0, except the folder access list, which comes
 * from the delegate.
 */
package com.lansadex.portaluiinfrastructure.subscribematrix;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.IObjEditorModelRO;
import com.lansadex.server.IPTAccessList;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.editor.EditorModel;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;

public class SubscribeMatrixModel  extends  EditorModel implements IObjEditorModelRO
{
    private  static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.subscribematrix.SubscribeMatrixModel");
    public  static final  String STR_MVC_CLASS_NAME = "SubscribeMatrix";
    public  static final  String BR_ELEMENT = "<BR>";
    /**
     * Reset to false when the editor starts and set to true once Finish has run.
     */
    private boolean m_bHasExecutedFinish;
    public SubscribeMatrixModel()
    {
    }

    public boolean CheckEditorAccessAndStart(XPHashtable _htFormData)
    {
        m_bHasExecutedFinish = false;
      
        // The result of the delegate's initialization decides whether the editor starts.
        return ((MultiObjectsSubscribeModel)m_asOwner.GetModel(SubscribeMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE)).InitializeMultiObjsSubscribePage(_htFormData,(IPTSession)m_asOwner.GetUserSession());
    }

    public Object Create()
    {
        return new SubscribeMatrixModel();
    }

    public void Finish()
    {
    	((MultiObjectsSubscribeModel)m_asOwner.GetModel(SubscribeMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE)).Finish();
    	// A job ID of -1 after Finish marks failure and is reported through RaiseError; the flag
    	// below is set even then.
    	if ( -1 == ((MultiObjectsSubscribeModel)m_asOwner.GetModel(SubscribeMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE)).GetJobID() )
            RaiseError((new StringBuilder()).append(m_asOwner.GetString(1701, "ptmsgs_portaladminmsgs")).append("<BR>").toString());
        m_bHasExecutedFinish = true;
    }

	  public boolean HasExecutedFinish()
	  {
	      return m_bHasExecutedFinish;
	  }

    public String GetName()
    {
        return "SubscribeMatrix";
    }

    /**
     * Returns 1 whatever the page name; pages other than SubscribeMatrix save nothing.
     */
    public int SavePage(String _sPageName, XPHashtable _htFormData)
    {
        if(_sPageName.equals(STR_MVC_CLASS_NAME))
        	((MultiObjectsSubscribeModel)m_asOwner.GetModel(SubscribeMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE)).SaveSection(_htFormData);
        return 1;
        
    }

    //##IObjEditorModelRO
	  public IPTAccessList GetCurrentFolderACL() {
	  	  return ((MultiObjectsSubscribeModel)m_asOwner.GetModel(SubscribeMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE)).GetCurrentFolderACL();
	  }
	  
	  /**
	   * Raises a friendly error for the current user, shown on the same page rather than a
	   * separate one, tied to this activity space and cleared when the activity space changes.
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
	  
	  /**
	   * This and the accessors below return fixed 0 or null values.
	   */
	  public int GetClassID()
	  {
	  	  return 0;
	  }
	  
	  public IPTObject GetObject()
	  {
	  	return null;
	  }
	  
	  public IPTSession GetPTSession()
	  {
	  	  return null;
	  }
	  
	  public String GetObjectDescription()
	  {
	  	  return null;
	  }
	  
	  public int GetObjectID()
	  {
	  	  return 0;
	  }
	  
	  public String GetObjectName()
	  {
	  	  return null;
	  }
	  
	  public String GetParentFolderPath()
	  {
	  	  return null;
	  }
}
