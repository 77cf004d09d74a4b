package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.IFriendlyURLManager;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL;
import com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParser;
import com.lansadex.portaluiinfrastructure.opener.plugins.FriendlyURLPlugin;
import com.lansadex.server.IPTCommunityInfo;
import com.lansadex.server.IPTCommunityManager;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTPageInfo;
import com.lansadex.server.IPTPageManager;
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
 *  Used to provide object-specific information for Community objects.
 *  */
public class PTCommunities extends APTNonExtClassTypeDesc
{
    /**
     * Debug messages from the friendly URL methods below go to the Portal_FriendlyURL component.
     */
    private static OpenLogger fulog = OpenLogService.GetLogger(
            OpenLogService.GetComponent("Portal_FriendlyURL"),
            "com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes.PTCommunities"); 


    public PTCommunities()
    {
    		hasObjectLockManager = true;
    	// Every instance turns on the object lock manager with its own message ID.
    	objectLockManagerMsgID=1525;
    }

    public static final String COMMUNITY_AS_NAME = "CommunityPage";
    public static final String COMMUNITY_CONTROL_NAME   = "SetCommunity";
    public static final String STR_COMMUNITY_ID         = "CommunityID";
    public static final String STR_PAGE_ID				  = "PageID";
    /**
     * Holds the same string as STR_PAGE_ID.
     */
    public static final String STR_QS_PAGEID          = "PageID";

    public static final String COMM_EDITOR_QS_INT_COMM_TEMPLATE_OBJECT_ID  = "ctID";
    public static final String COMM_EDITOR_QS_INT_COMM_TEMPLATE_INHERIT    = "inherit";

    @Override
    public boolean AppearsInMainCreateNewClassMenu() 
    {
        return true;
    }

    @Override
    public int GetCreateActivityID() 
    {
        return 4;
    }

    @Override
    public String GetASNameForEditor() 
    {        
        return "CommunityEditor";
    }

    @Override
    public int GetClassID() 
    {
        return 512;
    }

    @Override
    public String GetClassTypeLocalizedName(String strLang) 
    {
        IApplication app = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        XPResourceManager resourceManager = (XPResourceManager) app.GetCachingManager().GetEntry("ResourceManager");
        
        String strClassTypeLocalizedName = resourceManager.GetString(5,
                "ptmsgs_portalinfrastructure", strLang);

        return strClassTypeLocalizedName;
    }

    @Override
    public int[] GetRelatedClassTypeIDs() 
    {
        return null;
    }

    @Override
    public boolean HasGlobalClassTypeMap() 
    {
        return false;
    }

