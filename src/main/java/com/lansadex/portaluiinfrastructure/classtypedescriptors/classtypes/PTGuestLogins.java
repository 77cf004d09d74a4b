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
 * 
 * A PTClassType descriptor for Guest Logins
 *
 */

public class PTGuestLogins extends APTNonExtClassTypeDesc
{

	/**
	 * This method returns the short name of the activity space used for create/edit mode
	 * 
	 * @return The short name of the activity space used for create/edit mode
	 */
	@Override 
    public String GetASNameForEditor()
	{
		// Opens in the SubPortalEditor activity space rather than an editor of its own. This class
		// has no constructor, so hasObjectLockManager and objectLockManagerMsgID keep the base
		// class's values, unlike the sibling descriptors.
		return "SubPortalEditor";
	}

	/**
	 * This method checks whether the selection value of this classType will appear in the "Create New" drop down.
	 * 
	 * @return True if the selection value of this classType should appear in the "Create New" drop down
	 */
	@Override 
	public boolean AppearsInMainCreateNewClassMenu()
	{
		return false;
	}

	/**
	 * This method checks whether this classType will appear in the Global Object Property Map.
	 * 
	 * @return True if this classType will appear in the Global Object Property Map
	 */
	@Override 
	public boolean AppearsInGlobalObjPropMap()
	{
		return false;
	}

	/**
	 * This method returns the object as numeric class ID for the PT Guest Token Sub Portal
	 * 
	 * @return The object as numeric class ID for the PT Guest Token Sub Portal
	 */
	@Override 
	public int GetClassID()
	{
		return 520;
	}

	/**
	 * This method returns a name for the classType
	 * 
	 * @param _strLangID The language ID
	 * 
	 * @return the name for the classType
	 */
	@Override 
	public String GetClassTypeLocalizedName(String _strLangID)
	{
    	IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
    	// Message 504 of ptmsgs_portalinfrastructure, resolved for the given language. The
    	// resource manager is fetched from the main application's cache on every call.
    	return rm.GetString(504, "ptmsgs_portalinfrastructure",_strLangID);
	}

	/**
	 * This method returns the ID of the "Create New" Activity associated with this classType, or -1 if none exists
	 * 
	 * @return The ID of the "Create New" Activity associated with this classType, or -1 if none exists
	 */
	@Override 
	public int GetCreateActivityID()
	{
		// A create activity (21) is returned even though AppearsInMainCreateNewClassMenu returns
		// false.
		return 21;
	}
	/**
	 * This method returns the HTMLImg element that is the default icon for pretty printing this class type
	 * 
	 * @return The HTMLImg element that is the default icon for pretty printing this class type
	 */
	@Override 
	public HTMLImg GetDefaultIcon()
	{
		// Any exception while building the icon becomes null, so callers must accept a missing
		// icon.
		try
		{
			// Uses the sub-portal icon rather than one specific to guest logins.
			HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_SUB_PORTAL).
			        GetHTMLElement();
			
			return imgIcon;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * This method returns the set of class type IDs that can be found as child objects for this class type, or null
	 * 
	 * @return the set of class type IDs that can be found as child objects for this class type, or null
	 */
	@Override 
	public int[] GetRelatedClassTypeIDs()
	{
		// Null means no child class types are listed.
		return null;
	}

	/**
	 * This method checks whether a global class type map will be supported
	 * 
	 * @return True if a global class type map will be supported; false otherwise
	 */
	@Override 
	public boolean HasGlobalClassTypeMap()
	{
		return false;
	}
}
