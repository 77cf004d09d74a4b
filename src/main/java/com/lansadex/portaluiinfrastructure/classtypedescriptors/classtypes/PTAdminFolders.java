/*
 * Describes the Admin Folder class type to the class-type framework: class ID 20, create activity
 * 2, editor space "AdminFolderEditor", a folder icon and a localized name. The constructor turns
 * on object locking. The view redirect sends the user to the ObjMgrSettings control of the ObjMgr
 * space and passes the object ID both as objectID and as FolderID. Each URL argument is read under
 * two possible names, and the short name wins.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 *  Used to provide object-specific information for Admin Folder objects.
 * */
public class PTAdminFolders extends APTNonExtClassTypeDesc 
{

    public PTAdminFolders() 
    {
    		// Sets inherited fields: locking is enabled and 1994 is stored as this type's
    		// lock-manager message ID.
    		hasObjectLockManager = true;
    		objectLockManagerMsgID = 1994;
    }
    
    @Override
    public HTMLImg GetDefaultIcon() 
    {
        try 
        {
            // icon element of the folder image construct
            HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_FOLDER).GetHTMLElement();
            
            return imgIcon;            
        }
        catch(Exception e) 
        {
            // Any failure while fetching or casting the construct yields null instead of an icon,
            // so callers must allow for a missing icon.
            return null;
        }
    }

    @Override
    public String GetASNameForEditor() 
    {
        return "AdminFolderEditor";
    }

    @Override
    public boolean AppearsInMainCreateNewClassMenu() 
    {
        return true;
    }

    @Override
    public String GetClassTypeLocalizedName(String strLang) 
    {
        IApplication app = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        // The resource manager is shared through the main application's caching manager under the
        // key "ResourceManager".
        XPResourceManager resourceManager = (XPResourceManager) app.GetCachingManager().GetEntry("ResourceManager");
        
        // Message 3 of the "ptmsgs_portalinfrastructure" bundle, in the requested language, is the
        // localized type name.
        String strClassTypeLocalizedName = resourceManager.GetString(3,
                "ptmsgs_portalinfrastructure", strLang);

        return strClassTypeLocalizedName;
    }

    @Override
    public int[] GetRelatedClassTypeIDs() 
    {
        // Null, not an empty array, signals that there are no related class types.
        return null; 
    }

    @Override
    public Redirect GetRedirectViewObject(XPHashtable argumentTable, AActivitySpace hostingActivitySpace, Object userSession)
    {
        
        // Set up main page properties
        Redirect resultingRedirect = new Redirect();
        // An ObjMgr space that is already cached is reused rather than a new one being created.
        resultingRedirect.SetLinkGetSpaceIfCached("ObjMgr", hostingActivitySpace);
        resultingRedirect.SetControl("ObjMgrSettings");


        // Subspace key, taken from either argument name
        String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(argumentTable, "subspace", HTTPHelpers.GetArgumentAsString(argumentTable, "in_hi_subspace", ""));
        // The key is "subspace" if present, else "in_hi_subspace", else the empty string.
        resultingRedirect.SetSubSpaceKey(strSubSpaceKey);

        // Object and class IDs may come under either argument name
        int nObjectID = HTTPHelpers.GetArgumentAsInt(argumentTable, "objID", HTTPHelpers.GetArgumentAsInt(argumentTable, "in_hi_ObjectID", -1));
        // Same fallback as the object ID: "clsID" wins over "in_hi_ClassID", and with neither
        // present the ID is -1; for example, only in_hi_ClassID=20 gives 20.
        int nClassID = HTTPHelpers.GetArgumentAsInt(argumentTable, "clsID", HTTPHelpers.GetArgumentAsInt(argumentTable, "in_hi_ClassID", -1));

        String strExpandedClassIDs = HTTPHelpers.GetArgumentAsString(argumentTable, "ObjectIDs", "");        
        // Set last-known state
        if (!strExpandedClassIDs.equals(""))
        {
            // ObjectIDs is forwarded only when non-empty, so an absent or blank value adds no
            // argument.
            resultingRedirect.AddControlArgument("ObjectIDs", strExpandedClassIDs);
        }
        // Add the arguments to the redirect
        resultingRedirect.AddControlArgument("objectID", nObjectID);
        resultingRedirect.AddControlArgument("classID", nClassID);

        // FolderID repeats the object ID, so it is also -1 when no ID argument was given.
        resultingRedirect.AddControlArgument("FolderID", nObjectID);

        return resultingRedirect;
    }
    
    @Override
    public int GetCreateActivityID() 
    {
        return 2;
    }

    @Override
    public boolean HasGlobalClassTypeMap() 
    {
        return false;
    }

    @Override
    public int GetClassID() 
    {
        return 20;
    }
}