    @Override
    public HTMLImg GetDefaultIcon() 
    {
        try 
        {
            // icon element of the community image construct
            HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_COMMUNITY).GetHTMLElement();
            
            return imgIcon;            
        }
        catch(Exception e) 
        {
            return null;
        }
    }
    
    @Override
    public Redirect GetRedirectViewObject(XPHashtable argumentTable, AActivitySpace hostingActivitySpace, Object userSession)
    {
        Redirect resultingRedirect = new Redirect();


        // Retrieve the ID of the community and page to be displayed
        // and pass them to the control handling this object.
    	int nCommunityID = HTTPHelpers.GetArgumentAsInt(argumentTable, "objID", HTTPHelpers.GetArgumentAsInt(argumentTable, "in_hi_ObjectID", -1));
    	// A missing page ID defaults to 0, while a missing community ID defaults to -1.
    	int nPageID = HTTPHelpers.GetArgumentAsInt(argumentTable, STR_PAGE_ID, 0);
    
    	// This path always creates a new space; the friendly URL path reuses a cached one.
    	resultingRedirect.SetLinkCreateNewSpace(COMMUNITY_AS_NAME, hostingActivitySpace); 

        resultingRedirect.SetControl(COMMUNITY_CONTROL_NAME);
        resultingRedirect.AddControlArgument(STR_COMMUNITY_ID, nCommunityID); 
        resultingRedirect.AddControlArgument(STR_PAGE_ID, nPageID);
        resultingRedirect.SetStripParentSpace(true);
        return resultingRedirect;
    } 


    
    @Override
    public Redirect GetRedirectCreateNew(XPHashtable argumentTable, AActivitySpace hostingActivitySpace, Object userSession)
    {
    		// Community create call may have a template ID and possible inherit setting.
    		Redirect result = super.GetRedirectCreateNew(argumentTable, hostingActivitySpace, userSession);
    		int nCommTemplateID = HTTPHelpers.GetArgumentAsInt(argumentTable, COMM_EDITOR_QS_INT_COMM_TEMPLATE_OBJECT_ID, 0);
    		// Template arguments are added only for a nonzero template ID. In this branch the
    		// inherit default is always true, so a missing inherit argument means inherit.
    		if(0 != nCommTemplateID)
    		{
    			result.AddControlArgument(COMM_EDITOR_QS_INT_COMM_TEMPLATE_OBJECT_ID, nCommTemplateID);
    			result.AddControlArgument(COMM_EDITOR_QS_INT_COMM_TEMPLATE_INHERIT, HTTPHelpers.GetArgumentAsBoolean(argumentTable, COMM_EDITOR_QS_INT_COMM_TEMPLATE_INHERIT, 0 != nCommTemplateID));
    		}
    		return result;
    }
    
    /**
     *  FRIENDLY URL
     */
    
    /**
     * {@inheritDoc}
     * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#GetRedirectViewObject(com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParser, com.lansadex.uiinfrastructure.activityspace.AActivitySpace, java.lang.Object)
     */
    @Override
    public Redirect GetRedirectViewObject(IFriendlyURLParser fURLParser, AActivitySpace hostingActivitySpace, Object userSession) 
    {
        // All three arguments are required, and a null one throws before any lookup is made.
        if (null          == fURLParser || 
            null          == hostingActivitySpace || 
            null          == userSession )
        {
            throw new PTException("Parameters cannot be null.", -2147205114);
        }
        
         // Set up main page properties
        Redirect resultingRedirect = new Redirect();
        resultingRedirect.SetLinkGetSpaceIfCached(COMMUNITY_AS_NAME, hostingActivitySpace);
        resultingRedirect.SetControl(COMMUNITY_CONTROL_NAME);

        String strCommunityName = fURLParser.GetObjectName(true);
        int nCommunityId        = fURLParser.GetObjectId();
        String strPageName      = fURLParser.GetChildName(true);
        int nPageId             = fURLParser.GetChildId();

        IPTSession mtSession = (IPTSession)userSession;
        IPTObjectManager ptCommunities = mtSession.GetCommunities();
        int [] arrCommunityIds = null;
        
        // An ID below 1 means the URL carried only a name. A single match sets the ID; several
        // matches leave it unset but keep the array for the page search below.
        if (nCommunityId < 1) {
            arrCommunityIds = ptCommunities.LookupObjectIdFromName(strCommunityName);
            if (arrCommunityIds.length == 1) {
            	nCommunityId = arrCommunityIds[0];
            }
        }

        // The page is resolved by name only when the URL carried no page ID.
        if (nPageId == 0) {
        	
            // With a known community, a failed page lookup is logged and nPageId stays 0.
            if (null != strPageName 
            	&& nCommunityId > 0) 
			{
            	
                // find a page within THIS community with this name
		        try
		        {
					nPageId = ((IPTCommunityManager) ptCommunities).LookupPageIdFromCommunityPageName(nCommunityId, strPageName);
		        }
		        catch(XPException e)
		        {
		        	fulog.Debug(e, "Could not find page with name: " + strPageName);
		        }
		    	
            } else if (null != strPageName
            	&& null != arrCommunityIds) 
			{
            	
				// try to find a page name in the matching communities,
		        // but we must eliminate the case where we find more than one...
				nCommunityId = 0;
				// Example: the name matches communities 7, 9 and 12, and the page exists only in
				// 9, giving community 9 and that page. If the page also exists in 12, the
				// community resets to 0 and the loop stops, which forces a search. If no community
				// has the page, the community stays 0.
				int nTempPageId = 0;
				for (int i = 0; i < arrCommunityIds.length; i++)
				{
					try 
					{
						nTempPageId = ((IPTCommunityManager) ptCommunities).LookupPageIdFromCommunityPageName(arrCommunityIds[i], strPageName);
					}
					catch(Exception e)
					{
						// Any exception counts as no page here, whereas the branch above catches
						// only XPException.
						nTempPageId = 0;
					}
					if (nTempPageId > 0
						&& nCommunityId <= 0)
					{
						nCommunityId = arrCommunityIds[i];
						nPageId = nTempPageId;
					} else if (nTempPageId > 0
						&& nCommunityId > 0) {
						// too much ambiguity - force search
						nCommunityId = 0;
						break;
					}
				}
            } 
        }
      

        // Set up page and community redirect, or fall back to a search by community name.
		if (nCommunityId > 0)
		{
           // A page ID of 0 is still passed when no page was resolved.
           resultingRedirect.AddControlArgument(STR_COMMUNITY_ID, nCommunityId);
			fulog.Debug("PTCommunities:GetRedirectViewObject Redirecting to community with Id: " + nCommunityId + " and page Id: " + nPageId);
	        resultingRedirect.AddControlArgument(STR_PAGE_ID, nPageId);
		} else {
			fulog.Debug("PTCommunities:GetRedirectViewObject More than one community found. Redirecting to search.");
	        // Reached whenever no single community was resolved: no match, several matches with no
	        // page name, or an ambiguous page. The new redirect discards the cached-space setup
	        // above.
	        resultingRedirect = new Redirect();
	        resultingRedirect.SetLinkCreateNewSpace("SearchResult", hostingActivitySpace);
	        resultingRedirect.SetControl("advancedstart");
	        resultingRedirect.AddControlArgument("in_tx_query", strCommunityName);
	        // The search is limited to class 512, the same ID that GetClassID returns.
	        resultingRedirect.AddControlArgument("in_hi_req_objtype",  512);
		}
        
        return resultingRedirect;
    }
    
    /**
     * {@inheritDoc}
     * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#ConstructFriendlyURL(com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL, com.lansadex.uiinfrastructure.activityspace.AActivitySpace)
     */
    @Override
    public String ConstructFriendlyURL(FriendlyURL url, AActivitySpace space)
    {
        String objectName   = url.GetOjectName();
        String pageName     = url.GetChildName();
        int pageId          = url.GetChildId();
        int objectId        = url.GetObjectId();

        /*
         * Friendly URL will be in the format
         *
         *      /<Keyword>/<Community Name>[/<Community Id>][/<Page Name>[/<Page Id>]]
         *
         * At least one of the community name and community id must be provided.
         * If a community name is not provided, we will lookup the community with the provided object id.
         * The page part is only added when a page id is provided.
         */
        if ( ("".equals(objectName) || objectName == null) &&
             objectId <= 0)
        {
            // Null and empty names are treated alike, and only then must the ID be positive.
            throw new PTException("Both object name and id are missing. At leaset one needs to be specified to create a friendly Url.",
                                    -2147205114);
        }


        // Example: with keyword "community", IDs enabled, community 200 and page 5, the result is
        // /community/<name>/200/<page>/5.
        XPStringBuilder buf = new XPStringBuilder(200);

        //Lookup Base URL
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        // The descriptor manager cached as ClassDescMgr acts as the friendly URL manager; the
        // keyword is looked up by this class ID given as a string.
        IFriendlyURLManager ptFriendlyURLMgr = (IFriendlyURLManager) application.GetCachingManager().GetEntry("ClassDescMgr");

        // lookup my keyword
        String commKeyword = ptFriendlyURLMgr.LookupFriendlyURLKeyFromClassId("512");

        //failed to find an entry
        if (commKeyword == null)
        {
            throw new PTException("No Friendly URL keyword was found for Communities. Verify that a mapping entry exists in FriendlyURL.xml.",
                    -2147467259);
        }

        //add to StringBuilder
        //add Community Keyword to URL
        buf.Append("/").Append(commKeyword);


        //Lookup Community info when the object is only specified via an object id.
        //  To lookup the object we need a session.
        IPTSession session = (IPTSession) space.GetUserSession();

        // When only an ID is given, the name comes from the community itself. A failed open is
        // rethrown with the ID in the message.
        if ("".equals(objectName) || objectName == null)
        {

            IPTCommunityInfo comm = null;
            try
            {
                comm = ((IPTCommunityManager) session.GetCommunities()).CachedOpenCommunityInfo(objectId, false);
            }
            catch (PTException e)
            {
                throw new PTException(e,
                        "Invalid community id provided: " + objectId
                        + " . The community does not exist or the user does not have access to it.", -2147205114);
            }

            //at this point the objectName was not specified and the object was found by id so we use the object name in the object.
            objectName = comm.GetPrimaryName();
        }

        //Normalize and encode community name
        String normObjectName = FriendlyURL.NormalizeObjectName(objectName);
        // Encoding is applied after normalization, so the encoded form is what lands in the URL.
        normObjectName = XPHttpUtility.UrlEncode(normObjectName, "UTF-8");
        buf.Append("/").Append(normObjectName);

        //if we are using object IDs in the URL then append here
        if (FriendlyURLPlugin.UseObjectId())
        {
            // objectId is appended as given, so it can be 0 or negative when only a name was
            // passed.
            buf.Append("/").Append(objectId);
        }


        //a page id was given, so append the page part
        if (pageId != 0)
        {

            // A non-empty page name is used as given, even if it differs from the page's stored
            // name.
            if (pageName ==null || "".equals(pageName))
            {
                //no page name supplied, look it up by page id;
                //  we will get an exception from this call if the page id is not valid.


                IPTPageInfo page = null;
                try
                {
                    page = ((IPTPageManager) session.GetPages()).CachedOpenPageInfo(pageId, false, false);
                }
                catch (PTException e)
                {
                    throw new PTException(e,
                            "Invalid page id provided: " + pageId
                            + " . The community page does not exist or the user does not have access to it.",
                            -2147205114);
                }                
                pageName = page.GetName();
            }


            //normalize and url encode the page name
            pageName = FriendlyURL.NormalizeObjectName(pageName);
            // The page name goes through the same normalize-then-encode steps as the community
            // name.
            pageName = XPHttpUtility.UrlEncode(pageName, "UTF-8");

            //append page name to the url
            buf.Append("/").Append(pageName);

            //if we are using ids then append the page id to the URL 
            //  now
            if (FriendlyURLPlugin.UseObjectId())
            {
                // The page ID follows the page name, mirroring the community name and ID order.
                buf.Append("/").Append(pageId);
            }
        }

        return buf.ToString();
    }	
}
