/*
 * Describes the my page class type and routes its actions to two activity spaces. The page editor
 * handles create, and open for signed-in users; the my page viewer handles view and metadata view.
 * Friendly URLs work both ways. ConstructFriendlyURL builds /keyword/name[/id] from a name or an
 * ID, looking the other one up in the user's current my pages. The parser-based view redirect
 * reverses this by matching the URL's name against the same list when no ID is given. The session
 * info's current my pages query result is the shared lookup table for both directions.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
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
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTSessionInfo;
import com.lansadex.server.marshalers.PTException;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public class PTMyPages extends APTNonExtClassTypeDesc
{
	public final static String MYPAGE_AS_NAME = "MyPage";
	public final static String MYPAGE_CONTROL_NAME = "SetPage";
	public final static String STR_PAGE_ID = "PageID";

	public final static String EDITPAGE_AS_NAME = "EditMyPortalPage";
	public final static String EDITPAGE_CONTROL_NAME = "EditorStart";

	public final static String STR_OPENERPAGE_ID = "OpenerPageID";
	public final static String STR_OPENERCONTAINER_ID = "OpenerCommunityID";
	public final static String STR_EDITORTYPE_ID = "editorType";
	public final static String STR_CREATE_MYPAGE = "CreateMyPage";

	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes.PTMyPages");
	/**
	 * Friendly URL redirect messages are written through fulog, under its own logging component,
	 * apart from log.
	 */
	private static OpenLogger fulog = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_FriendlyURL"),
			"com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes.PTMyPages");


	@Override
	public String GetASNameForEditor()
	{
	   // There is no editor space name here; the create and open redirects are built directly in
	   // this class with EDITPAGE_AS_NAME instead.
	   return null;
	}

	@Override
	public boolean AppearsInMainCreateNewClassMenu()
	{
	   return false;
	}

	@Override
	public int GetClassID()
	{
	   return 518;
	}

	@Override
	public String GetClassTypeLocalizedName(String _strLangID)
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
		return rm.GetString(506, "ptmsgs_portalinfrastructure", _strLangID);
	}

	@Override
	public int GetCreateActivityID()
	{
	   return 0;
	}

	@Override
   public HTMLImg GetDefaultIcon() {
      try {
         HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_MYPAGE).GetHTMLElement();
         return imgIcon;
      } catch (Exception e) {
         return null;
      }
   }

	@Override
	public int[] GetRelatedClassTypeIDs()
	{
		return null;
	}

	@Override
	public boolean HasGlobalClassTypeMap()
	{
		//MyPage can't be a "global" class type
		return false;
	}

	//redirects a "create new" action to the page editor
	@Override
	public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		// Create does not call the base class. It opens a new editor space with the create flag
		// set and editor type 10, and passes no page ID.
		Redirect resultingRedirect = new Redirect();
		resultingRedirect.SetLinkCreateNewSpace(EDITPAGE_AS_NAME, _asParent);
		resultingRedirect.SetControl(EDITPAGE_CONTROL_NAME);
		resultingRedirect.AddControlArgument(STR_CREATE_MYPAGE, true);
		resultingRedirect.AddControlArgument(STR_EDITORTYPE_ID, 10);
		return resultingRedirect;
	}
	
	@Override
	public Redirect GetRedirectOpenObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
   {
	    // A missing bSessionValid attribute counts as a signed-in user, not a guest. Only an
	    // attribute that converts to false marks the user as a guest.
	    ISessionManager sessionMan  = _asParent.GetSubSession();
	    Object sesValid=sessionMan.GetAttribute("bSessionValid");
	    boolean bIsGuest=false;
	    if (sesValid == null)
	      bIsGuest=false;
	    else
	      bIsGuest=!XPConvert.ToBoolean(sesValid);
	    
		if (bIsGuest) {
			// Guests get the viewer redirect, built from the same arguments, instead of the
			// editor.
			return GetRedirectViewObject(_htArguments, _asParent, _userSession);
		} else {
			// A missing PageID becomes 0 and is still passed to the editor as the opener page ID.
			int nPageID = HTTPHelpers.GetArgumentAsInt(_htArguments, STR_PAGE_ID, 0);
			Redirect resultingRedirect = new Redirect();
			resultingRedirect.SetLinkCreateNewSpace(EDITPAGE_AS_NAME, _asParent);
			resultingRedirect.SetControl(EDITPAGE_CONTROL_NAME);
			resultingRedirect.AddControlArgument(STR_OPENERPAGE_ID, nPageID);
			resultingRedirect.AddControlArgument(STR_EDITORTYPE_ID, 10);

			return resultingRedirect;
		}
	}

	@Override
	public Redirect GetRedirectViewObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		Redirect resultingRedirect = new Redirect();
		// PageID defaults to 0 when absent and is forwarded unchanged as the page to show.
		int nPageID = HTTPHelpers.GetArgumentAsInt(_htArguments, STR_PAGE_ID, 0);
		
		//get the control activity space for MYPAGES - starting page
		resultingRedirect.SetLinkCreateNewSpace(MYPAGE_AS_NAME, _asParent);
		resultingRedirect.SetControl(MYPAGE_CONTROL_NAME);
		resultingRedirect.AddControlArgument(STR_PAGE_ID, nPageID);
		resultingRedirect.SetStripParentSpace(true); //strip the frameset

		return resultingRedirect;
	}

	/**
	 * Returns a redirect for the view action from a friendly URL.
	 * If the URL carries no page id, the page is looked up by name among the user's current my pages.
	 */
	@Override
	public Redirect GetRedirectViewObject(IFriendlyURLParser _fURLParser, AActivitySpace _asParent, Object _userSession){
		Redirect resultingRedirect = new Redirect();
		// This uses SetLinkGetSpaceIfCached rather than SetLinkCreateNewSpace, and, unlike the
		// argument-based view, does not strip the parent space.
		resultingRedirect.SetLinkGetSpaceIfCached(MYPAGE_AS_NAME, _asParent);
		resultingRedirect.SetControl(MYPAGE_CONTROL_NAME);
		int nMyPageId = _fURLParser.GetObjectId();
		String strMypageName= _fURLParser.GetObjectName(true);
		IPTSessionInfo sinfo =((IPTSession)_userSession).GetSessionInfo();
		IPTQueryResult qRes = sinfo.GetCurrentMyPages(); 
		// With no ID in the URL, the URL name is compared case-insensitively with the denormalized
		// name in column 16 of each current my page, and the first match's column 1 value is taken
		// as the ID. For example, URL name "Sales" matches a row whose denormalized name is
		// "sales".
		if(0==nMyPageId){//OpeningID is not available
			for(int i=0;i<qRes.RowCount();i++){ //look at All rows
				String curPageName = qRes.ItemAsString(i, 16);
				if(strMypageName.equalsIgnoreCase(FriendlyURL.DeNormalizeObjectName(curPageName))){
					nMyPageId= qRes.ItemAsInt(i, 1);
					break;
				}
			}
		}
		
		// Any ID not above zero ends in a PTException instead of a redirect. That covers both no
		// ID with no name match and a non-positive ID taken from the URL.
		if(nMyPageId>0){
			fulog.Debug("PTMyPages:GetRedirectViewObject Redirecting to my page with Id: " + nMyPageId);
			resultingRedirect.AddControlArgument(STR_PAGE_ID, nMyPageId);
		}else{
			fulog.Info("No MyPage found with name \""+strMypageName+"\" for user with id: "+sinfo.GetCurrentUserID());
			throw new PTException("An error occured while trying to parse the request. Check that the URL is valid.", -2147467259);
		}
		return resultingRedirect;
	}

	/**
	 * Creates a friendly URL for this class type.
	 * 
	 * @param url Friendly URL with the class type
	 * @param space activity space that should handle the request for the passed in context
	 * URLs look like /{my page keyword}/{page name}[/{page id}]
	 */
	@Override
	public String ConstructFriendlyURL(FriendlyURL url, AActivitySpace space){
		String pageName = url.GetOjectName();
		int pageId = url.GetObjectId();
		XPStringBuilder buf = new XPStringBuilder(200);

		// The request is rejected only when the name is empty or null and the ID is negative. An
		// ID of 0 with no name passes this check and reaches the first-row branch below.
		if(("".equals(pageName)||pageName==null) && pageId < 0){
			throw new PTException("Both page name and id are missing. At least one needs to be specified to create a friendly Url.", -2147205114);
		}

		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		IFriendlyURLManager ptFriendlyURLMgr = (IFriendlyURLManager)application.GetCachingManager().GetEntry("ClassDescMgr");
		// The keyword mapped to class ID 518, the same value GetClassID returns, forms the first
		// path segment.
		String pageKeyword = ptFriendlyURLMgr.LookupFriendlyURLKeyFromClassId("518");//returns null if there is no mapping for the passed in clsid
		if(pageKeyword == null){
			throw new PTException("No Friendly URL keyword was found for my pages. Verify that a mapping entry exists in FriendlyURL.xml.", -2147467259);
		}
		buf.Append("/").Append(pageKeyword);

		//if the page name wasn't provided attempt to look it up using the id
		if("".equals(pageName)||pageName==null){
			//get the name using the id
			IPTSessionInfo sinfo =((IPTSession)space.GetUserSession()).GetSessionInfo();
			IPTQueryResult qRes = sinfo.GetCurrentMyPages();
			// A positive ID is searched for in column 1 of the current my pages. If no row has it,
			// pageName stays null and the exception below is thrown.
			if(pageId > 0){
				pageName=null;
				for(int i=0;i<qRes.RowCount();i++){ //look at all rows
					if(pageId==qRes.ItemAsInt(i, 1)){
						pageName=qRes.ItemAsString(i, 16);
						break;
					}
				}
			}else{
				// This branch is reached only with an ID of 0, since a negative ID with no name
				// was rejected above. The name of the first current my page is used.
				pageName=qRes.ItemAsString(0, 16);
			}
			if(pageName==null){
				throw new PTException("Unable to look up page with id "+pageId+".", -2147467259);
			}
		}

		//normalize the object's name
		String normPageName = FriendlyURL.NormalizeObjectName(pageName);
		normPageName = XPHttpUtility.UrlEncode(normPageName, "UTF-8");			
		buf.Append("/").Append(normPageName);

		// The ID segment is added only when the friendly URL plugin is set to use object IDs. For
		// example, keyword "mypage", name "Sales" and ID 12 give /mypage/Sales/12, or
		// /mypage/Sales without IDs, assuming normalization leaves "Sales" unchanged.
		if(FriendlyURLPlugin.UseObjectId()){
			buf.Append("/").Append(pageId);
		}
		return buf.ToString();
	}

	//redirect for the view meta data/properties action
	@Override
	public Redirect GetRedirectViewObjectMetaData(XPHashtable _htArguments, AActivitySpace _asParent,Object _userSession)
	{
	   // Metadata view has no separate space for my pages; it produces exactly the same redirect
	   // as viewing the page.
	   return this.GetRedirectViewObject(_htArguments,_asParent,_userSession);
	}
}
