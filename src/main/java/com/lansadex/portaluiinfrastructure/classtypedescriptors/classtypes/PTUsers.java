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
import com.lansadex.server.IPTCommunityManager;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTPageInfo;
import com.lansadex.server.IPTPageManager;
import com.lansadex.server.IPTProfileManager;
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
 * Class type descriptor for users (class ID 1). Both view redirects open the community page space
 * with CommunityID 2 and pass the user as ProfileID.
 */
public class PTUsers extends APTNonExtClassTypeDesc
{

	private static OpenLogger log  = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_FriendlyURL"), "com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes.PTUsers");

	/** name of the AS that shows user's communities */
	public static final String COMMUNITY_AS_NAME = "CommunityPage";
	/** name of the control that sets the community */
	public static final String COMMUNITY_CONTROL_NAME = "SetCommunity";

	/** name of the as that shows search results*/
	public static final String SEARCH_AS_NAME = "SearchResult";
	/** name of the control that starts the search*/
	public static final String SEARCH_CONTROL_NAME = "advancedstart";
	/** name of the search query parameter */
	public static final String SEARCH_USER_QUERY  = "in_tx_query";
	/** searching object type parameter */
	public static final String SEARCH_REQD_OBJECT_TYPE = "in_hi_req_objtype";

	public PTUsers()
	{
		hasObjectLockManager = true;
		objectLockManagerMsgID = 1568;
	}

	/* (non-Javadoc)
	 * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#AppearsInMainCreateNewClassMenu()
	 */
	public boolean AppearsInMainCreateNewClassMenu()
	{
		return true;
	}

	public String GetASNameForEditor()
	{
		return "UserEditor";
	}

	/**
	 * @return classID for users class
	 */
	public int GetClassID()
	{
		return 1;
	}

