package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.IFriendlyURLManager;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL;
import com.lansadex.portaluiinfrastructure.opener.plugins.FriendlyURLPlugin;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.server.IPTCommunityInfo;
import com.lansadex.server.IPTCommunityManager;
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
 * Class type descriptor for pages (class ID 514). Viewing opens the page in the community space or
 * the my page space, depending on the container. Friendly URLs are built only for pages that
 * belong to a community.
 */
public class PTPages extends APTNonExtClassTypeDesc {

	public PTPages() {
		// Turns on the object lock manager for pages; 2785 is the message ID it is given.
		hasObjectLockManager = true;
		objectLockManagerMsgID = 2785;
	}

	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService
			.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes.PTCommunityPages");

	public static final String MY_PAGE_AS_NAME = "MyPage";

	public static final String COMM_PAGE_AS_NAME = "CommunityPage";

	public static final String MY_PAGE_CONTROL_NAME = "SetPage";

	public static final String COMM_PAGE_CONTROL_NAME = "SetCommunity";

	public static final String STR_PAGE_ID = "PageID";

	public static final String STR_COMM_ID = "CommunityID";
	
	public static final String EDITPAGE_AS_NAME = "EditMyPortalPage";
	
	public static final String EDITPAGE_CONTROL_NAME = "EditorStart";
	
	public static final String STR_OPENERPAGE_ID = "OpenerPageID";

	public static final String STR_OPENERCONTAINER_ID = "OpenerCommunityID";
	
	public static final String STR_EDITORTYPE_ID = "editorType";
	
	/**
	 * The Query string Page Editor page template Object Id attribute. The
	 * attribute value contains the Page Template object Id.
	 */
	public static final String PAGE_EDITOR_QS_INT_PAGE_TEMPLATE_OBJECT_ID = "ptID";

	/**
	 * The Query string Page Editor page template inherit attribute. The
	 * attribute value indicates whether the new page layout should be synced to
	 * the template. This attribute is only used when a
	 * {@link #PAGE_EDITOR_QS_INT_PAGE_TEMPLATE_OBJECT_ID ptID} is provided.
	 */
	public static final String PAGE_EDITOR_QS_INT_PAGE_TEMPLATE_INHERIT = "inherit";

	/**
	 * The Query string Page Editor page default profile Object Id attribute.
	 * The attribute value contains the Default Profile object Id.
	 */
	public static final String PAGE_EDITOR_QS_INT_DEFAULT_PROFILE_ID = "dpID";

	/**
	 * This is the portal-specific method which indicates whether or not the
	 * class type appears in the main Create New menu.
	 * 
	 * @return true if the class type appears in the menu, false otherwise
	 */
	@Override
	public boolean AppearsInMainCreateNewClassMenu() {
		return true;
	}

	/**
	 * Retrieves the activity ID of the activity used to create objects of this
	 * class type.
	 */
	@Override
	public int GetCreateActivityID() {
		return 0;
	}

	/**
	 * @return String ActivitySpace name for editor
	 */
	@Override
	public String GetASNameForEditor() {
		return "PageEditor";
	}

	/**
	 * Retrieves the class ID for this particular class type.
	 */
	@Override
	public int GetClassID() {
		return 514;
	}

	/**
	 * Retrieves the localized, user-friendly name for this class type.
	 * 
	 * @param _strLangID
	 */
	@Override
	public String GetClassTypeLocalizedName(String _strLangID) {
		// The resource manager comes from the main application's cache. A missing entry fails here
		// with a NullPointerException, and an entry of another type with a ClassCastException.
		IApplication application = ApplicationManager.GetInstance().GetApplication(
				AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager) application.GetCachingManager().GetEntry(
				"ResourceManager");
		return rm.GetString(365,
				"ptmsgs_portalinfrastructure", _strLangID);
	}

