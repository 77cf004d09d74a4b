package com.lansadex.portaluiinfrastructure.editor;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory.MigrationHistoryPluginModel;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.editor.EditorModel;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;

/**
 * GbObjEditorModel - Editor model for editing a global object
 */
public abstract class GbObjEditorModel extends EditorModel
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.editor.GbObjEditorModel");

	/**
	 * Name of the global object ID QS var
	 */	
	public static final String EDITOR_QS_INT_QS_GLOBAL_OBJECT_ID = "globalObjectID";
	/**
	 * Session object
	 */
	protected IPTSession m_Session;
	/**
	 * Global object being edited
	 */
	protected Object m_ptGlobalObject;
	/**
	 * ID of object that is being edited
	 */
	protected int m_nGlobalObjectID = -1;

		/**
		 * Should be called from OnStartEditor()
		 * @param _htFormData the hashtable of QS and Form data from the request.
		 */
		public boolean CheckEditorAccessAndStart(XPHashtable _htFormData)
	{
		// The access check runs first. Without activity right 31, an error is raised and the
		// method returns false before the query string is read or any object is opened.
		if(!m_Session.GetSessionInfo().CheckForActivityRight(31))
		{
			//build error
			UIError myError = new UIError(UIErrorLevel.SERIOUS,UIErrorScope.CURRENT_USER,null,m_asOwner.GetString(429, "ptmsgs_portalinfrastructure"),null);
			//register error
			UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
			return false;
		}	
				
		// This must run before OpenGlobalObject, because it sets m_nGlobalObjectID. If the query
		// string has no ID, the previous value is kept, which starts at -1.
		SetMemberVariablesFromQS(_htFormData);
		//Need to fetch object.
		try
		{
			// A failed open is reported as a UI error rather than thrown. Startup still continues
			// and returns true, and m_ptGlobalObject keeps its previous value.
			m_ptGlobalObject = m_Session.OpenGlobalObject(m_nGlobalObjectID,false);
		}
		catch (Exception e)
		{
			GeneralHelpers.SetUIError(m_asOwner, OpenLogService.GetComponent("Portal_UI_Infrastructure"),"GbObjEditorModel::CheckEditorAccessAndStart",
				e, true, UIErrorLevel.SERIOUS, m_asOwner.GetString(152,"ptmsgs_portalinfrastructure"));
		}
		// Expects the owner to have a "MigrationHistoryPlugin" model of type
		// MigrationHistoryPluginModel. It receives the same ID used for the open above.
		StartMigrationHistory();
		DoTaskOnStartEditor(_htFormData);
		return true;
	}

	/**
	 * @return the object
	 */
	public Object GetGlobalObject()
	{
		return m_ptGlobalObject;
	}
	
	/**
	 * @return the session, as a IPTSession
	 */
	public IPTSession GetPTSession()
	{
		return m_Session;
	}

	/**
	 * Needed to set the session. 
	 */
	@Override
	public void Init(AActivitySpace parent)
	{
		super.Init(parent);
		// CheckEditorAccessAndStart reads m_Session, so Init must run before it.
		m_Session = (IPTSession)parent.GetUserSession();
	}
	
	/**
	 * Sets the global object ID.
	 * @param _nGbObjectID the global object ID.
	 */
	public void SetGlobalObjectID(int _nGbObjectID)
	{
		m_nGlobalObjectID = _nGbObjectID;
	}

	/**
	 * Determines the property values based upon QS values.
	 * @param _htFormData the HashTable of the form and QS data from the previous request, or if the call is made prior to submission, the request itself. Not null.
	 */
	public void SetMemberVariablesFromQS(XPHashtable _htFormData)
	{
		// Only the first value is used. A missing key or an empty array leaves the ID unchanged
		// and only logs a warning.
		String[] data = (String[])_htFormData.GetElement(EDITOR_QS_INT_QS_GLOBAL_OBJECT_ID);
		if(null != data && 0 != data.length)
		{
			SetGlobalObjectID(XPConvert.ToInteger(data[0]));
			log.Debug("GbObjEditorModel::SetMemberVariablesFromQS Global Object ID: " + data[0]);
		}
		else
		{
			log.Warn("GbObjEditorModel::SetMemberVariablesFromQS Global Object ID was not in Query String.");
		}
	}
	
	/**
	 * Handles any initialization needed for the migration history
	 */
	protected void StartMigrationHistory()
	{
		MigrationHistoryPluginModel migrationM = (MigrationHistoryPluginModel)m_asOwner.GetModel("MigrationHistoryPlugin");

		migrationM.InitializeHistory(0, m_nGlobalObjectID);		
	}
}
