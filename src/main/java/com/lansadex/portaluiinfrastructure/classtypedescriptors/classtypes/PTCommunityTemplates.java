/*
 * Describes the community template class type to the portal UI as a non-extensible descriptor. It
 * supplies fixed class, create-activity and lock-message IDs, a fixed editor activity space name,
 * a localized display name read from the cached resource manager, and a default icon. Each getter
 * stands alone, and the only state is the two inherited lock fields set in the constructor.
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

public class PTCommunityTemplates extends APTNonExtClassTypeDesc
{
    public PTCommunityTemplates()
    {
        this.hasObjectLockManager = true;
        this.objectLockManagerMsgID = 1995;
    }

    public boolean AppearsInMainCreateNewClassMenu()
    {
        return true;
    }

    public String GetASNameForEditor()
    {
        return "CommTemp";
    }

    public int GetClassID()
    {
        return 54;
    }

    public String GetClassTypeLocalizedName(String _strLangID)
    {
        // Finds the main application first, then its cached resource manager, and looks the
        // message up by ID in the portal-infrastructure bundle for the given language.
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
        return rm.GetString(6, "ptmsgs_portalinfrastructure", _strLangID);
    }

    public int GetCreateActivityID()
    {
        return 5;
    }

    public HTMLImg GetDefaultIcon()
    {
        try
        {
            // Any exception while building or casting the icon is swallowed, so callers get null
            // and must cope with a missing icon.
            HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_COMMUNITY_TEMPLATE).GetHTMLElement();
            return imgIcon;
        }
        catch (Exception e)
        {
        }
        return null;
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
