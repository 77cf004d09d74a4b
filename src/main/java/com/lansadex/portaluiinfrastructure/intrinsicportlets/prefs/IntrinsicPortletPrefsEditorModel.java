/*
 * Backs a preferences editor for a portlet, reading, writing and removing settings in one of
 * several stores: per-portlet user preferences, admin gadget settings, community-wide or
 * community-portlet preferences, or plain user preferences. Start-up runs in a fixed order. Init
 * captures the session and the return URL. CheckEditorAccessAndStart then reads PageID,
 * CommunityID and PortletID from the request and resolves the portlet and the preference type. The
 * get, set and remove methods use that shared state (session, portlet, IDs, preference type) to
 * pick a store. GetRedirectAfterFinish either closes the pop-up or links back to the saved URL.
 */
package com.lansadex.portaluiinfrastructure.intrinsicportlets.prefs;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.ObjEditorModel;
import com.lansadex.server.IPTAdminSettings;
import com.lansadex.server.IPTCommunity;
import com.lansadex.server.IPTCommunityManager;
import com.lansadex.server.IPTGadget;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.editor.EditorModel;
import com.lansadex.uiinfrastructure.editor.IEditorModelRO;
import com.lansadex.uiinfrastructure.statichelpers.HTMLConstructHelpers;

