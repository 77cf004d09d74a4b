/*
 * Describes the remote server class type to the portal UI: the fixed editor RemoteServerEditor,
 * class ID 48, create activity 17, and a lock taken while a server is edited. It lists no related
 * class types but reports class type 47 as a dependent type.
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

public class PTRemoteServers extends APTNonExtClassTypeDesc
{
	public PTRemoteServers()
	{
		super();

		//Remote servers must be locked 
		hasObjectLockManager = true;

		//The remote server must be locked when being edited or configured
		objectLockManagerMsgID = 1566;
	}

	public boolean AppearsInMainCreateNewClassMenu(){ return true; };

	public String GetASNameForEditor(){ return "RemoteServerEditor"; };

	public int GetClassID(){ return 48; };

	/**
	 * Message 24 of ptmsgs_portalinfrastructure, read in the caller's language from the resource
	 * manager cached in the main application.
	 */
	public String GetClassTypeLocalizedName(String _strLangID)
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry( "ResourceManager" );
		return rm.GetString(24, "ptmsgs_portalinfrastructure", _strLangID);
	}

	public int GetCreateActivityID(){ return 17; };

	/**
	 * Null stands for a missing icon when the remote server construct fails to build or cast.
	 */
	public HTMLImg GetDefaultIcon()
	{
		try
		{
			HTMLImg imgIcon = (HTMLImg) (UIConstructFactory.GetConstruct(PTImageType.ICON_REMOTE_SERVER).GetHTMLElement());
			return imgIcon;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public int[] GetRelatedClassTypeIDs(){ return null; };

	/**
	 * A one-element array, kept apart from the related types, which are null here.
	 */
	public int[] GetDependentClassTypeIDs(){ return new int[]{47}; };

	public boolean HasGlobalClassTypeMap(){ return false; };
}
