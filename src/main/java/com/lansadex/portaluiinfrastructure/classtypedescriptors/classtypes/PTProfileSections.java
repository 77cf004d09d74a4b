package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 * Descriptor for profile sections (class ID 60). This type cannot be created, has no editor and no
 * lock manager, and stays out of the global object property map.
 */
public class PTProfileSections extends APTNonExtClassTypeDesc {
	public PTProfileSections()
	{
		hasObjectLockManager = false;
		objectLockManagerMsgID = -1;
	}
	
	/**
	 * This method indicates whether or not the class type appears in the main
	 * Create New menu.
	 * 
	 * @return true if the class type appears in the menu, false otherwise
	 */
	@Override
	public boolean AppearsInMainCreateNewClassMenu() {
		return false;
	}

	@Override
	public boolean AppearsInGlobalObjPropMap() {
		return false;
	}
	
	/**
	 * @return String ActivitySpace name for editor
	 */
	@Override
	public String GetASNameForEditor() {
		// Returns null, so callers must handle a type without an editor space.
		return null;
	}

	/**
	 * Retrieves the class ID for this particular class type.
	 */
	@Override
	public int GetClassID() {
		return 60;
	}

	/**
	 * Retrieves the localized, user-friendly name for this class type.
	 * 
	 * @param _strLangID
	 */
	@Override
	public String GetClassTypeLocalizedName(String _strLangID) {
		// A fixed placeholder that is not localized, whatever the language ID.
		return "_NA_";
	}
	
	/**
	 * @return the Create object activity ID
	 */
	@Override
	public int GetCreateActivityID() {
		// -1 means there is no create activity, which matches its absence from the Create New
		// menu.
		return -1;
	}

	/**
	 * Retrieves the default icon for this class type.
	 */
	@Override
	public HTMLImg GetDefaultIcon() {
		return null;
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