public abstract class IntrinsicPortletPrefsEditorModel extends EditorModel
	implements IEditorModelRO, IIntrinsicPortletPrefsModelRO
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.intrinsicportlets.prefs.IntrinsicPortletPrefsEditorModel");

	/**
	 * Settings scopes passed to GetSettingValues, GetSettingValue, SetSettingValue and
	 * RemoveSettingValue; any other value makes the lookup return null and makes set or remove do
	 * nothing.
	 */
	public static final int SETTINGSTYPE_PORTLET = 1;
	public static final int SETTINGSTYPE_ADMIN = 2;
	public static final int SETTINGSTYPE_COMMUNITY = 3;
	public static final int SETTINGSTYPE_COMMUNITYPORTLET = 4;
	public static final int SETTINGSTYPE_USER = 5;
	
	/**
	 * Preference kinds chosen by InitializePortlet; PREF_TYPE_COMMUNITY also redirects
	 * SETTINGSTYPE_PORTLET operations to the community's current-user preferences.
	 */
	public static final int PREF_TYPE_ADMIN = 1;
	public static final int PREF_TYPE_PERSONAL = 2;
	public static final int PREF_TYPE_COMMUNITY = 3;

	protected com.lansadex.server.IPTGadget m_ptPortlet;
	protected com.lansadex.server.IPTSession m_ptSession;
	protected int m_nPageID;
	/**
	 * Stays 0 unless the request carries CommunityID; a positive value makes InitializePortlet
	 * pick community preferences when no parent portlet is available.
	 */
	protected int m_nCommunityID = 0;
	protected int m_nPortletID;
	protected int m_nPrefType;
	protected String m_strPreviousURL;

	/**
	 * SetMemberVariablesFromQS must run first, because InitializePortlet reads m_nPortletID and
	 * m_nCommunityID to decide how to find the portlet and which preference type applies. The
	 * method always returns true; failures surface as exceptions from InitializePortlet.
	 */
	public boolean CheckEditorAccessAndStart(com.lansadex.openfoundation.util.XPHashtable _htFormData)
	{
		SetMemberVariablesFromQS(_htFormData);
		InitializePortlet(_htFormData);
		DoTaskOnStartEditor(_htFormData);
		return true;
	}

	public int GetEditorType()
	{
		return super.GetEditorType();
	}

	public boolean GetHideLeftNav()
	{
		return super.GetHideLeftNav();
	}

	public void SetEnableApplyButton(boolean _bEnableApplyButton)
	{
		super.SetEnableApplyButton(_bEnableApplyButton);
	}

	public boolean GetEnableApplyButton()
	{
		return super.GetEnableApplyButton();
	}

	public boolean GetIsEditorReadOnly()
	{
		return super.GetIsEditorReadOnly();
	}

	/**
	 * Needs m_ptPortlet, which is set only in InitializePortlet, so it fails if called before the
	 * editor has started.
	 */
	public String GetPortletName()
	{
		return m_ptPortlet.GetLocalizedName();
	}

	public int GetPrefType()
	{
		return m_nPrefType;
	}

	/**
	 * In standard access style, the editor runs in a pop-up: a script that closes the window is
	 * placed on the owner's "ClosePopUp" page, and that page is shown from the cached space. Other
	 * access styles instead redirect to the URL saved in Init. If building the script fails, the
	 * error is logged and the pop-up page still gets the (empty) script.
	 */
	public Redirect GetRedirectAfterFinish()
	{
		com.lansadex.uiinfrastructure.activityspace.Redirect myRedirect = new com.lansadex.uiinfrastructure.activityspace.Redirect();

		if (m_asOwner.GetIsAccessStyleStandard())
		{
			com.lansadex.xpshared.htmlelements.HTMLScript myScript = new com.lansadex.xpshared.htmlelements.HTMLScript("text/javascript");
			try
			{
				myScript.AddInnerHTMLString("window.close();");
			}
			catch (com.lansadex.xpshared.htmlelements.HTMLException he)
			{
				IntrinsicPortletPrefsEditorModel.log.Error(he, "EditorRepostControl::SetRedirectToCloseSubEditor An error occured when trying to display the JavaScript.");
			}

			com.lansadex.uiinfrastructure.form.ClosePopUpDP myClosePopUp = (com.lansadex.uiinfrastructure.form.ClosePopUpDP) m_asOwner.GetPage("ClosePopUp");
			myClosePopUp.SetScript(myScript);

			myRedirect.SetLinkGetCachedSpace(m_asOwner);
			myRedirect.SetDisplayPage("ClosePopUp");
		}
		else
		{
			myRedirect.SetIsErrorRedirect(false);
			myRedirect.SetLinkToExternalURL(m_strPreviousURL);
		}
		return myRedirect;
	}

	/*
	* Looks up a single setting of the given settings type.
	* 
	* @param strName The key to retrieve the setting for
	* @return The setting value if found, or null if not
	*/
	public Object GetSettingValue(int nSettingType, String strName)
	{
		// The lookup is filtered to this one name, and the value is read from row 1, column 0.
		// This follows the layout that SetSettingValue builds: names in row 0, values in row 1.
		String[] arFilter = new String[]{strName};
		Object oValue = null;
		Object[][] arValues = GetSettingValues(nSettingType, arFilter);
		if (null != arValues && arValues.length > 0)
		{
			oValue = arValues[1][0];
		}

		return oValue;	
	}
	
	public Object[][] GetSettingValues(int nSettingType, String[] arFilter)
	{
		// Each branch casts the store's result to a two-dimensional array filtered by arFilter;
		// unknown setting types fall to the default and return null.
		Object[][] arValues; 
		
		// Based on the type of search..
		switch (nSettingType)
		{
			case SETTINGSTYPE_PORTLET:
				// Get the cached user settings
				if (PREF_TYPE_COMMUNITY == m_nPrefType)
				{
					arValues = (Object[][]) ((IPTCommunityManager)m_ptSession.GetCommunities()).CachedOpenCommunityInfo(m_nCommunityID, true).
											LookupPreferences(arFilter, m_nPortletID, com.lansadex.server.PT_PREF_TYPES.PT_PREFTYPE_CURRENT_USER);
				}
				else
				{
					arValues = (Object[][]) m_ptSession.GetSessionInfo().LookupPreferences(arFilter, m_nPortletID);
				}
				break;				
			case SETTINGSTYPE_ADMIN:
				// Get the cached admin settings
				IPTAdminSettings ptAdminSettings = (IPTAdminSettings)m_ptPortlet.GetInterfaces("IPTAdminSettings");
				arValues = (Object[][]) ptAdminSettings.LookupAdminGadgetSettings(arFilter);
				break;
			// Passes 0 instead of m_nPortletID, so this reads community-wide preferences for all
			// users. SETTINGSTYPE_COMMUNITYPORTLET reads the same store keyed by this portlet.
			case SETTINGSTYPE_COMMUNITY:
				// Get the cached community preferences
				arValues = (Object[][]) ((IPTCommunityManager)m_ptSession.GetCommunities()).CachedOpenCommunityInfo(m_nCommunityID, true).
										LookupPreferences(arFilter, 0, com.lansadex.server.PT_PREF_TYPES.PT_PREFTYPE_ALL_USERS);
				break;
			case SETTINGSTYPE_COMMUNITYPORTLET:
				arValues = (Object[][]) ((IPTCommunityManager)m_ptSession.GetCommunities()).CachedOpenCommunityInfo(m_nCommunityID, true).
										LookupPreferences(arFilter, m_nPortletID, com.lansadex.server.PT_PREF_TYPES.PT_PREFTYPE_ALL_USERS);
				break;
			// Portlet ID 0 here selects the user's general preferences rather than the settings of
			// one portlet.
			case SETTINGSTYPE_USER:
				// Get the cached user settings
				arValues = (Object[][]) m_ptSession.GetSessionInfo().LookupPreferences(arFilter, 0);
				break;
			default:
				arValues = null;
		}
		return arValues;
	}

	/**
	 * The previous-space URL is captured once at start-up, because GetRedirectAfterFinish needs it
	 * after the editor has moved on.
	 */
	public void Init(AActivitySpace parent)
	{
		super.Init(parent);
		m_ptSession = (IPTSession)parent.GetUserSession();	
		//store the previous link so that the link works if access style is COMPACT or MINI
		m_strPreviousURL = HTMLConstructHelpers.GetPreviousSpaceURL(m_asOwner);
	}

	/*
	* Removes a setting.
	* 
	* @param strName The identifier of the setting to remove
	*/
	public void RemoveSettingValue(int nSettingType, String strName)
	{
		// Mirrors GetSettingValues branch for branch, so a setting is removed from the same store
		// it was read from. Setting types that match no case are ignored silently.
		switch(nSettingType)
		{
			case SETTINGSTYPE_PORTLET:
				// Remove the cached user setting
				if (PREF_TYPE_COMMUNITY  == m_nPrefType)
				{
					((IPTCommunity)(m_ptSession.GetCommunities()).Open(m_nCommunityID, false)).
											RemovePreference(strName, m_nPortletID, com.lansadex.server.PT_PREF_TYPES.PT_PREFTYPE_CURRENT_USER);
				}
				else
				{
					m_ptSession.GetSessionInfo().RemovePreference(strName, m_nPortletID);
				}
				break;				
			case SETTINGSTYPE_ADMIN:
				// Remove the cached admin setting
				IPTAdminSettings ptAdminSettings = (IPTAdminSettings)m_ptPortlet.GetInterfaces("IPTAdminSettings");
				ptAdminSettings.RemoveAdminGadgetSetting(strName);
				break;
			case SETTINGSTYPE_COMMUNITY:
				// Remove the cached community preference
				((IPTCommunity)(m_ptSession.GetCommunities()).Open(m_nCommunityID, false)).
										RemovePreference(strName, 0, com.lansadex.server.PT_PREF_TYPES.PT_PREFTYPE_ALL_USERS);
				break;
			case SETTINGSTYPE_COMMUNITYPORTLET:
				((IPTCommunity)(m_ptSession.GetCommunities()).Open(m_nCommunityID, false)).
										RemovePreference(strName, m_nPortletID, com.lansadex.server.PT_PREF_TYPES.PT_PREFTYPE_ALL_USERS);
				break;
			case SETTINGSTYPE_USER:
				// Remove the cached user setting
				m_ptSession.GetSessionInfo().RemovePreference(strName, 0);
				break;
		}
	}

	/**
	 * Each key is read as a String array and only its first element is used. A missing, empty or
	 * null entry leaves the field unchanged, so CommunityID stays 0. For example, CommunityID =
	 * ["42"] sets m_nCommunityID to 42, which later makes InitializePortlet choose
	 * PREF_TYPE_COMMUNITY if there is no parent portlet.
	 */
	public void SetMemberVariablesFromQS(com.lansadex.openfoundation.util.XPHashtable _htFormData)
	{
		String[] data = null;
		data = (String[])_htFormData.GetElement("PageID");
		if (null != data && 0 != data.length && data[0] != null)
		{
			m_nPageID = com.lansadex.openfoundation.util.XPConvert.ToInteger(data[0]);
			log.Debug("IntrinsicPortletPrefsEditorModel::SetMemberVariablesFromQS PageID: " + data[0]);
		}
		data = (String[])_htFormData.GetElement("CommunityID");
		if (null != data && 0 != data.length && data[0] != null)
		{
			m_nCommunityID = com.lansadex.openfoundation.util.XPConvert.ToInteger(data[0]);
			log.Debug("IntrinsicPortletPrefsEditorModel::SetMemberVariablesFromQS CommunityID: " + data[0]);
		}
		data = (String[])_htFormData.GetElement("PortletID");
		if (null != data && 0 != data.length && data[0] != null)
		{
			m_nPortletID = com.lansadex.openfoundation.util.XPConvert.ToInteger(data[0]);
			log.Debug("IntrinsicPortletPrefsEditorModel::SetMemberVariablesFromQS PortletID: " + data[0]);
		}
	}

	/**
	* Sets the value for a setting.
	* 
	* @param nSettingType One of a number of scope for the setting: SETTINGSTYPE
	* @param strName The key to assign to the setting
	* @param oValue An object that contains the value to assign to the setting
	*/
	public void SetSettingValue(int nSettingType, String strName, Object oValue)
	{
		Object[][] arValues;
		switch (nSettingType)
		{
			// The portlet-scoped stores take a 2×1 array, with the name in row 0 and the value in
			// row 1; that is the layout GetSettingValue reads back from row 1.
			case SETTINGSTYPE_PORTLET:
				// Set the cached user settings
				arValues = new Object[2][1];
				arValues[0][0] = strName;
				arValues[1][0] = oValue;
				if (PREF_TYPE_COMMUNITY  == m_nPrefType)
				{
					((IPTCommunity)(m_ptSession.GetCommunities()).Open(m_nCommunityID, false)).
											AssignPreferences(arValues, false, m_nPortletID, com.lansadex.server.PT_PREF_TYPES.PT_PREFTYPE_CURRENT_USER);
				}
				else
				{
					m_ptSession.GetSessionInfo().AssignPreferences(arValues, false, m_nPortletID);
				}
				break;
			case SETTINGSTYPE_ADMIN:
				// Set the cached admin settings
				IPTAdminSettings ptAdminSettings = (IPTAdminSettings)m_ptPortlet.GetInterfaces("IPTAdminSettings");
				ptAdminSettings.AddAdminGadgetSetting(strName, oValue);
				break;
			// Community-wide and user scopes add a single name/value pair with portlet ID 0
			// instead of building an array. Types matching no case are ignored.
			case SETTINGSTYPE_COMMUNITY:
				// Set community preference
				((IPTCommunity)(m_ptSession.GetCommunities()).Open(m_nCommunityID, false)).
					AddPreference(strName, oValue, 0, com.lansadex.server.PT_PREF_TYPES.PT_PREFTYPE_ALL_USERS);
				break;
			case SETTINGSTYPE_COMMUNITYPORTLET:
				arValues = new Object[2][1];
				arValues[0][0] = strName;
				arValues[1][0] = oValue;
				((IPTCommunity)(m_ptSession.GetCommunities()).Open(m_nCommunityID, false)).
										AssignPreferences(arValues, false, m_nPortletID, com.lansadex.server.PT_PREF_TYPES.PT_PREFTYPE_ALL_USERS);
				break;
			case SETTINGSTYPE_USER:
				// Set the cached user setting
				m_ptSession.GetSessionInfo().AddPreference(strName, oValue, 0);
				break;
		}
	}
	
	public int GetCommunityId()
	{
		return m_nCommunityID;
	}

	private IPTGadget GetPortletFromSpace(AActivitySpace asParent)
	{
		ObjEditorModel oModel = (ObjEditorModel)asParent.GetModel("Portlet");
		return (IPTGadget)oModel.GetObject();
	}

	/**
	 * There are two ways to find the portlet. If the parent space holds a "Portlet" model, the
	 * portlet object comes from it, the pref type is admin, and a missing PortletID (still 0) is
	 * filled from the portlet's server-context object ID. Otherwise the portlet is opened by
	 * m_nPortletID through the session, and the pref type is community when CommunityID is
	 * positive, else personal. Any exception is logged and rethrown wrapped by
	 * XPException.GetInstance.
	 */
	protected void InitializePortlet(com.lansadex.openfoundation.util.XPHashtable _htFormData)
	{
		AActivitySpace asParent = m_asOwner.GetParentSpace();
		try
		{
			if (null != asParent && null != asParent.GetModel("Portlet"))
			{
				// The parent space holds the portlet object in its "Portlet" model
				m_ptPortlet = GetPortletFromSpace(asParent);

				if (0 == m_nPortletID)
				{
					IPTServerContext ptSC = (IPTServerContext)m_ptPortlet.GetInterfaces("IPTServerContext");
					m_nPortletID = ptSC.GetObjectID();
				}
				// When the editor is opened from a space holding the portlet, it always edits
				// admin preferences.
				m_nPrefType = PREF_TYPE_ADMIN;
			}
			else
			{
				if (0 < m_nCommunityID)
				{
					m_nPrefType = PREF_TYPE_COMMUNITY;
				}
				else
				{
					m_nPrefType = PREF_TYPE_PERSONAL;
				}
				m_ptPortlet = (IPTGadget)m_ptSession.GetGadgets().Open(m_nPortletID, false);
			}
		}
		catch (Exception e)
		{
			log.Error(e, "Error while initialize portlet preferences editor.");
			throw com.lansadex.openfoundation.util.XPException.GetInstance(e);
		}
	}
}
