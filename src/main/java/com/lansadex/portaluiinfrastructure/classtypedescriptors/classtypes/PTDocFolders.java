package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPIllegalArgumentException;
import com.lansadex.openfoundation.util.XPIllegalStateException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.IFriendlyURLManager;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL;
import com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParser;
import com.lansadex.portaluiinfrastructure.opener.plugins.FriendlyURLPlugin;
import com.lansadex.server.IPTCatalog;
import com.lansadex.server.IPTSession;
import com.lansadex.server.marshalers.PTException;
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
 * Descriptor for directory folders, class ID 17; it is kept out of the main create menu and can be
 * opened by friendly URL.
 */
public class PTDocFolders extends APTNonExtClassTypeDesc
{
    public PTDocFolders()
    {
        this.hasObjectLockManager = true;
        this.objectLockManagerMsgID = 1524;
    }

    public boolean AppearsInMainCreateNewClassMenu()
    {
        return false;
    }

    public String GetASNameForEditor()
    {
        return "FolderEditor";
    }

    public int GetClassID()
    {
        return 17;
    }

    public int GetCreateActivityID()
    {
        return 11;
    }

    public String GetClassTypeLocalizedName(String _strLangID)
    {
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
        return rm.GetString(9, "ptmsgs_portalinfrastructure", _strLangID);
    }