	public String GetClassTypeLocalizedName(String _strLangID)
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager) application.GetCachingManager().GetEntry("ResourceManager");
		return rm.GetString(30, "ptmsgs_portalinfrastructure", _strLangID);
	}

	/* (non-Javadoc)
	 * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#GetCreateActivityID()
	 */
	public int GetCreateActivityID()
	{
		return 23;
	}

	/* (non-Javadoc)
	 * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#GetDefaultIcon()
	 */
	public HTMLImg GetDefaultIcon()
	{
		// Any failure while building the icon yields null, so callers must handle a missing icon.
		try
		{
			HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_USER).GetHTMLElement();
			return imgIcon;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#GetRedirectViewObject(XPHashtable, AActivitySpace, java.lang.Object)
	 */
	public Redirect GetRedirectViewObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		Redirect resultingRedirect;
		resultingRedirect = new Redirect();
		resultingRedirect.SetLinkCreateNewSpace(COMMUNITY_AS_NAME, _asParent);

		// "subspace" wins over "in_hi_subspace". An empty result means neither was given, and the
		// redirect keeps its default subspace.
		String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(_htArguments, "subspace", HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_subspace", ""));
		if (!strSubSpaceKey.equals("")) {
			resultingRedirect.SetSubSpaceKey(strSubSpaceKey);
		}

		resultingRedirect.SetControl("SetCommunity");

		// Set the Control Arguments
		resultingRedirect.AddControlArgument("CommunityID", 2);
		// PageID 0 is the same value the friendly-URL overload falls back to when it cannot
		// resolve a page.
		resultingRedirect.AddControlArgument("PageID", 0);
		// "objID" wins over "in_hi_ObjectID". If neither is present, -1 is passed on as the
		// ProfileID unchanged.
		int nProfileID = HTTPHelpers.GetArgumentAsInt(_htArguments, "objID", HTTPHelpers.GetArgumentAsInt(_htArguments,
		        "in_hi_ObjectID", -1));
		resultingRedirect.AddControlArgument("ProfileID", nProfileID);
		return resultingRedirect;
	}

	/**
	 * Returns a Redirect to the new Common Opener to open a user object.
	 * <br>
	 * The redirect leads to the user profile page. The url can be computed in different ways, depending
	 * on the provided information.
	 * <br>
	 */
	public Redirect GetRedirectViewObject(IFriendlyURLParser _fURLParser, AActivitySpace _asParent, Object _userSession)
	{
		// All three arguments are required. Otherwise the PTException at the end of the method is
		// thrown.
		if(null!=_fURLParser && null!=_asParent && null!=_userSession){
			Redirect resultingRedirect;
			resultingRedirect = new Redirect();
			String strUserName = _fURLParser.GetObjectName(true);
			int nUserId = _fURLParser.GetObjectId();
			// if id not provided, we try to lookup the user by name and use the id for redirect
			int nPageId = _fURLParser.GetChildId();
			int[] arrUserIds = null;

			// An ID below 1 means the URL carried only a name. The name lookup is used only when
			// it returns exactly one ID. Zero or several matches leave the ID below 1, which leads
			// to the search branch below.
			if (nUserId < 1)
			{
				IPTObjectManager ptUserManager = ((IPTSession)_userSession).GetUsers();
				arrUserIds = ptUserManager.LookupObjectIdFromName(strUserName);
				if(arrUserIds.length == 1){
					nUserId = arrUserIds[0];
				}
			}

			// lookup page id
			if(nPageId == -1){
				String strPageName = _fURLParser.GetChildName(true);
				if(strPageName != null){
					IPTObjectManager ptCommunityManager = ((IPTSession)_userSession).GetCommunities();
					try{
						nPageId = ((IPTCommunityManager)ptCommunityManager).LookupPageIdFromCommunityPageName(2, strPageName);
					}
					catch(XPException e){
						nPageId = 0;
						log.Info(e, "Could not lookup user profile page with name: " + strPageName +". Redirecting to user profile home page.");
					}
				}else{
					nPageId = 0;
					log.Info("Could not find user profile page with name: " + strPageName +". Redirecting to user profile home page.");
				}
			}

			// if had a valid user id (found the internal id), redirect to the user profile page
			if (nUserId > 0)
			{
				// Unlike the argument-based overload, this reuses a cached community space rather
				// than always creating a new one.
				resultingRedirect.SetLinkGetSpaceIfCached(COMMUNITY_AS_NAME, _asParent);
				resultingRedirect.SetControl(COMMUNITY_CONTROL_NAME);

				// Set the Control Arguments
				resultingRedirect.AddControlArgument("CommunityID", 2);
				resultingRedirect.AddControlArgument("PageID", nPageId);
				resultingRedirect.AddControlArgument("ProfileID", nUserId);
			}

			// perform search for the user that was not found
			else
			{
				// The user could not be resolved, so the redirect becomes a user search on the raw
				// name. Object type 1 matches GetClassID.
				resultingRedirect = new Redirect();
				resultingRedirect.SetLinkCreateNewSpace(SEARCH_AS_NAME, _asParent);
				resultingRedirect.SetControl(SEARCH_CONTROL_NAME);
				resultingRedirect.AddControlArgument(SEARCH_USER_QUERY, strUserName);
				resultingRedirect.AddControlArgument(SEARCH_REQD_OBJECT_TYPE, 1);
			}
			return resultingRedirect;
		}
		throw new PTException("Parameters cannot be null.", -2147205114);
	}

	/**
	 * Constructs friendly url based on the information provided.
	 * If both the user name and the user id are missing, an exception is thrown.
	 */
	public String ConstructFriendlyURL(FriendlyURL url, AActivitySpace space) {
		String userName = url.GetOjectName();
		int userId = url.GetObjectId();
		XPStringBuilder buf = new XPStringBuilder(200);

		// A name alone, an ID alone, or both are accepted. Only when both are missing is the
		// request rejected.
		if (("".equals(userName) || userName == null) && userId < 1)
		{
				throw new PTException("Both user name and id are missing. At least a name needs to be specified to create a friendly Url.",
						-2147205114);
		}
		else
		{
			IApplication application = ApplicationManager.GetInstance()
					.GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
			IFriendlyURLManager ptFriendlyURLMgr = (IFriendlyURLManager) (application
					.GetCachingManager().GetEntry("ClassDescMgr"));

			// The keyword is looked up by the class ID as a string, "1", matching GetClassID.
			// There is no default keyword.
			String userKeyword = ptFriendlyURLMgr
					.LookupFriendlyURLKeyFromClassId("1");

			if (userKeyword == null)
			{
				throw new PTException("No Friendly URL keyword was found for users. Verify that a mapping entry exists in FriendlyURL.xml.", -2147467259);
			}

			buf.Append("/").Append(userKeyword);
		}
		// 2. set the user name
		if ("".equals(userName) || userName == null)
		{
			try
			{
				// open up a pt profile to get the username
				IPTProfileManager pm = (IPTProfileManager)(((IPTSession)space.GetUserSession()).OpenGlobalObject(58, false));
				Object[][] arResultUserName = (Object[][]) pm.GetUserName(userId);
				userName = (String) arResultUserName[0][0];
			}
			catch (PTException e)
			{
				throw new PTException(e, "Invalid user id provided: " + userId +". The user does not exist or you do not have access to the object.", -2147205114);
			}
		}

		if(userName == null)
		{
			throw new PTException("FriendlyURL: User " + userId + " does not exist!", -2147467259);
		}

		// Names are normalized and then URL-encoded in UTF-8 before being appended as a path
		// segment.
		String normUserName = FriendlyURL.NormalizeObjectName(userName);
		normUserName = XPHttpUtility.UrlEncode(normUserName,"UTF-8");
		buf.Append("/").Append(normUserName);

		// 3. set the user id
		if (FriendlyURLPlugin.UseObjectId())
		{
			buf.Append("/").Append(userId);
		}

		// 4.set the page name
		// page can only be specified by id
		String pageName = url.GetChildName();
		int pageId = url.GetChildId();

		// Page 0 means no page segment at all. A page can be named in the URL only if its ID is
		// known. A missing name is read from the page info for that ID.
		if (pageId != 0)
		{
			if (pageName == null || "".equals(pageName))
			{
				IPTPageInfo page = null;
				IPTSession session = (IPTSession)space.GetUserSession();
				try{
					page = ((IPTPageManager)session.GetPages()).CachedOpenPageInfo(pageId, false, false);
				}catch (PTException e){
					throw new PTException(e, "Invalid page id provided: " + pageId +" . The user profile page does not exist or the user does not have access to it.", -2147205114);
				}
				pageName = page.GetName();
			}

			pageName = FriendlyURL.NormalizeObjectName(pageName);
			pageName = XPHttpUtility.UrlEncode(pageName,"UTF-8");
			buf.Append("/").Append(pageName);
			if(FriendlyURLPlugin.UseObjectId())
			{
				buf.Append("/").Append(pageId);
			}
		}
		return buf.ToString();
	}

	/* (non-Javadoc)
	 * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#GetRelatedClassTypeIDs()
	 */
	public int[] GetRelatedClassTypeIDs()
	{
		// Users have no related class types; callers get null rather than an empty array.
		return null;
	}

	/**
	 * @return true if the object has its separate, global class type map .
	 * Returns false for users.
	 */
	public boolean HasGlobalClassTypeMap()
	{
		return false;
	}

}
