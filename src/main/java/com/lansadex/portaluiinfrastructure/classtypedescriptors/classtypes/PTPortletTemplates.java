package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 * Descriptor for portlet templates (class ID 61). PTPortlets accepts this ID as a creator class.
 */
public class PTPortletTemplates extends APTNonExtClassTypeDesc
{

	/**
	 * Sets no lock manager fields, so this type keeps the base class values, unlike the other
	 * creatable types here.
	 */
	public PTPortletTemplates()
	{

	}

	/**
	 * This method indicates whether or not the class type appears in the main
	 * Create New menu.
	 * 
	 * @return true if the class type appears in the menu, false otherwise
	 */
	@Override
	public boolean AppearsInMainCreateNewClassMenu() {
		return true;
	}

	/**
	 * @return String ActivitySpace name for editor
	 */
	@Override
	public String GetASNameForEditor()
	{
		return "PortTempPortletEditor";
	}
	
	/**
	 * Retrieves the class ID for this particular class type.
	 */
	@Override
	public int GetClassID()
	{
		return 61;
	}

	/**
	 * Retrieves the localized, user-friendly name for this class type.
	 * 
	 * @param _strLangID
	 */
	@Override
	public String GetClassTypeLocalizedName(String _strLangID) {
		IApplication application = ApplicationManager.GetInstance().GetApplication(
				AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager) application.GetCachingManager().GetEntry(
				"ResourceManager");
		return rm.GetString(21,
				"ptmsgs_portalinfrastructure", _strLangID);
	}
	
	/**
	 * @return the Create object activity ID
	 */
	@Override
	public int GetCreateActivityID()
	{
		return 17;
	}

	/**
	 * Retrieves the default icon for this class type.
	 */
	@Override
	public HTMLImg GetDefaultIcon() {

		try {
			HTMLImg imgIcon = (HTMLImg) UIConstructFactory.GetConstruct(
					PTImageType.ICON_PORTLET_TEMPLATE).GetHTMLElement();
			return imgIcon;
		} catch (Exception ex) {
			return null;
		}

	}


	/**
	 * Adds the community flag and the creator arguments to the create new redirect.
	 * 
	 * @param _asParent activity space
	 * @return the redirect for the activity to complete
	 */
	@Override
	public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent,
			Object _userSession)
	{
		Redirect rCreateNew = super.GetRedirectCreateNew(_htArguments, _asParent, _userSession);
		
		// These literal argument names match the PTPortlets constants and must stay in step with
		// them.
		rCreateNew.AddControlArgument("forcomm", HTTPHelpers.GetArgumentAsBoolean(_htArguments, "forcomm", false));
		// Missing creator arguments are passed on as -1. No check is made here; the -1 is sent on
		// unchanged.
		rCreateNew.AddControlArgument("creatorCLASSID", HTTPHelpers.GetArgumentAsInt(_htArguments, "creatorCLASSID", -1));
		rCreateNew.AddControlArgument("creatorID", HTTPHelpers.GetArgumentAsInt(_htArguments, "creatorID", -1));
		
		return rCreateNew;
	}

	@Override
	public int[] GetRelatedClassTypeIDs() {
		return null;
	}
	
	@Override
	public boolean HasGlobalClassTypeMap() {
		return false;
	}
}
