/*
 * Describes the smart sort class type to the portal UI, with the editor SmartSortEditor, class ID
 * 42 and locking while an object is edited. It is left out of the main create-new menu but still
 * has create activity 22. Its create redirect fixes the target folder instead of leaving it to the
 * request.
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

public class PTTaxonomist extends APTNonExtClassTypeDesc
{
	public PTTaxonomist()
	{
		super();

		//Smart sorts must be locked when being worked on
		hasObjectLockManager = true;

		objectLockManagerMsgID = 1567;
	}

	public boolean AppearsInMainCreateNewClassMenu(){ return false; };

	public String GetASNameForEditor(){ return "SmartSortEditor"; };

	public int GetClassID(){ return 42; };

	/**
	 * Message 29 of ptmsgs_portalinfrastructure for the requested language, from the resource
	 * manager cached in the main application.
	 */
	public String GetClassTypeLocalizedName(String _strLangID)
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry( "ResourceManager" );
		return rm.GetString(29, "ptmsgs_portalinfrastructure", _strLangID);
	}

	public int GetCreateActivityID(){ return 22; };

	public HTMLImg GetDefaultIcon()
	{
		try
		{
			HTMLImg imgIcon = (HTMLImg) (UIConstructFactory.GetConstruct(PTImageType.ICON_SMART_SORT).GetHTMLElement());
			return imgIcon;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		//Mark the folder as not required
		_htArguments.PutElement("folderNotRequired", new String[]{String.valueOf(true)});

		Redirect resultingRedirect = super.GetRedirectCreateNew(_htArguments, _asParent, _userSession);

		//Force the smart sort to be saved in folder 6
		resultingRedirect.AddControlArgument("folderID",
			6);
		resultingRedirect.AddControlArgument("bForceSaveInFolder", true);

		return resultingRedirect;
	}

	public int[] GetRelatedClassTypeIDs(){ return null; };

	public boolean HasGlobalClassTypeMap(){ return false; };
}
