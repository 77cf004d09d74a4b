package com.lansadex.portaluiinfrastructure.statichelpers;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.IFriendlyURLManager;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.server.impl.core.Global;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.application.varpacks.DevicesVarPack;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.helpers.ConfigService;
import com.lansadex.uiinfrastructure.interpreter.Interpreter;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;

public class GatewayHelpers
{
	// API for Constructing the link to the Gateway
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent(PTDebugHelpers.COMPONENT_GATEWAY), "com.lansadex.portaluiinfrastructure.statichelpers.GatewayHelpers");
	//==========================================================
	//
	//       CONSTANTS
	//
	//==========================================================
	// Special Constants
	public static final String SPECIAL_HEADER_NAME = "PTParams";
	/**
	 * Also registered at class load as a non-form-data request pattern.
	 */
	public static final String GATEWAY_URL_PREFIX = "/gateway/PTARGS_";
	/**
	 * Not final because the static block sets it. Callers branch on null, so an empty string would
	 * wrongly select the friendly form.
	 */
	public static String GATEWAY_FRIENDLYURL_KEYWORD = null;
	public static final String GATEWAY_ARG_DELIMITER = "_";
	
	public static final String PORTLET_SAVED_ON_SESSION = "PortletBeingEdited";
	public static final String LAST_VISITED_HOSTED_PAGE = "LastVisitedHostGatewayPage";
	public static final String GATEWAY_HOSTED_MODE_HEADER = "csp-display-mode";
	
	public static final String GATEWAY_SPACE_NAME = "Gateway";
	
	//These constants define the flags to send to the Gateway
	public static final int NOFLAGS = 0x00000000;
	public static final int POPUPFLAG = 0x00000008;
	public static final int RETURNFLAG = 0x00000010;
	public static final int REDIRECTGUEST = 0x00000020;
	public static final int REFRESHFLAG = 0x00000040;
	/**
	 * Refresh always implies the popup bit.
	 */
	public static final int POPUPREFRESHFLAG = POPUPFLAG | REFRESHFLAG;

	//These constants define the args to send to the Gateway
	public static final int ADMINPREFS_POPUP = 11;
	public static final int ADMINPREFS = 3;
	public static final int GADGETPREFS = 1;
	public static final int GADGETPREFS_POPUP = 73;
	public static final int COMMUNITYPREFS = 2;
	public static final int COMMUNITYPREFS_POPUP = 10;
	public static final int HELP = 4;
	public static final int HELP_POPUP = 12;

	public static final int USERPLUGPAGE = 5;
	public static final int ADMINPLUGPAGE = 7;

	public static final int PORTLETCONTENT = 6;

	// Application Manager Request Header Constants
	public static final String PT_REQUEST_TYPE_HEADER = "PT-HTTPRequest-Type";
	public static final String PT_CLIENT_SIDE_HEADER_VALUE = "CLIENT_SIDE";
	public static final String PT_PORTLET_REFRESH_HEADER_VALUE = "PORTLET_REFRESH";
	public static final String PT_REFERER_HEADER = "Referer";

	// JavaScripts and JavaScriptMethods
	//JavaScript used as the URL for a popup window to close itself

	public static final String CLOSEPOPUPJAVASCRIPT = "<HTML><BODY onload=\"window.close();\"></BODY></HTML>";
    
	//JavaScript used as the URL for a popup window to refresh the page in it's parent
	//and to close itself.
	public static final String CLOSEPOPUPANDREFRESHJAVASCRIPT = "<HTML><BODY onload=\"parent.opener.location.reload();window.close();\"></BODY></HTML>";
	
	//UI Modes.
	public static final String UI_STD = "";
	public static final String UI_508 = "http://www.lansadex.com/uis/section508";
	public static final String UI_LOW = "http://www.lansadex.com/uis/section508";
	public static final String UI_WML = "http://www.lansadex.com/uis/wml";
	public static final String UI_PDA = "http://www.lansadex.com/uis/pda";
	
	//The suffixes for determining W/PDA mode
	public static final String DEV_SUFFIX_PDA = "_HTML32";
	public static final String DEV_SUFFIX_WML = "_WML";
	
	//the default friendly url gateway keyword
	public static final String DEFAULT_FRIENDLYGATEWAYURL_KEYWORD = "gw";
	//Pre raft URL special key word
	public static final String URL_SEPARATOR = "/";
	
	//Post raft URL separator. These separate each section of the URL. "pt", "c", "p", "u", "r"
	public static final String GWARG_PORTLET_PREFIX = "pt";
	public static final String GWARG_WEBSRV_PREFIX = "ws";
	public static final String GWARG_COMMUNITY_PREFIX = "c";
	public static final String GWARG_PAGE_PREFIX = "p";
	public static final String GWARG_PREFTYPE_PREFIX = "r";
	public static final String GWARG_USER_PREFIX = "u";
	
	/**
	 * Runs once at class load and needs the main application and its "ClassDescMgr" cache entry in
	 * place. A null keyword from the lookup means friendly gateway URLs are off, and every gateway
	 * URL is then built in the PTARGS form.
	 */
	static
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		IFriendlyURLManager ptFriendlyURLMgr = (IFriendlyURLManager) application.GetCachingManager().GetEntry("ClassDescMgr");
		GATEWAY_FRIENDLYURL_KEYWORD = ptFriendlyURLMgr.LookupFriendlyURLKeyFromClassId("-1");
		if (GATEWAY_FRIENDLYURL_KEYWORD != null){
			//the non-form-data pattern, for processing POSTs of friendly urls
			//the trailing slashes ensure that we are not picking up something like "tgw"
			Interpreter.AddNonFormDataRequestPattern("/" + GATEWAY_FRIENDLYURL_KEYWORD + "/");
		}
		
		//the non-form-data pattern, for processing POSTs of gateway pre-raft URLs
		Interpreter.AddNonFormDataRequestPattern(GATEWAY_URL_PREFIX);
	}
	
	//==================================================
	//               METHODS
	//==================================================

	public static String GetUIMode(IXPRequest xpRequest, AActivitySpace asOwner)
	{
		// Any exception yields "", the standard UI.
		try
		{
			//First Check the AccessStyle for this Activity Space
			int iStyleID = asOwner.GetAccessStyle().GetAccessID();

			// The access style wins over device detection. UI_508 and UI_LOW hold the same value,
			// so both styles give the same mode.
			if (iStyleID == AccessStyles.SECTION_508.GetAccessID())
				return UI_508;
			else if (iStyleID == AccessStyles.LOW_BANDWIDTH.GetAccessID())
				return UI_LOW;

			// Otherwise, look at the dev suffix from the headers
			String strAccepts = xpRequest.GetHeader("Accept");
			String strUserHeader = xpRequest.GetHeader("User-Agent");
			DevicesVarPack vpPTD = (DevicesVarPack) asOwner.GetApplication().GetVarPackManager().GetVariablePackage("DevicesVarPack");

			// Without the devices var pack, device detection is skipped and the standard UI is
			// used.
			if (vpPTD == null)
				return "";

			String sDevSuffix = vpPTD.GetDevice(strAccepts, strUserHeader);

			// The constant is the receiver and the suffix is null-checked, so a device lookup with
			// no match falls through to "".
			if (sDevSuffix != null && DEV_SUFFIX_PDA.compareTo(sDevSuffix) == 0)
				return UI_PDA;
			else if (sDevSuffix != null && DEV_SUFFIX_WML.compareTo(sDevSuffix) == 0)
				return UI_WML;
			else
				return "";
		} catch (Exception e)
		{
			log.Warn(e, "Exception trying to get AccessStyle.");
			return "";
		}
	}

	public static String ConstructAdminPrefsLink(AActivitySpace asOwner, boolean bPopup)
	{
		return ConstructPrefPageLink(asOwner, 0, 0, 0, bPopup ? ADMINPREFS_POPUP : ADMINPREFS);
	}
	
	public static String ConstructTemplateAdminPrefsLink(AActivitySpace asOwner, boolean bPopup)
	{
		// Same as the admin prefs link, but with class id 61 instead of the default 43.
		return ConstructPrefPageLink(asOwner, 0, 0, 0, bPopup ? ADMINPREFS_POPUP : ADMINPREFS, 61);
	}	
	
	/**
	 * This overload always builds the popup variant.
	 */
	public static String ConstructAdminPrefsLink(AActivitySpace asOwner)
	{
		return ConstructPrefPageLink(asOwner, 0, 0, 0, ADMINPREFS_POPUP);
	}

	public static String ConstructCommunityPrefsLink(AActivitySpace asOwner, int iPortletID, int iCommunityID, boolean bPopup)
	{
		return ConstructPrefPageLink(asOwner, iPortletID, iCommunityID, 0, bPopup ? COMMUNITYPREFS_POPUP : COMMUNITYPREFS);
	}

	public static String ConstructCommunityPrefsLink(AActivitySpace asOwner, int iPortletID, int iCommunityID, int iPageID, boolean bPopup)
	{
		return ConstructPrefPageLink(asOwner, iPortletID, iCommunityID, iPageID, bPopup ? COMMUNITYPREFS_POPUP : COMMUNITYPREFS);
	}
	
	public static String ConstructPortletPrefsLink(AActivitySpace asOwner, int iPortletID, boolean bPopup)
	{
		return ConstructPrefPageLink(asOwner, iPortletID, 0, 0, bPopup ? GADGETPREFS_POPUP : GADGETPREFS);
	}
	public static String ConstructPortletPrefsLink(AActivitySpace asOwner, int iPortletID, int iPageID, boolean bPopup)
	{
		return ConstructPrefPageLink(asOwner, iPortletID, 0, iPageID, bPopup ? GADGETPREFS_POPUP : GADGETPREFS);
	}
    
	public static String ConstructPortletUserCommunityPrefsLink(AActivitySpace asOwner, int iPortletID, int iCommunityID, boolean bPopup)
	{
		return ConstructPrefPageLink(asOwner, iPortletID, iCommunityID, 0, bPopup ? GADGETPREFS_POPUP : GADGETPREFS);
	}
    
	public static String ConstructHelpLink(AActivitySpace asOwner, int iPortletID, int iCommunityID, int iPageID, boolean bPopup)
	{
		return ConstructPrefPageLink(asOwner, iPortletID, iCommunityID, iPageID, bPopup ? HELP_POPUP : HELP);
	}
    
	public static String ConstructPrefPageLink(AActivitySpace asOwner, int iPortletID, int iCommunityID, int iPageID, int iPrefType)
	{
		// Default class id 43; ConvertToRegularGatewayURL uses the same value for "pt" arguments.
		return ConstructPrefPageLink(asOwner, iPortletID, iCommunityID, iPageID, iPrefType, 43);
	}
	
	public static String ConstructPrefPageLink(AActivitySpace asOwner, int iPortletID, int iCommunityID, int iPageID, int iPrefType, int iClassID)
	{
		return ConstructGatewayURL(asOwner.GetCurrentRequestURL(), iPortletID, iCommunityID, iPageID, iPrefType, iClassID, "");
	}

	public static String ConstructGatewayURL(String strCurrentRequestURL, int iPortletID, int iCommunityID, int iPageID, int iPrefType, int iClassID, String strURLToGateway)
    {	
        // User id 0 is written into the URL.
        return ConstructGatewayURL(strCurrentRequestURL, iPortletID, iCommunityID, iPageID, iPrefType, iClassID, 0, strURLToGateway);
    }
	
	/**
	 * Creates a new gateway URL, taking care of whether it is friendly or not.
	 * @param curReqUrl the full URL of the original request
	 * @param objId the object ID in the gateway URL
	 * @param commId the community ID in the gateway URL
	 * @param pageId the page ID in teh gateway URL
	 * @param prefType the Preference Type
	 * @param classId the class ID in the gateway URL
	 * @param userId the user ID
	 * @param gatewayPath the path to the gateway
	 * @return the newly created Gateway URL
	 */
	public static String ConstructGatewayURL(String curReqUrl, int objId, int commId, int pageId, int prefType, int classId, int userId, String gatewayPath)
	{
        int iSecurityMode = PTConfigHelper.GetSecurityMode();
        // A security mode above 1, or an https current request, asks for the secure base URL.
        boolean bSecureOnlyMode = (iSecurityMode > 1);        
        
        String strAppBaseURL = "";
        // A null or empty current URL falls back to the main server URL.
        if (null != curReqUrl && curReqUrl.length() > 0)
	        strAppBaseURL = ConfigService.getInstance().GetApplicationBaseURL(ConfigHelper.GetNormalizedBaseURL(curReqUrl), bSecureOnlyMode || curReqUrl.startsWith("https://"));
	    else
	        strAppBaseURL = ConfigHelper.GetMainServerApplicationURL(false);

		if (null != strAppBaseURL)
		{
			// The query string is dropped so gateway arguments are appended to the path, not
			// inside the query.
			int iQuestionMarkLocation = strAppBaseURL.indexOf("?");
			if (-1 != iQuestionMarkLocation)
			{
				strAppBaseURL = strAppBaseURL.substring(0, iQuestionMarkLocation);
			}
		}
		String frGWkeyword = GetFriendlyGatewayURLKeyword();
		// Either the PTARGS form or the friendly form is chosen, depending only on whether a
		// keyword was found at class load.
		if (null == frGWkeyword){
			//Empty response causes problems, null value is guaranteed.
			//NEVER, change this to make a dummy return, just so as to avoid this check.
			return ConstructRegularGatewayURL(strAppBaseURL, objId, commId, pageId, prefType, classId, userId, gatewayPath);
		}
		else{
			return ConstructFriendlyGatewayURL(strAppBaseURL, objId, commId, pageId, prefType, classId, userId, gatewayPath);
		}
	}
	
	/**
	 * Construct a regular (pre-raft) gateway URL.
	 * @param strAppBaseURL the base url up to the application, ends in application name
	 * @param objId the object ID
	 * @param commId the community ID
	 * @param pageId the page ID
	 * @param prefType the preference type
	 * @param classId the class ID
	 * @param userId the user ID
	 * @param gatewayPath the path to the gateway
	 * @return the AGS URL to the gateway
	 */
	public static String ConstructRegularGatewayURL(String strAppBaseURL, int objId, int commId, int pageId, int prefType, int classId, int userId, String gatewayPath){
		return strAppBaseURL + GATEWAY_URL_PREFIX + prefType + GATEWAY_ARG_DELIMITER + userId + GATEWAY_ARG_DELIMITER + objId + GATEWAY_ARG_DELIMITER + commId + GATEWAY_ARG_DELIMITER + pageId + GATEWAY_ARG_DELIMITER + classId + "/" + CreateGatewayFriendlyURL(gatewayPath);
	}
	
	public static String GetFriendlyGatewayURLKeyword(){
		return GATEWAY_FRIENDLYURL_KEYWORD;
	}
	
	/**
	 * Construct a friendly-url gateway URL.
	 * @param appBaseUrl the base url up to the application, ends in application name
	 * @param objId the object ID
	 * @param commId the community ID
	 * @param pageId the page ID
	 * @param prefType the preference type
	 * @param classId the class ID
	 * @param userId the user ID
	 * @param gatewayPath the path to the gateway
	 * @return the AGS URL to the gateway
	 */
	public static String ConstructFriendlyGatewayURL(String appBaseUrl, int objId, int commId, int pageId, int prefType, int classId, int userId, String gatewayPath){
		
		// Reached from ConstructGatewayURL only when the keyword is non-null.
		return Global.ConstructFriendlyGatewayURI(GetFriendlyGatewayURLKeyword(), 
																				appBaseUrl, 
																				objId, 
																				commId, 
																				pageId, 
																				prefType, 
																				classId, 
																				userId, 
																				gatewayPath);
	}
	
	/**
	 * Create an almost gateway url. The primary difference is that it ends just before the "PTARGS" section began. This primarily exists for
	 * the caching "invalidate" call where only the portion up to "PTARGS" is necessary. The returned value will end with an underscore. 
	 * @param appBaseUrl the base url up to the application, ends in application name
	 * @param prefType the preference type
	 * @param userId the user ID
	 * @return the AGS URL minus objectId, commId, pageId and classId
	 */
	public static String ConstructPartialGatewayURL(String appBaseUrl, int prefType, int userId)	{
		// Stops after the userId delimiter, so it is a prefix of every full URL with the same
		// prefType and user. Example: prefType 3, userId 7 gives base + "/gateway/PTARGS_3_7_".
		return appBaseUrl + GATEWAY_URL_PREFIX + prefType + GATEWAY_ARG_DELIMITER + userId + GATEWAY_ARG_DELIMITER;
	}
	
	public static String ConstructPartialFriendlyGatewayURLKeyword(String appBaseUrl, int prefType, int userId)	{
		String frGWkw = GetFriendlyGatewayURLKeyword();
		if (null != frGWkw){
			// Zero values are left out, and "_" is added only when both are positive. Examples:
			// (3,7) gives "/kw/r3_u7", (0,7) gives "/kw/u7", (0,0) gives "/kw/".
			return appBaseUrl + "/" + frGWkw + "/" + (prefType == 0 ? "" : GWARG_PREFTYPE_PREFIX + prefType) + 
					(prefType > 0 && userId > 0 ? GATEWAY_ARG_DELIMITER : "") + (userId == 0 ? "" : GWARG_USER_PREFIX + userId);
		}
		//this is only used with a valid keyword
		return null;
	}

	public static String ConstructReturnURI(AActivitySpace asOwner, int iPageID, int iCommunityID, boolean bPopup, boolean bRefreshPopup)
	{
		String retURL = "";
		
	    boolean bIsPTPageRedirect = (iCommunityID != 0 || iPageID != 0);

		// A non-popup return with a page or community id goes to the opener URL; popups always go
		// through the gateway with flags.
		if ( (!bPopup && !bRefreshPopup) && bIsPTPageRedirect)
		{
			// A positive community id takes precedence. A community id of 0 or below uses the
			// plain page view with iPageID.
			if (iCommunityID > 0)
			{
				if (iPageID == 0)
				{
					retURL = PTOpenerLinks.GetOpenerURLOpenObjID(512,iCommunityID, 2, asOwner);
				}
				else
				{
					retURL = PTOpenerLinks.GetOpenerURLOpenObjID(514,iPageID, 2, asOwner);
				}
			    
			 	log.Debug("GatewayHelpers.ConstructReturnURI - Constructing return URL for Community Page: [" + retURL + "]");
			}
			else
			{
				retURL = PTOpenerLinks.GetOpenerURLOpenObjID(518,iPageID, 2, asOwner);
			 	log.Debug("GatewayHelpers.ConstructReturnURI - Constructing return URL for normal view page: [" + retURL + "]");
			}
		}
		else
		{
			
			// The flags travel in the prefType slot. Refresh includes POPUPFLAG, so refresh alone
			// gives 0x10|0x48 = 0x58.
			int iFlags = RETURNFLAG;
			iFlags |= (bPopup) ? POPUPFLAG : NOFLAGS;
			iFlags |= (bRefreshPopup) ? POPUPREFRESHFLAG : NOFLAGS;
			
			retURL = ConstructPrefPageLink(asOwner, 0, iCommunityID, iPageID, iFlags);
			log.Debug("GatewayHelpers.ConstructReturnURI - Constructing return URL for popup: [" + retURL + "]");
		}
		
		return retURL;
	}
	
	/**
	 * This function creates a valid "gateway url". By this I mean that it encodes using the 
	 * specifications for how the URL must look so that it is backwards compatible with pre-RAFT
	 * portlets.
	 * 
	 * @param strURL the URL to be refromatted
	 * @return returns the URL
	 */
	public static String CreateGatewayFriendlyURL(String strURL)
    {
		// Only the part before '?' is rewritten; the query string is appended unchanged. strURL
		// must not be null.
		int iPos = strURL.indexOf('?');
		String strResult = "";
        
		if (-1 == iPos)
		{
			strResult = GeneralHelpers.Replace(strURL, "%", "%25");
			strResult = GeneralHelpers.Replace(strResult, ";", "%3B");
			strResult = GeneralHelpers.Replace(strResult, "://", ";/");
			strResult = GeneralHelpers.Replace(strResult, ":", ";");
	    	return strResult;
		}
		else
		{
			String strURLPath = strURL.substring(0, iPos);
			
			strResult = GeneralHelpers.Replace(strURLPath, "%", "%25");
			strResult = GeneralHelpers.Replace(strResult, ";", "%3B");
			strResult = GeneralHelpers.Replace(strResult, "://", ";/");
			strResult = GeneralHelpers.Replace(strResult, ":", ";");

			return strResult + strURL.substring(iPos);
		}
	}
	
	public static String ConvertToRegularGatewayURL(String friendlyUrl, String keyword){
	    // Delimiters are returned as tokens so the base URL is rebuilt with its slashes intact.
	    XPStringTokenizer urlSeg = new XPStringTokenizer(friendlyUrl,"/", true);
	    XPStringBuilder baseUrl = new XPStringBuilder();
	    String argsSeg = null;
	    XPStringBuilder gwPathSeg = new XPStringBuilder();
	    int postKeyUrlSegment = -1;
	    //get the base URL and the paths
	    while (urlSeg.HasMoreTokens()){
	    	String cur = urlSeg.GetNextToken();
	    	if (postKeyUrlSegment == -1){
		    	if (keyword.equals(cur)){
		    		postKeyUrlSegment = 0;
		    		// Drops the "/" already appended before the keyword, so the base does not end
		    		// in a slash.
		    		baseUrl.RemoveCharAt(baseUrl.GetLength() - 1);
		    		continue;
		    	} 
	    		baseUrl.Append(cur);
	    		continue;
	    	}
	    	
	    	if ("/".equals(cur)) continue; //path segment separator
	    	
	    	//The next one is the args segment
    		if (postKeyUrlSegment == 0) {
    			argsSeg = cur;
    			postKeyUrlSegment++;
    			continue;
    		} 
    		
    		//not the first segment, prepend with a URL separator
    		if (postKeyUrlSegment >= 1){
    			if (postKeyUrlSegment != 1) {
    				gwPathSeg.Append("/");
    			}
    			gwPathSeg.Append(cur);
    			postKeyUrlSegment++;
    			continue;
    		}
	    }
	    //now the args segment needs to be split into individual segments
	    XPStringTokenizer args = new XPStringTokenizer(argsSeg, GATEWAY_ARG_DELIMITER);
	    int objectType = 0;
	    int objectId = 0;
	    int commId = 0;
	    int pageId = 0;
	    int prefType = 0;
	    int userId = 0;
	    boolean kwFound = false;
	    while(args.HasMoreTokens()){
	    	String arg = args.GetNextToken();
	    	// Must come before the "p" test, otherwise "pt5" would be read as a page id.
	    	if(arg.startsWith(GWARG_WEBSRV_PREFIX) || arg.startsWith(GWARG_PORTLET_PREFIX)){
	    		objectType = arg.startsWith(GWARG_WEBSRV_PREFIX) ? 47 : 43;
	    		objectId = GetId(arg.substring(2));
	    		kwFound = true; //assume the keyword was a match
	    	} else if(arg.startsWith(GWARG_COMMUNITY_PREFIX)){
	    		commId = GetId(arg.substring(1));
	    	} else if(arg.startsWith(GWARG_PAGE_PREFIX)){
	    		pageId = GetId(arg.substring(1));
	    	} else if(arg.startsWith(GWARG_PREFTYPE_PREFIX)){
	    		prefType = GetId(arg.substring(1));
	    	} else if(arg.startsWith(GWARG_USER_PREFIX)){
	    		userId = GetId(arg.substring(1));
	    	}
	    } 
	    
	    //if we didn't find the keyword at the start of the path (it wasn't a match)
	    if (!kwFound)
	    	objectId = 0;
	    
	    //reconstruct our gateway URL
	    String regGWUrl = ConstructRegularGatewayURL(baseUrl.ToString(), objectId, commId, pageId, prefType, objectType, userId, "");
	    
	    // The regular URL already ends in "/" because the empty path adds nothing, so the joined
	    // path goes straight after it.
	    return regGWUrl + gwPathSeg.ToString();
	}
	
	/**
	 * The slashes on both sides stop a segment like "tgw" from matching "gw". A null or empty
	 * keyword never matches.
	 */
	public static boolean IsFriendlyGatewayURL(String url, String keyword){
		if (null == keyword || "".equals(keyword)) return false;
		if (null == url) return false;
		return -1 != url.indexOf("/" + keyword + "/");
	}
	
	/**
	 * Non-numeric ids become 0, so malformed args fall back to "no id" instead of throwing.
	 */
	public static int GetId(String stringId)
	{
		try
		{
			return XPConvert.ToInteger(stringId);
		}
		catch (XPException e)
		{
			return 0;
		}
	}

}
