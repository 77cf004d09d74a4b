package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 * Descriptor for portlet bundles (class ID 55). The only related class type is 43, the ID returned
 * by PTPortlets.GetClassID().
 */
public class PTPortletBundles extends APTNonExtClassTypeDesc {
	
	public PTPortletBundles()
	{
		hasObjectLockManager = true;
		objectLockManagerMsgID = 2000;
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
	public String GetASNameForEditor() {
		return "GadgetBundleEditor";
	}

	/**
	 * Retrieves the class ID for this particular class type.
	 */
	@Override
	public int GetClassID() {
		return 55;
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
		// Reads string 19 from the portal infrastructure bundle in the requested language.
		return rm.GetString(19,
				"ptmsgs_portalinfrastructure", _strLangID);
	}

	/**
	 * @return the Create object activity ID
	 */
	@Override
	public int GetCreateActivityID()
	{
		// Uses the same create activity ID as PTPortletTemplates.
		return 17;
	}

	/**
	 * Retrieves the default icon for this class type.
	 */
	@Override
	public HTMLImg GetDefaultIcon() {

		try {
			HTMLImg imgIcon = (HTMLImg) UIConstructFactory.GetConstruct(
					PTImageType.ICON_PORTLET_BUNDLE).GetHTMLElement();
			return imgIcon;
		} catch (Exception ex) {
			return null;
		}

	}

	@Override
	public int[] GetRelatedClassTypeIDs() {
		// A new array is returned on every call, so callers may change it.
		return new int[]{43};
	}
	
	@Override
	public boolean HasGlobalClassTypeMap() {
		return false;
	}
}
