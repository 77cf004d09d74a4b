package com.lansadex.portaluiinfrastructure.opener;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.server.IPTPageInfo;
import com.lansadex.server.IPTPageManager;
import com.lansadex.server.IPTSession;
import com.lansadex.taskapi.server.TaskAPIServerUser;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.helpers.ConfigService;
import com.lansadex.uiinfrastructure.opener.OpenerLinks;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * Static helper methods linking to other Activity Spaces.
 * Most of the work is delegated to its parent, with the exception of friendlyURLs.
 *
 */
public class PTOpenerLinks extends OpenerLinks
{
	/**
	 * Both loggers use this class name but different components, so friendly-URL messages can be
	 * filtered apart from general errors.
	 */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
	"com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks"
	);
	
	private static OpenLogger  friendlyURLlog= OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_FriendlyURL"),
	"com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks"
	);
        
	/**
	 * Get the javascript that allows PTCommonOpener URLs to be generated. 
	 * 
	 * The returned scripts define the following JS functions in global JS scope,
	 * define getJSUtilVersionObject() and load the server hosted ptcommonopener.js script file:
	 * 
	 * function OpenerAS_GetApplicationBaseURL() - returns the application base URL
	 * function OpenerAS_GetCurrentUserID() - returns the current userID in string format
         * function OpenerAS_GetParentSpaceName() - returns the parentName of the current space
         * function OpenerAS_GetParentSpaceID() - returns the parentID of the current space
	 * 
	 * @param _asOwner The Activity Space for which to generate the <script> elements.
	 * 
	 * @return the collection of <script> elements
	 */
	public static HTMLScriptCollection GetOpenerJavascript(AActivitySpace _asOwner){
	
		// create our HTMLScriptCollection
		//////////////////////////////////
		
		HTMLScriptCollection myScriptCollection = new HTMLScriptCollection();
		
		// First block: the four OpenerAS_ functions. Order in the collection is: these functions,
		// then the jsutil version, then the ptcommonopener.js src.
		HTMLScript myScript = new HTMLScript("text/javascript");
		XPStringBuilder sb = new XPStringBuilder(200);
		
		sb.Append("\n");
		sb.Append("function ").Append(IPTOpenerConstants.JS_METHOD_GETAPPLICATIONBASEURL).Append("()\n");
		sb.Append("{\n");
		// String.valueOf turns a null base URL into the text "null" rather than letting
		// escapeJSStringLiteral throw on null.
		sb.Append("\treturn \"" + escapeJSStringLiteral(String.valueOf(ConfigService.getInstance().GetApplicationBaseURL(_asOwner))) + "\";\n");
		sb.Append("}\n");
		
		sb.Append("function ").Append(IPTOpenerConstants.JS_METHOD_GETCURRENTUSERID).Append("()\n");
		sb.Append("{\n");
		// The cast assumes the user session is an IPTSession; any other session type throws
		// ClassCastException here.
		sb.Append("\treturn \"" + escapeJSStringLiteral(String.valueOf(((IPTSession)_asOwner.GetUserSession()).GetSessionInfo().GetCurrentUserID())) + "\";\n");
		sb.Append("}\n"); 
			
	
                
                //API for Friendly URLs to understand parent name and ID
                sb.Append("function ").Append(IPTOpenerConstants.JS_METHOD_PARENTSPACE_NAME).Append("()\n");
		sb.Append("{\n");
		// Unlike the base URL and user ID, a null parent name yields an empty JS string, not
		// "null".
		if ( null != _asOwner.GetParentSpaceName()) {
                    sb.Append("\treturn \"" + escapeJSStringLiteral(String.valueOf(_asOwner.GetParentSpaceName())) + "\";\n");
                } else {
                    sb.Append("\treturn \"\";\n");
                }
                sb.Append("}\n");
                sb.Append("function ").Append(IPTOpenerConstants.JS_METHOD_PARENTSPACE_ID).Append("()\n");
		sb.Append("{\n");
		// Same rule as the parent name: a null parent ID yields "".
		if ( null != _asOwner.GetParentSpaceID()) {
                    sb.Append("\treturn \"" + escapeJSStringLiteral(String.valueOf(_asOwner.GetParentSpaceID())) + "\";\n");
                } else {
                    sb.Append("\treturn \"\";\n");
                }
                sb.Append("}\n");
		
		myScript.AddInnerHTMLString(sb.ToString());		
		myScriptCollection.AddInnerHTMLElement(myScript);
		// set the jsutil version into the page scoped javascript directly
		String strJSUTILPrefixString = ConfigHelper.GetJSIncluderVersionPrefix("jsutil");
		
                // Drops exactly one trailing dot, e.g. "abc." becomes "abc"; "abc.." becomes
                // "abc.".
                if(XPStringUtility.EndsWith(strJSUTILPrefixString,"."))
		{
			strJSUTILPrefixString = XPStringUtility.Substring(strJSUTILPrefixString, 0,
			strJSUTILPrefixString.length() - 1);
		}
	
		HTMLScript preScript = new HTMLScript("text/javascript");
		preScript.AddInnerHTMLString("function getJSUtilVersionObject() { return '" + escapeJSStringLiteral(String.valueOf(strJSUTILPrefixString)) + "';}");
		
		myScriptCollection.AddInnerHTMLElement(preScript);
		
		// end jsutil injection
		
		myScript = new HTMLScript("text/javascript");
		
		// The file name is appended directly to the returned base URL, so that base must end with
		// a path separator. This src script is added after the inline definitions.
		myScript.SetSrc(ConfigHelper.GetPortalImageServerJavaScriptURL(_asOwner.GetIsSecuredSpace()) + IPTOpenerConstants.FILENAME_JS_COMMONOPENER); 
		myScriptCollection.AddInnerHTMLElement( myScript);
		
		return myScriptCollection;
	
	}
	
	/**
	 * @param _nClassID
	 * @param _nFolderID
	 * @param _asOwner
	 * @return
	 */
	public final static String GetOpenerURLCreate(int _nClassID,
			int _nFolderID, AActivitySpace _asOwner)
	{
		// Defaults the parent override to the owner's own name and space ID and passes no extra
		// arguments.
		return GetOpenerURLCreate(_nClassID, _nFolderID, _asOwner,  _asOwner.GetName(), _asOwner.GetSpaceID(), null);
	}
	
	/**
	 * Generate an opener URL for the specified class and folder ID in non-JavaScript form for use with an ActionElement
	 * @param _nClassID the ID of the object type to generate
	 * @param _nFolderID the ID of the folder to save the object into
	 * @param _asOwner the owning activity space
	 * @param _strOverrideParentSpaceName
	 * @param _strOverrideParentSpaceID
	 * @param _strOptQSArgs
	 */
	public final static String GetOpenerURLCreate(int _nClassID,
			int _nFolderID, AActivitySpace _asOwner, String _strOverrideParentSpaceName, String _strOverrideParentSpaceID, String _strOptQSArgs)
	{
		XPStringBuilder sbQSArgs = new XPStringBuilder(256);
		HTTPHelpers.AppendQSArgument(sbQSArgs, "open",
				_nClassID, true);
		HTTPHelpers.AppendQSArgument(sbQSArgs, IPTOpenerConstants.QS_FOLDERID,
				_nFolderID);
                // Extra arguments are appended raw with no separator added, so the caller must
                // include the leading "&" and encode values itself.
                if (null != _strOptQSArgs) {
                    sbQSArgs.Append(_strOptQSArgs);
                }
                // The parent override is applied only when both name and ID are non-null; either
                // one alone is ignored.
                if (null != _strOverrideParentSpaceName && null != _strOverrideParentSpaceID) {
                    HTTPHelpers.AppendQSArgument(sbQSArgs, "parentname",
                            _strOverrideParentSpaceName);
                    HTTPHelpers.AppendQSArgument(sbQSArgs, "parentid",
                            _strOverrideParentSpaceID);
		}
		// Create links always use opener mode 0.
		return GetOpenerURL(sbQSArgs.ToString(), 0, _asOwner);
	}
	
	/**
	 * 
	 * Generate an opener URL for a Web Content, Content List, or Provider Engine Instance (provider reference) for use with an ActionElement
	 * Generate an opener URL for a Provider instance. Used by web services.
	 * @param _nClassID int the type to create
	 * @param _nFolderID int the folder to create this in
	 * @param _strProvEngName
	 * @param _nDataSourceID
	 * @param _nWebServiceID
	 * @param _asOwner
	 * @return formatted openerURL
	 */
	public final static String GetOpenerURLCreateExt(int _nClassID, int _nFolderID,
			String _strProvEngName, int _nDataSourceID,
			int _nWebServiceID, AActivitySpace _asOwner)
	{
		// Defaults the parent override to the owner's own name and space ID and passes no extra
		// arguments.
		return GetOpenerURLCreateExt(_nClassID, _nFolderID,
			_strProvEngName, _nDataSourceID,
			_nWebServiceID,_asOwner, _asOwner.GetName(), _asOwner.GetSpaceID(), null);
	}
	
	/**
	 * Generate an opener URL for a Web Content, Content List, or Provider Engine Instance (provider reference) for use with an ActionElement
	 * Generate an opener URL for a Provider instance. Used by web services.
	 * @param _nClassID int the type to create
	 * @param _nFolderID int the folder to create this in
	 * @param _strProvEngName
	 * @param _nDataSourceID
	 * @param _nWebServiceID
	 * @param _asOwner
	 * @param _strOverrideParentSpaceName
	 * @param _strOverrideParentSpaceID
	 * @param _strOptQSArgs
	 * @return formatted openerURL
	 */
	public final static String GetOpenerURLCreateExt(int _nClassID, int _nFolderID,
			String _strProvEngName, int _nDataSourceID,
			int _nWebServiceID, AActivitySpace _asOwner, String _strOverrideParentSpaceName, String _strOverrideParentSpaceID, String _strOptQSArgs)
	{
		XPStringBuilder sbQSArgs = new XPStringBuilder(256);
		HTTPHelpers.AppendQSArgument(sbQSArgs, "open",
				_nClassID, true);
		HTTPHelpers.AppendQSArgument(sbQSArgs, IPTOpenerConstants.QS_FOLDERID,
				_nFolderID);
		HTTPHelpers.AppendQSArgument(sbQSArgs, IPTOpenerConstants.QS_PROV_ENG_NAME,
				_strProvEngName);
		HTTPHelpers.AppendQSArgument(sbQSArgs, "dataSourceID",
				_nDataSourceID);
		HTTPHelpers.AppendQSArgument(sbQSArgs, "webServiceID",
				_nWebServiceID);
                // Appended raw, as in GetOpenerURLCreate: the caller supplies the leading "&".
                if (null != _strOptQSArgs) {
                    sbQSArgs.Append(_strOptQSArgs);
                }
                if (null != _strOverrideParentSpaceName && null != _strOverrideParentSpaceID) {
                    HTTPHelpers.AppendQSArgument(sbQSArgs, "parentname",
                            _strOverrideParentSpaceName);
                    HTTPHelpers.AppendQSArgument(sbQSArgs, "parentid",
                            _strOverrideParentSpaceID);
		}
		// Create links always use opener mode 0.
		return GetOpenerURL(sbQSArgs.ToString(), 0, _asOwner); 
	}
	
	public final static String GetOpenerURLOpenUUID(String _strUUID,
			int _nOpenerMode, AActivitySpace _asOwner)
	{
            // Defaults the parent override to the owner's own name and space ID.
            return GetOpenerURLOpenUUID(_strUUID, _nOpenerMode, _asOwner, _asOwner.GetName(), _asOwner.GetSpaceID(), null);
    }

    public final static String GetOpenerURLOpenUUID(String _strUUID,
            int _nOpenerMode, AActivitySpace _asOwner, String _strOverrideParentSpaceName, String _strOverrideParentSpaceID, String _strOptQSArgs)
    {
	XPStringBuilder sbQSArgs = new XPStringBuilder(256);
	HTTPHelpers.AppendQSArgument(sbQSArgs, IPTOpenerConstants.QS_UUID,
			_strUUID);
        if (null != _strOptQSArgs) {
            sbQSArgs.Append(_strOptQSArgs);
        }
        if (null != _strOverrideParentSpaceName && null != _strOverrideParentSpaceID) {
            HTTPHelpers.AppendQSArgument(sbQSArgs, "parentname",
                    _strOverrideParentSpaceName);
            HTTPHelpers.AppendQSArgument(sbQSArgs, "parentid",
                    _strOverrideParentSpaceID);
	}
	return GetOpenerURL(sbQSArgs.ToString(), _nOpenerMode, _asOwner);
	}

	public final static String GetOpenerURLOpenObjID(int _nClassID,int _nObjectID, int _nOpenerMode, AActivitySpace _asOwner)
	{
            // Resolves to the overload that passes a null object name, so friendly URLs built from
            // it log a missing name.
            return GetOpenerURLOpenObjID(_nClassID, _nObjectID, _nOpenerMode, _asOwner, _asOwner.GetName(), _asOwner.GetSpaceID(),null);
	}

        public final static String GetOpenerURLOpenObjID(int _nClassID, int _nObjectID, String _strObjectName, int _nOpenerMode, AActivitySpace _asOwner)
	{
            return GetOpenerURLOpenObjID(_nClassID, _nObjectID, _strObjectName, _nOpenerMode, _asOwner, _asOwner.GetName(), _asOwner.GetSpaceID(),null);
	}


	public final static String GetOpenerURLOpenObjID(int _nClassID,int _nObjectID, int _nOpenerMode,
			AActivitySpace _asOwner, String _strOverrideParentSpaceName, String _strOverrideParentSpaceID,
                        String _strOptQSArgs)
	{
		// No object name is known here; the friendly-URL path logs this and continues.
		return GetOpenerURLOpenObjID(_nClassID, _nObjectID, null, _nOpenerMode,
			_asOwner, _strOverrideParentSpaceName, _strOverrideParentSpaceID, _strOptQSArgs);
	}

	public final static String GetOpenerURLOpenObjID(int _nClassID, int _nObjectID, String _strObjectName,
            int _nOpenerMode, AActivitySpace _asOwner,
		String _strOverrideParentSpaceName, String _strOverrideParentSpaceID, String _strOptQSArgs)
	{
            // When class 512, object 2 and mode 2 all match, the link is rebound to the current
            // user: object ID and name become the user's, and the class becomes 1.
            if (512 == _nClassID &&
                2 == _nObjectID &&
		_nOpenerMode == 2) {
                //bind to the current user
                _nObjectID = TaskAPIServerUser.GetCurrentUserID((IPTSession) _asOwner.GetUserSession());
                _strObjectName = TaskAPIServerUser.GetCurrentUserName((IPTSession) _asOwner.GetUserSession());
                _nClassID = 1;
            }

            // nPageId stays 0 unless a page is rebound below; 0 means "no child page" for the
            // friendly URL.
            String strPageName = null;
            int nPageId = 0;
            //For pages, generate friendly URL. But if page being viewed is a community page,
            //then use the UserID as binding variable, as community ID has no meaning to the end user.
            if (514 == _nClassID &&
                (_nOpenerMode == 2))
            {
                IPTSession session = (IPTSession)_asOwner.GetUserSession();
                IPTPageInfo curPage = ((IPTPageManager) session.GetPages()).CachedOpenPageInfo(_nObjectID,false,false);

                int commId = curPage.GetContainerObjectID();
                // Container 2 means the page is rebound to the current user. The page's own ID and
                // name are kept as the child, so the link can still reach the page.
                if (2 == commId) {
                    //This is really a page in somebody's community. Bind to the current user.
                    nPageId = _nObjectID;
                    strPageName = curPage.GetName();
                    _nObjectID = TaskAPIServerUser.GetCurrentUserID((IPTSession) _asOwner.GetUserSession());
                    _strObjectName = TaskAPIServerUser.GetCurrentUserName((IPTSession) _asOwner.GetUserSession());
                    _nClassID = 1;
                }
            }

            // Friendly URLs are tried only in mode 2, and only when configuration allows them for
            // this class.
            if (useFriendlyURLS( _nOpenerMode, _nClassID, _strOptQSArgs)) {
                // Only logged; a friendly URL is still attempted with a null name.
                if (null ==_strObjectName) {
                    friendlyURLlog.Info("Object name was not passed in. Object Id: " +_nObjectID + " Class Id: " + _nClassID);
                }

                if (null == strPageName && nPageId  > 0){
                    friendlyURLlog.Info("Object name was not passed in. Object Id: " +nPageId  + " Class Id: " + 514);
                }

            	// A thrown exception or a null result falls through to the query-string URL below.
            	// Any rebinding above (class 1, user ID) carries over into that URL.
            	try {
                    FriendlyURL friendly = new FriendlyURL(_nClassID,_strObjectName,_nObjectID,_strOptQSArgs);
                    if (nPageId > 0) {
                        friendly.SetChildId(nPageId);
                        friendly.SetChildName(strPageName);
                    }

                    String strFriendlyURL = friendly.GetFullFriendlyURL(_asOwner);
            	if (null != strFriendlyURL) {
                    	return strFriendlyURL;
            	} 
            	} catch (Exception e) {
                     //Log error and display QueryString (fail-over) mode.
            	    log.Error(e,"PTOpenerLinks:GetOpenerURLOpenObjID Could not construct friendlyURL. Displaying non-friendly mode.");
            	}
            }
            // Query-string form: used when friendly URLs are off, fail, or return null.
            XPStringBuilder sbQSArgs = new XPStringBuilder(256);
            HTTPHelpers.AppendQSArgument(sbQSArgs, "open",
                            _nClassID, true);
            HTTPHelpers.AppendQSArgument(sbQSArgs, "objID",
                        _nObjectID);
            // Appended raw, with no "&" added; compare the overload below, which adds it.
            if (null != _strOptQSArgs) {
                       sbQSArgs.Append(_strOptQSArgs);
                }
                if (null != _strOverrideParentSpaceName && null != _strOverrideParentSpaceID) {
                    HTTPHelpers.AppendQSArgument(sbQSArgs, "parentname",
                            _strOverrideParentSpaceName);
                    HTTPHelpers.AppendQSArgument(sbQSArgs, "parentid",
                            _strOverrideParentSpaceID);
            }
            return GetOpenerURL(sbQSArgs.ToString(), _nOpenerMode, _asOwner);
        }

        	/**
        	 * Session-free variant. It prepends "&" to the extra arguments itself, so callers must
        	 * pass them without one. It never adds parent arguments or builds a friendly URL.
        	 */
        	public final static String GetOpenerURLOpenObjID(int _nClassID,int _nObjectID, String _strOptQSArgs, int _nOpenerMode, String _strApplicationBaseURL, int _nUserID)
	{

		XPStringBuilder sbQSArgs = new XPStringBuilder(256);
		HTTPHelpers.AppendQSArgument(sbQSArgs, "open",
				_nClassID, true);
		HTTPHelpers.AppendQSArgument(sbQSArgs, "objID",
				_nObjectID);
		if(null != _strOptQSArgs){
			sbQSArgs.Append("&" + _strOptQSArgs);
		}
		return GetOpenerURL(sbQSArgs.ToString(), _nOpenerMode, _strApplicationBaseURL, XPConvert.ToString(_nUserID));
	}

	/**
	 * @param _strASName
	 * @param _strOptQSArgs
	 * @param _strOpenerMode
	 * @return get js for opening an activityspace given the name. Used by other activityspaces.
	 */
	final static public String GetOpenerJSURLOpenAS(String _strASName, String _strOptQSArgs, String _strOpenerMode){
		// The AS name and arguments go inside single quotes and the mode goes in bare. Example:
		// ("X", "a=1", "2") gives PTCommonOpener.getOpenerURLOpenAS('X', 'a=1', 2).
		XPStringBuilder sbOpenerJS = new XPStringBuilder(300);
		
		sbOpenerJS.Append(IPTOpenerConstants.JS_METHOD_GETOPENERURL_OPENAS);
		sbOpenerJS.Append("(");
		sbOpenerJS.Append("'");
		sbOpenerJS.Append(_strASName).Append("', '");
		sbOpenerJS.Append(_strOptQSArgs).Append("', ");
		sbOpenerJS.Append(_strOpenerMode);
		sbOpenerJS.Append(")");
		
		return sbOpenerJS.ToString();
	}
	
	/**
	 * @param _strASName
	 * @param _strOptQSArgs
	 * @param _nOpenerMode
	 * @return get js for opening an activityspace given the name. Used by other activityspaces.
	 */
	final static public String GetOpenerJSURLOpenAS(String _strASName, String _strOptQSArgs, int _nOpenerMode)
	{
		return GetOpenerJSURLOpenAS(_strASName, _strOptQSArgs, XPConvert.ToString(_nOpenerMode));
	}
	
	/**
	 * 
	 * @param _strUUID
	 * @param _strOptQSArgs
	 * @param _strOpenerMode
	 * @return get  javascript needed to open a link to an object by UUID. 
	 */
	final static public String GetOpenerJSURLOpenUUID(String _strUUID, String _strOptQSArgs, String _strOpenerMode)
	{		
		XPStringBuilder sbOpenerJS = new XPStringBuilder(300);
		
		sbOpenerJS.Append(IPTOpenerConstants.JS_METHOD_GETOPENERURL_OPENUUID);
		sbOpenerJS.Append("(");
		// The UUID is inserted unquoted, so callers must pass a JS expression such as a quoted
		// literal; only the arguments are wrapped in quotes.
		sbOpenerJS.Append(_strUUID).Append(", '");
		sbOpenerJS.Append(_strOptQSArgs).Append("', ");
		sbOpenerJS.Append(_strOpenerMode);
		sbOpenerJS.Append(")");
		
		return sbOpenerJS.ToString();
	}


	/**
	 * 
	 * @param _strUUID
	 * @param _strOptQSArgs
	 * @param _nOpenerMode
	 * @return get  javascript needed to open a link to an object by UUID. 
	 */
	final static public String GetOpenerJSURLOpenUUID(String _strUUID, String _strOptQSArgs, int _nOpenerMode)
	{
		return GetOpenerJSURLOpenUUID(_strUUID, _strOptQSArgs, XPConvert.ToString(_nOpenerMode));
	}

		
	/**
	 * 
	 * @param _strClassID
	 * @param _strObjectID
	 * @param _strOptQSArgs
	 * @param _strOpenerMode
	 * @return get  javascript needed to open a link to an object by ObjID. 
	 */
	final static public String GetOpenerJSURLOpenObjID(String _strClassID, String _strObjectID, String _strOptQSArgs, String _strOpenerMode)
	{		
		XPStringBuilder sbOpenerJS = new XPStringBuilder(300);
		
		sbOpenerJS.Append(IPTOpenerConstants.JS_METHOD_GETOPENERURL_OPENOBJID);
		sbOpenerJS.Append("(");
		// Class and object IDs are inserted unquoted as JS numbers. Example: (1, 5, "", 2) gives
		// PTCommonOpener.getOpenerURLOpenObjID(1, 5, '', 2).
		sbOpenerJS.Append(_strClassID).Append(", ");
		sbOpenerJS.Append(_strObjectID).Append(", '");
		sbOpenerJS.Append(_strOptQSArgs).Append("', ");
		sbOpenerJS.Append(_strOpenerMode);
		sbOpenerJS.Append(")");
		
		return sbOpenerJS.ToString();
	}
	
	/**
	 * 
	 * @param _nClassID
	 * @param _nObjectID
	 * @param _strOptQSArgs
	 * @param _nOpenerMode
	 * @return get  javascript needed to open a link to an object by ObjID. 
	 */
	final static public String GetOpenerJSURLOpenObjID(int _nClassID, int _nObjectID, String _strOptQSArgs, int _nOpenerMode)
	{
		return GetOpenerJSURLOpenObjID(XPConvert.ToString(_nClassID),
				XPConvert.ToString(_nObjectID), _strOptQSArgs, XPConvert.ToString(_nOpenerMode));
	}
	
	
	/**
	 * 
	 * @param _strQSArgs
	 * @param _strOpenerMode
	 * @return get  javascript needed to open a link to an arbitrary querystring. Recommendation to clients is to use GetOpenerJSURLOpenUUID or GetOpenerJSURLOpenObjID. 
	 */
	final static public String GetOpenerJSURL(String _strQSArgs, String _strOpenerMode)
	{
		XPStringBuilder sbOpenerJS = new XPStringBuilder(300);
		
		sbOpenerJS.Append(IPTOpenerConstants.JS_METHOD_GETOPENERURL);
		sbOpenerJS.Append("(");
		sbOpenerJS.Append("'");
		// Only the query string is quoted; the mode is emitted as a bare expression.
		sbOpenerJS.Append(_strQSArgs).Append("', ");
		sbOpenerJS.Append(_strOpenerMode);
		sbOpenerJS.Append(")");
		return sbOpenerJS.ToString();
	}

	/**
	 * 
	 * @param _strOptQSArgs
	 * @param _nOpenerMode
	 * @return get  javascript needed to open a link to an arbitrary querystring. Recommendation to clients is to use GetOpenerJSURLOpenUUID or GetOpenerJSURLOpenObjID. 
	 */
	final static public String GetOpenerJSURL(String _strOptQSArgs, int _nOpenerMode)
	{
		return GetOpenerJSURL(_strOptQSArgs, XPConvert.ToString(_nOpenerMode));
	}
	
	/**
	 * Get the javascript needed to open a new window using the input _strURL
	 * Sample call: PTOpenerLinks.GetJSOpenInNewWindow(urlForNewWindow, "newWin", "800", "800" , true) 
	 * @param _strURL String URL
	 * @param _strWindowName String
	 * @param _strWindowWidth String width
	 * @param _strWindowHeight String height
	 * @param _bIsWindowFancy boolean
	 * @return get javascript for opening a new window with the specified URL, name, width, height, and fanciness.
	 */
	final static public String GetJSOpenInNewWindow(String _strURL, String _strWindowName, String _strWindowWidth, String _strWindowHeight, boolean _bIsWindowFancy){
		XPStringBuilder sbOpenerJS = new XPStringBuilder(300);
		
		sbOpenerJS.Append("var currentWin = ");
		sbOpenerJS.Append(IPTOpenerConstants.JS_METHOD_OPEN_NEW_WINDOW);
		sbOpenerJS.Append("(");
		// Opens the window with an empty URL first, then sets its location. Width and height are
		// emitted unquoted, and the boolean as true or false.
		sbOpenerJS.Append("'', '");
		sbOpenerJS.Append(_strWindowName).Append("', ");
		sbOpenerJS.Append(_strWindowWidth).Append(", ");
		sbOpenerJS.Append(_strWindowHeight).Append(", ");
		sbOpenerJS.Append(_bIsWindowFancy);
		sbOpenerJS.Append(");");
		// _strURL is inserted unquoted, so it must already be a JS expression such as a quoted
		// literal or a variable name. No trailing semicolon is added.
		sbOpenerJS.Append("currentWin.location=").Append(_strURL);
		
		return sbOpenerJS.ToString();
	}
	
	/**
	 * Get the javascript needed to open the input _strURL in the same window
	 * @param _strURL String URL
	 * @return get javascript for opening a URL in the same window.
	 */
	final static public String GetJSOpenInSameWindow(String _strURL){
		XPStringBuilder sbOpenerJS = new XPStringBuilder(300);
		
		sbOpenerJS.Append(IPTOpenerConstants.JS_METHOD_OPEN_SAME_WINDOW);
		sbOpenerJS.Append("(");
		// As with the new-window variant, _strURL must be a JS expression, not a bare URL.
		sbOpenerJS.Append(_strURL);
		sbOpenerJS.Append(")");
		
		return sbOpenerJS.ToString();
	}
        /**
         * Decides from the opener mode and the configuration whether a friendly link
         * or a querystring link should be returned.
         * @param openerMode Type of link
         * @param classId Class Id of the element being shared
         * @param queryStringArgs Default queryString arguments that may hold object id
         *
         * @return A boolean value indicating whether to return friendly link
         */
         protected final static boolean useFriendlyURLS(int openerMode, int classId, String queryStringArgs) {
            // Configuration is consulted only for mode 2; every other mode returns false at once.
            boolean useFriendly = true;

            /**
              *  If the opener mode is not friendly URL mode, no need to do anything
              */
            if (openerMode != 2) {
                useFriendly = false;
            }
            if (useFriendly) {
              useFriendly = PTConfigHelper.UseFriendlyURLS(classId, queryStringArgs);

            }

            return useFriendly;
        }

        /**
         * Encodes a value for use inside a quoted JavaScript string literal within a script block
         * or an event handler.
         * @param _strValue the value to encode
         * @return the encoded value
         */
        public static String escapeJSStringLiteral(String _strValue) {
            StringBuilder sbOut = new StringBuilder(_strValue.length() + 16);
            for (int i = 0; i < _strValue.length(); i++) {
                char c = _strValue.charAt(i);
                if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&'
                        || c < 0x20 || c == '\u2028' || c == '\u2029') {
                    String strHex = Integer.toHexString(c);
                    sbOut.append("\\u");
                    for (int j = strHex.length(); j < 4; j++) {
                        sbOut.append('0');
                    }
                    sbOut.append(strHex);
                } else {
                    sbOut.append(c);
                }
            }
            return sbOut.toString();
        }
}