    public HTMLImg GetDefaultIcon()
    {
        try
        {
            HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_FOLDER).GetHTMLElement();
            return imgIcon;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public Redirect GetRedirectViewObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
    {
        Redirect resultingRedirect = new Redirect();
        resultingRedirect.SetLinkGetSpaceIfCached("Dir", _asParent);
        // "subspace" takes precedence over "in_hi_subspace"; the empty default means no subspace
        // key is set.
        String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(_htArguments, "subspace", HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_subspace", ""));

        if (!strSubSpaceKey.equals(""))
            resultingRedirect.SetSubSpaceKey(strSubSpaceKey);

        resultingRedirect.SetControl("OpenSubFolder");
        String strDirMode = HTTPHelpers.GetArgumentAsString(_htArguments, "DirMode", "");

        // DirMode falls back to 1 when absent; any supplied value is passed on as a string without
        // checking.
        if (strDirMode.equals(""))
            resultingRedirect.AddControlArgument("DirMode", 1);
        else
            resultingRedirect.AddControlArgument("DirMode", strDirMode);

        // "objID" takes precedence over "in_hi_ObjectID"; with neither present, -1 is passed on as
        // the subfolder ID.
        int nSubFolderID = HTTPHelpers.GetArgumentAsInt(_htArguments, "objID", HTTPHelpers.GetArgumentAsInt(_htArguments, "in_hi_ObjectID", -1));
        resultingRedirect.AddControlArgument("subfolderID", nSubFolderID);
        resultingRedirect.SetStripParentSpace(true);
        return resultingRedirect;
    }

    /**
     * Returns the redirect that opens the folder named in the friendly URL. If no object id is provided then the
     * catalog is queried for the corresponding folder and redirects based on the number of IDs returned from
     * that search.
     * @param _fURLParser The container for all the information provided in the FURL.
     * @param asParent The parent activity.
     * @param userSession The users session.
     * @return The resulting redirect. This will either open the directory folder or show a search
     * result activity listing the matching folders.
     * @throws PTException
     */
    public Redirect GetRedirectViewObject(IFriendlyURLParser _fURLParser, AActivitySpace asParent, Object userSession)
    {
        // All three are required; userSession is later cast to IPTSession, so it must be one.
        if (null == _fURLParser || null == asParent || null == userSession)
        {
            throw new PTException("Parameters cannot be null.", -2147205114);
        }
        
        int[] folderIds = null;
        int singleFolderId = _fURLParser.GetObjectId();
        // A folder name is required even when the URL also carries an ID.
        String folderName = _fURLParser.GetObjectName(true);
                
        if(null == folderName)
        {
            throw new XPIllegalArgumentException("Invalid friendly Url provided. Expected folder name but none was supplied.");
        }
        
        Redirect resultingRedirect = new Redirect();
        
        // If no object Id provided, then search for the appropriate Object IDs.
        if(singleFolderId == 0)
        {
            // No Object Id was provided.
            IPTCatalog ptCatalog = ((IPTSession) userSession).GetCatalog();        
        
            // Search for corresponding Object IDs.
            folderIds = ptCatalog.LookupObjectIdFromName(folderName, 17);
        
            // If the lookup returned null, throw.
            if(folderIds == null)
            {
                // Only a null result is an error; an empty array falls through to the search
                // redirect below.
                throw new XPIllegalStateException("Object id lookup result returned null.");
            }
            else if (folderIds.length != 1)
            {
                // If not exactly one ID was returned, redirect to a search result listing all matches.
                fulog.Debug("PTDocFolders:GetRedirectViewObject More than one knowledge directory found with name " + folderName + ". Redirecting to search.");
                // Both zero and several matches land here; the search page runs an advanced search
                // for the name, limited to class 17.
                resultingRedirect.SetLinkCreateNewSpace("SearchResult", asParent);
                resultingRedirect.SetControl("advancedstart");
                resultingRedirect.AddControlArgument("in_tx_query", folderName);
                resultingRedirect.AddControlArgument("in_hi_req_objtype", 17);
                return resultingRedirect;
            }
                                   
            // Set the object ID of the folder.
            singleFolderId = folderIds[0];
        }
        
        // At this point, we have a single object ID.
        // Now create the appropriate redirect.
        resultingRedirect.SetLinkGetSpaceIfCached("Dir", asParent);
        // A nonzero ID from the URL skips the catalog lookup entirely; DirMode is always 1 on this
        // path.
        resultingRedirect.SetControl("OpenSubFolder");
        resultingRedirect.AddControlArgument("DirMode", 1);
        resultingRedirect.AddControlArgument("subfolderID", singleFolderId);
                
        return resultingRedirect;
    }
    
    // Parameter and openactivity to set the directory id of the shown folder.
    public static final String DIRECTORY_PARAM_FOLDERID = "subfolderID";
    
    // Friendly URL Activity space Name for opening a folder.
    public static final String DIRECTORY_ASNAME = "Dir"; 
    
    public int[] GetRelatedClassTypeIDs()
    {
        return new int[]{32};
    }

    public boolean HasGlobalClassTypeMap()
    {
        return false;
    }

    private static OpenLogger log = OpenLogService.GetLogger(
    OpenLogService.GetComponent("Portal_UI_Infrastructure"),       
        "com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes.PTDocFolders");

    /**
     * Separate logger under the Portal_FriendlyURL component, used for the friendly URL lookups
     * above.
     */
    private static OpenLogger fulog = OpenLogService.GetLogger(
    OpenLogService.GetComponent("Portal_FriendlyURL"),
        "com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes.PTDocFolders");
    
    /**
     * Builds the path "/keyword/name", plus "/id" when the plugin includes object IDs. Keyword
     * "kd" and folder 42 named "Docs" give "/kd/" + normalized, encoded "Docs" + "/42".
     */
    public String ConstructFriendlyURL(FriendlyURL url, AActivitySpace space)
    {
        int folderId = url.GetObjectId();
        String folderName = url.GetOjectName();
        
        XPStringBuilder buf = new XPStringBuilder(50);
        
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        
        IFriendlyURLManager ptFriendlyURLMgr = (IFriendlyURLManager) application.GetCachingManager().GetEntry("ClassDescMgr");
        // The keyword is looked up by the class ID as a string; without it no URL can be built, so
        // a missing mapping throws.
        String dirFolderKeyword = ptFriendlyURLMgr.LookupFriendlyURLKeyFromClassId("17");
        
        // Fail if the Keyword for this class type is unavailable.
        if(dirFolderKeyword == null)
        {
            throw new PTException("No Friendly URL keyword was found for Directory Folders. Verify that a mapping entry exists in FriendlyURL.xml.", -2147467259);
        }
        
        // Append keyword.
        buf.Append("/").Append(dirFolderKeyword).Append("/");
        
        // Get PTCatalog interface to get object names if need be.
        IPTSession session = (IPTSession) space.GetUserSession();
        IPTCatalog ptCatalog = session.GetCatalog();
        
        // For a negative object Id, fall back to the KD root folder Id.
        if(folderId < 0)
        {
            // A negative ID discards any supplied name, so the root folder name is always read
            // from the catalog.
            folderName = null;
            folderId = 1; // default id for root KD folder.
        }
        
        // If we dont have the folder name, retrieve it from the catalog.
        if(null == folderName || "".equals(folderName))
        {
            // Retrieve folder name.
            folderName = ptCatalog.LookupNameFromObjectId(folderId, 17);    
        }
              
        // Normalize the folder name and URL-encode it.
        String normalizedFolderName = FriendlyURL.NormalizeObjectName(folderName);
        // Encoding comes after normalization, so the name placed in the path is always escaped as
        // UTF-8.
        normalizedFolderName = XPHttpUtility.UrlEncode(normalizedFolderName, "UTF-8");
        
        // Append folder name.
        buf.Append(normalizedFolderName);

        // Append object ID if necessary.
        if (FriendlyURLPlugin.UseObjectId())
        {
            // folderId here is 1 when a negative ID was replaced above.
            buf.Append("/").Append(folderId + "");
        }
             
        return buf.ToString();
    }
}