	/**
	 * Retrieves the default icon for this class type.
	 */
	@Override
	public HTMLImg GetDefaultIcon() {

		// Any failure while building the icon yields null, so callers must allow a missing icon.
		try {
			HTMLImg imgIcon = (HTMLImg) UIConstructFactory.GetConstruct(
					PTImageType.ICON_MYPAGE).GetHTMLElement();
			return imgIcon;
		} catch (Exception ex) {
			return null;
		}

	}
	
	/**
	 * Builds the redirect that opens the page in its community space or in
	 * the my page space.
	 * 
	 * @param _asParent activity space
	 * @return the redirect to the page
	 */
	@Override
	public Redirect GetRedirectViewObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession) {
		// objID wins over in_hi_ObjectID; with neither present the ID is -1.
		int nPageID = HTTPHelpers.GetArgumentAsInt(_htArguments, "objID", HTTPHelpers.GetArgumentAsInt(
				_htArguments, "in_hi_ObjectID", -1));

		IPTPageInfo pageInfo = null;
		try {
			// Tries the cached page lookup first. If it throws, falls back to the session's
			// current my page; if that throws too, pageInfo stays null.
			pageInfo = ((IPTPageManager) (((IPTSession) _userSession).GetPages())).CachedOpenPageInfo(
					nPageID, false, false);
		} catch (XPException ex) {
			try {
				pageInfo = ((IPTSession) _userSession).GetSessionInfo().GetCurrentMyPage(
						nPageID);
			} catch (XPException ex2) {
				// Ignored; a missing page info is handled below.
			}
		}

		// This is where the page/community urls will be constructed.
		Redirect resultingRedirect = new Redirect();

		// If the page is a community page, then the generated click url needs
		// to be linked to the community space.
		if (null != pageInfo && 518 != pageInfo.GetContainerClassID()) {
			// Only a known page whose container class is not 518 goes to the community space. A
			// null pageInfo always takes the my page branch.
			resultingRedirect.SetLinkCreateNewSpace(PTPages.COMM_PAGE_AS_NAME, _asParent);
			resultingRedirect.SetControl(PTPages.COMM_PAGE_CONTROL_NAME);
			resultingRedirect.AddControlArgument(PTPages.STR_COMM_ID, XPConvert
					.ToString(pageInfo.GetContainerObjectID()));
		} else {
			resultingRedirect.SetLinkCreateNewSpace(PTPages.MY_PAGE_AS_NAME, _asParent);
			resultingRedirect.SetControl(PTPages.MY_PAGE_CONTROL_NAME);
		}

		/*
		 * If the page info is null then the page could not be opened for
		 * this user, e.g. no access or a deleted page. Page id 0 makes the
		 * target page resolution fail.
		 */
		if (null == pageInfo) {
			resultingRedirect.AddControlArgument(PTPages.STR_PAGE_ID, XPConvert.ToString(0));
		} else {
			resultingRedirect.AddControlArgument(PTPages.STR_PAGE_ID, XPConvert
					.ToString(nPageID));
		}

		resultingRedirect.SetStripParentSpace(true);

		return resultingRedirect;
	}

	@Override
	public int[] GetRelatedClassTypeIDs() {
		// Returns null, not an empty array, so callers must check for null.
		return null;
	}
	
	@Override
	public boolean HasGlobalClassTypeMap() {
		return false;
	}
	
	 @Override
	 public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent,
	      Object _userSession) {
	    // Extra arguments are appended to the base create redirect, so the base arguments are
	    // kept.
	    Redirect result = super.GetRedirectCreateNew(_htArguments, _asParent, _userSession);
	    
	    //grab default profile ID, if any
	    int nDefaultProfileID = HTTPHelpers.GetArgumentAsInt(_htArguments, PAGE_EDITOR_QS_INT_DEFAULT_PROFILE_ID, 0);
	    // A missing dpID reads as 0, and 0 means no default profile, so nothing is added.
	    if (0 != nDefaultProfileID)
	    {
	    	result.AddControlArgument(PAGE_EDITOR_QS_INT_DEFAULT_PROFILE_ID, nDefaultProfileID);
	    }
	    
	    //grab page template, if any + will layout sync
	    //Default to true if no inherit argument exists.
	    int nPageTemplateID = HTTPHelpers.GetArgumentAsInt(_htArguments, PAGE_EDITOR_QS_INT_PAGE_TEMPLATE_OBJECT_ID, 0);
	    
	    if (0 != nPageTemplateID)
	    {
	    	result.AddControlArgument(PAGE_EDITOR_QS_INT_PAGE_TEMPLATE_OBJECT_ID, nPageTemplateID);
	    	// Inside this branch the default expression is always true, so a missing inherit
	    	// argument means the layout stays synced to the template.
	    	result.AddControlArgument(PAGE_EDITOR_QS_INT_PAGE_TEMPLATE_INHERIT,
	    			HTTPHelpers.GetArgumentAsBoolean(_htArguments, PAGE_EDITOR_QS_INT_PAGE_TEMPLATE_INHERIT, 0 != nPageTemplateID)
	    			);
	    }
	    
	    return result;
	 }
	 
	 @Override
	 public String ConstructFriendlyURL(FriendlyURL url, AActivitySpace space) {
		 
		//name or objectid needed
		String objectName = url.GetOjectName();
		int objectId = url.GetObjectId();
		// "".equals(null) is false, so a null name cannot throw here. The exception is raised only
		// when the name is null or empty and the ID is also not positive.
		if(("".equals(objectName) || objectName == null) && objectId <=0)
		    throw new PTException(
                    "Both object name and id are missing. At leaset one needs to be specified to create a friendly Url.",
                    -2147205114);
		 
		 IPTSession session = (IPTSession) space.GetUserSession();
		 IPTPageManager pm = (IPTPageManager) session.GetPages();
		 IPTPageInfo curPage = pm.CachedOpenPageInfo(objectId, false, false);
		 
		 
		 // A null or empty name is taken from the page.
		 if(objectName == null || "".equals(objectName)) objectName = curPage.GetName();
		 
		 XPStringBuilder buf = new XPStringBuilder(200);
		 
		 int commId = curPage.GetContainerObjectID();
		 // A container ID below 1 means the page has no community, so no friendly URL is built and
		 // callers get null.
		 if(commId < 1)
			 //user page; not supported.
			 return null;
		 
	     IPTCommunityManager cm = (IPTCommunityManager)session.GetCommunities();
		 IPTCommunityInfo comm = cm.CachedOpenCommunityInfo(commId, false);
		 String commName = comm.GetName();
		 
		 IFriendlyURLManager typeDescrMgr = (IFriendlyURLManager)PTConfigHelper.GetTypeDescrManager();
		 // The keyword is looked up by the class ID string "512"; the error below refers to
		 // Communities.
		 String commKeyword = typeDescrMgr.LookupFriendlyURLKeyFromClassId("512");
		 if(commKeyword == null)
	            throw new PTException(
	                    "No Friendly URL keyword was found for Communities. Verify that a mapping entry exists in FriendlyURL.xml.",
	                    -2147467259);
		 
		 // The result has the form /keyword/community[/communityID]/page. For example, keyword
		 // "community", community "Sales", ID 200 and page "Home" give "/community/Sales/200/Home"
		 // with object IDs on, or "/community/Sales/Home" without, for names that normalization
		 // leaves unchanged.
		 buf.Append("/").Append(commKeyword);
		 	
		 // Names are normalized before they are URL-encoded, so the encoding applies to the
		 // normalized form.
		 commName = FriendlyURL.NormalizeObjectName(commName); 
		 commName = XPHttpUtility.UrlEncode(commName, "UTF-8");
		 buf.Append("/").Append(commName);
		 	
		 if(FriendlyURLPlugin.UseObjectId())
				// Include the community ID in the URL
				buf.Append("/").Append(commId);
		 
		 
		 objectName = FriendlyURL.NormalizeObjectName(objectName);
		 objectName = XPHttpUtility.UrlEncode(objectName, "UTF-8");
		 buf.Append("/").Append(objectName);
		 
		 return buf.ToString();
		 
	 }
}
