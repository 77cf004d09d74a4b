/*
 * Describes the filter class type, ID 32, to the portal UI with fixed answers: it is listed in the
 * main Create New menu, is edited in the FilterEditor space and is created through activity 10.
 * Its localized name and icon come from shared application resources, and it reports no related
 * class types and no global class type map.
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

public class PTFilters extends APTNonExtClassTypeDesc
{
    /**
     * Enables the inherited object lock manager and sets its message ID.
     */
    public PTFilters()
    {
        hasObjectLockManager = true;
        objectLockManagerMsgID = 1529;
    }

    @Override
	public boolean AppearsInMainCreateNewClassMenu()
    {
        return true;
    }

    @Override
	public String GetASNameForEditor()
    {
        return "FilterEditor";
    }

    @Override
	public int GetClassID()
    {
        return 32;
    }

    /**
     * Reads message 13 of the ptmsgs_portalinfrastructure bundle through the main application's
     * cached ResourceManager.
     */
    @Override
	public String GetClassTypeLocalizedName(String _strLangID)
    {
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
        return rm.GetString(13, "ptmsgs_portalinfrastructure", _strLangID);
    }

    @Override
	public int GetCreateActivityID()
    {
        return 10;
    }

    /**
     * Returns null if the icon construct cannot be built or is not an HTMLImg.
     */
    public HTMLImg GetDefaultIcon()
    {
        try
        {
        	HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_FILTER).
			        GetHTMLElement();
			
			return imgIcon;
        }
        catch (Exception e)
        {
        	return null;
        }
    }

    public int[] GetRelatedClassTypeIDs()
    {
        return null;
    }

    public boolean HasGlobalClassTypeMap()
    {
        return false;
    }
}
