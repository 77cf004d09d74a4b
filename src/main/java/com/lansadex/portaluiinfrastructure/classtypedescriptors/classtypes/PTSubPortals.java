/*
 * Describes the sub portal class type to the portal UI with the fixed editor SubPortalEditor,
 * class ID 8 and create activity 21. It declares no constructor, so the lock settings keep
 * whatever the base class sets. Its create-new redirect is the parent's own, and class types 514
 * and 512 are reported as related.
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

public class PTSubPortals extends APTNonExtClassTypeDesc
{
	public boolean AppearsInMainCreateNewClassMenu(){ return true; };

	public String GetASNameForEditor(){ return "SubPortalEditor"; };

	public int GetClassID(){ return 8; };

	/**
	 * Message 28 of ptmsgs_portalinfrastructure in the given language, from the resource manager
	 * cached in the main application.
	 */
	public String GetClassTypeLocalizedName(String _strLangID)
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry( "ResourceManager" );
		return rm.GetString(28, "ptmsgs_portalinfrastructure", _strLangID);
	}

	public int GetCreateActivityID(){ return 21; };

	/**
	 * Null is returned when the sub portal icon construct fails to build or cast.
	 */
	public HTMLImg GetDefaultIcon()
	{
		try
		{
			HTMLImg imgIcon = (HTMLImg) (UIConstructFactory.GetConstruct(PTImageType.ICON_SUB_PORTAL).GetHTMLElement());
			return imgIcon;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Overrides only to hand back the parent's redirect as it is; the arguments are passed through
	 * untouched.
	 */
	public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		//Execute parent behavior
		Redirect resultingRedirect = super.GetRedirectCreateNew(_htArguments, _asParent, _userSession);

		return resultingRedirect;
	}

	public int[] GetRelatedClassTypeIDs()
	{
		return new int[]{514,
						 512};
	}

	public boolean HasGlobalClassTypeMap(){ return false; }
}
