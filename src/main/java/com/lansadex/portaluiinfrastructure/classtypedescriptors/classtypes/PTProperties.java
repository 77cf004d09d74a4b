/*
 * Describes the property list class type to the portal UI with the single fixed editor PropEditor,
 * and locks a property list while it is edited. Viewing an object's metadata takes the same
 * redirect as opening the object. The type is kept out of the global object property map but
 * reports a global class type map of its own.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public class PTProperties extends APTNonExtClassTypeDesc
{
	public PTProperties()
	{
		super();

		//Editing a property list must lock the object
		hasObjectLockManager = true;

		//The property list must be locked when modifying the property list or assigning metadata to it.
		objectLockManagerMsgID = 1565;
	}

	public boolean AppearsInMainCreateNewClassMenu(){ return true; };

	public boolean AppearsInGlobalObjPropMap(){ return false; };

	public String GetASNameForEditor(){ return "PropEditor"; };

	public int GetClassID(){ return 36; };

	/**
	 * Looks up message 23 of ptmsgs_portalinfrastructure in the requested language, through the
	 * resource manager cached in the main application.
	 */
	public String GetClassTypeLocalizedName(String _strLangID)
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry( "ResourceManager" );
		return rm.GetString(23, "ptmsgs_portalinfrastructure", _strLangID);
	}

	public int GetCreateActivityID(){ return 19; };

	/**
	 * Returns null instead of throwing when the property icon construct can't be built or isn't an
	 * HTMLImg.
	 */
	public HTMLImg GetDefaultIcon()
	{
		try
		{
			HTMLImg imgIcon = (HTMLImg) (UIConstructFactory.GetConstruct(PTImageType.ICON_PROPERTY).GetHTMLElement());
			return imgIcon;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Metadata for a property list is shown through the open-object redirect, called with the same
	 * arguments, activity space and session.
	 */
	public Redirect GetRedirectViewObjectMetaData(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		return GetRedirectOpenObject(_htArguments, _asParent, _userSession);
	}

	public int[] GetRelatedClassTypeIDs(){ return null; };

	public boolean HasGlobalClassTypeMap(){ return true; };
}
