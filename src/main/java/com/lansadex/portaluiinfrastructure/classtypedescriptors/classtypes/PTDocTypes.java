/*
 * Describes the document type class type to the portal UI as a non-extensible descriptor. It
 * supplies fixed class, create-activity and lock-message IDs, a fixed editor name, a localized
 * name from the cached resource manager and a default icon. Unlike the other descriptors in this
 * package, it reports that it has a global class type map.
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

public class PTDocTypes extends APTNonExtClassTypeDesc
{
    public PTDocTypes()
    {
        this.hasObjectLockManager = true;
        this.objectLockManagerMsgID = 1528;
    }

    public boolean AppearsInMainCreateNewClassMenu()
    {
        return true;
    }

    public String GetASNameForEditor()
    {
        return "DocTypeEditor";
    }

    public int GetClassID()
    {
        return 37;
    }

    public String GetClassTypeLocalizedName(String _strLangID)
    {
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
        // The display name is message ID 10 in the portal-infrastructure bundle, read for the
        // requested language through the main application's cached resource manager.
        return rm.GetString(10, "ptmsgs_portalinfrastructure", _strLangID);
    }

    public int GetCreateActivityID()
    {
        return 8;
    }

    public HTMLImg GetDefaultIcon()
    {
        try
        {
            // Exceptions from the factory or the cast are swallowed, and the method returns null
            // instead.
            HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_DOCUMENT_TYPE).GetHTMLElement();
            return imgIcon;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public int[] GetRelatedClassTypeIDs()
    {
        // Returns null, not an empty array, because no related types are declared.
        return null;
    }

    public boolean HasGlobalClassTypeMap()
    {
        return true;
    }
}
