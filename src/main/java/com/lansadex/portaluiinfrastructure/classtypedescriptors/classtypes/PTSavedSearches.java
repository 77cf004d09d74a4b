/*
 * Describes the saved search class type to the portal UI with the fixed editor SavedSearchEditor,
 * create activity 20 and object locking on edits. It is offered in the main create-new menu and
 * reports class type 43 as its only related type.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public class PTSavedSearches extends APTNonExtClassTypeDesc
{
	public PTSavedSearches()
	{
		super();

		//Lock saved searches in order to edit property lists and metadata
		hasObjectLockManager = true;

		//On modify/propedit/objectedit, the saved search must be locked
		objectLockManagerMsgID = 2002;
	}

	public boolean AppearsInMainCreateNewClassMenu(){ return true; };

	public String GetASNameForEditor(){ return "SavedSearchEditor"; };

	public int GetClassID(){ return 33; };

	/**
	 * Message 25 of ptmsgs_portalinfrastructure, resolved for the given language through the
	 * resource manager cached in the main application.
	 */
	public String GetClassTypeLocalizedName(String _strLangID)
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry( "ResourceManager" );
		return rm.GetString(25, "ptmsgs_portalinfrastructure", _strLangID);
	}

	public int GetCreateActivityID(){ return 20; };

	/**
	 * Yields null rather than an exception when the saved search icon can't be built.
	 */
	public HTMLImg GetDefaultIcon()
	{
		try
		{
			HTMLImg imgIcon = (HTMLImg) (UIConstructFactory.GetConstruct(PTImageType.ICON_SAVED_SEARCH).GetHTMLElement());
			return imgIcon;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Always a one-element array holding 43, never null.
	 */
	public int[] GetRelatedClassTypeIDs()
	{
		return new int[]{43};
	}

	public boolean HasGlobalClassTypeMap(){ return false; };
}
