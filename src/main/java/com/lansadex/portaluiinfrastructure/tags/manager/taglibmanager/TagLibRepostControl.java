/*
 * Handles read-only repost actions for the tag library editor page. PerformReadOnlyAction runs the
 * base handling first, then passes the action and posted form data to the "TagLibList" list
 * control, and then, for the two reload codes, asks the TagLibModel to reload either the checked
 * libraries or all of them. If a reload fails, the page status is set to 2. A serious UI error
 * with a localized message is then recorded if the owner has no queued errors; otherwise the
 * exception is only logged.
 */
package com.lansadex.portaluiinfrastructure.tags.manager.taglibmanager;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.editor.EditorRepostControl;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.expandablelist.ExpListControl;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;

public class TagLibRepostControl extends EditorRepostControl
{
	/** Logging for this class. */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), 
		"com.lansadex.portaluiinfrastructure.tags.manager.taglibutility.TagLibRepostControl");
	
	/** Name of the MVC class. */
	public static final String STR_MVC_CLASS_NAME = "TagLib";

	/** Action constants for TagLibRepostControl. */
	public static final int POSTTOSELF_ACTION_RELOAD = 50;
	public static final int POSTTOSELF_ACTION_RELOAD_ALL = 51;
	
	protected void PerformReadOnlyAction(int _nAction)
	{
        // The base class handles the action before the list control and the reload logic see it.
        super.PerformReadOnlyAction(_nAction);

        ((ExpListControl)m_asOwner.GetControl("TagLibList")).PerformRepostAction( _nAction, m_htFormData);

        // Any action other than 50 or 51 skips both cases here; only the base class and the list
        // control handle it.
        switch(_nAction)
        {
            case POSTTOSELF_ACTION_RELOAD:
            {
            	ExpListModel myExpListModel=((ExpListModel)m_asOwner.GetModel("TagLibList"));
            	// The indices of the checked rows come from the list model, read from the same
            	// posted form data the list control just received.
            	int[] selectedItems=myExpListModel.GetArrayOfObjToDelete(m_htFormData);
            	try
            	{
            		((TagLibModel)m_model).ReloadCheckedLibraries(selectedItems);
            	}
            	catch(Exception e)
            	{
            		m_nPageStatus=2;
            		IXPEnumerator arrErrors=UIErrorHandler.GetErrors(m_asOwner.GetSubSession(),m_asOwner.GetApplication(),m_asOwner,true,true);
            		// When the enumerator has no first element, no errors are queued yet, so a new
            		// UI error is set; otherwise the existing errors are kept and the exception is
            		// only logged.
            		if(!arrErrors.MoveNext())
            		{
            			GeneralHelpers.SetUIError(m_asOwner,OpenLogService
            					.GetComponent("Portal_UI_Infrastructure"), 
            					"EditorRepostControl::PerformAction", e, 
            					false, UIErrorLevel.SERIOUS, m_asOwner.GetString(782,"ptmsgs_portalcommonmsgs"));
            		}
            		else
            		{
            			log.Error(e,"Unable to reload selected tag libraries.");
            		}
            	}
                break;
            }
            // Unlike the reload case, this one reads no selection and reloads every library.
            case POSTTOSELF_ACTION_RELOAD_ALL:
            {
            	try
            	{
            		((TagLibModel)m_model).ReloadAllLibraries();
            	}
            	catch(Exception e)
            	{
            		m_nPageStatus=2;
            		IXPEnumerator arrErrors=UIErrorHandler.GetErrors(m_asOwner.GetSubSession(),m_asOwner.GetApplication(),m_asOwner,true,true);
            		if(!arrErrors.MoveNext())
            		{
            			GeneralHelpers.SetUIError(m_asOwner,OpenLogService
            					.GetComponent("Portal_UI_Infrastructure"), 
            					"EditorRepostControl::PerformAction", e, 
            					false, UIErrorLevel.SERIOUS, m_asOwner.GetString(783,"ptmsgs_portalcommonmsgs"));
            		}
            		else
            		{
            			log.Error(e,"Unable to reload all tag libraries.");
            		}
            	}
                break;
            }
        }
        
	}
	
	/**
	 * <p>Method for factory support of TagLibRepostControl.</p>
	 * 
	 * @return new instance of this class.
	 */
	public Object Create() {
		// Each call returns a new instance for the factory.
		return new TagLibRepostControl();
	}

	/**
	 * @return name of the MVC class
	 */
	public String GetName() {
		return STR_MVC_CLASS_NAME;
	}
}
