/*
 * Describes site map folders as a class type that is locked while edited but otherwise inert in
 * the UI. It has no editor, no create activity, no icon and no localized name, and stays out of
 * both the create-new menu and the global object property map.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public class PTSiteMapFolders extends APTNonExtClassTypeDesc
{
	public PTSiteMapFolders()
	{
		super();

		//Site map folders must be locked when being worked on
		hasObjectLockManager = true;

		objectLockManagerMsgID = 1998;
	}

	public boolean AppearsInMainCreateNewClassMenu(){ return false; };

	public boolean AppearsInGlobalObjPropMap(){ return false; };

	public String GetASNameForEditor(){ return null; };

	public int GetClassID(){ return 515; };

	/**
	 * _NA_ is returned for every language, with no resource lookup.
	 */
	public String GetClassTypeLocalizedName(String _strLangID){ return "_NA_"; };

	public int GetCreateActivityID(){ return -1; };

	public HTMLImg GetDefaultIcon(){ return null; };

	public int[] GetRelatedClassTypeIDs(){ return null; };

	public boolean HasGlobalClassTypeMap(){ return false; };
}
