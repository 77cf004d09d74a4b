/*
 * Recognises request URIs that contain a configured detection pattern and turns the path after the
 * pattern into a redirect. While URI_PATTERN is null, the constructor loads FriendlyURLs.xml and
 * SetUpConfiguration fills the shared static state: the pattern, the object-id flag and two
 * key/class-id tables. One table goes to the parser manager singleton and the other to the
 * application's caching manager. ProcessPlugIn splits the URI tail into tokens and lets the parser
 * manager pick a parser. It then tries the fixed special class IDs in HandleNonObjectFriendlyURLs
 * and otherwise passes the parser to the cached descriptor manager. UnInit clears the pattern so
 * the next construction reloads the file.
 */
package com.lansadex.portaluiinfrastructure.opener.plugins;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.xml.dom.XPBuilder;
import com.lansadex.openfoundation.xml.dom.XPDocument;
import com.lansadex.openfoundation.xml.dom.XPNode;
import com.lansadex.openfoundation.xml.dom.XPNodeList;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.IFriendlyURLManager;
import com.lansadex.portaluiinfrastructure.friendlyurl.APIFriendlyURLParser;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURLParserManager;
import com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParser;
import com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParserManager;
import com.lansadex.portaluiinfrastructure.search.exceptions.EmptyQueryException;
import com.lansadex.server.marshalers.PTException;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.AppWarmUp;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.interpreter.UnauthorizedAccessException;
import com.lansadex.uiinfrastructure.opener.IOpenerPlugins;
import com.lansadex.uiinfrastructure.opener.RedirectData;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;

public class FriendlyURLPlugin implements IOpenerPlugins {
	public static final String NODENAME_DETECTIONPATTERN = "DetectionPattern";
	public static final String NODENAME_DISABLEOBJECTIDS = "DisableObjectId";
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.opener.plugins.FriendlyURLPlugin");
	
	private final static String SLASH = "/";
	/**
	 * Shared by all instances; null means not yet configured, which makes the constructor load the
	 * XML and makes GetURIPattern throw.
	 */
	private static String URI_PATTERN = null;
	/**
	 * Set only when a DisableObjectId element with a text child is found, and UnInit does not
	 * reset it, so it keeps the last value loaded.
	 */
	private static boolean DISABLE_OBJECTIDS = false;

	/**
	 * Configuration runs only while URI_PATTERN is null, so later instances reuse the static
	 * state; a missing or empty DetectionPattern makes SetUpConfiguration throw out of this
	 * constructor.
	 */
	public FriendlyURLPlugin() {
		if( null == URI_PATTERN ) {
			String strSettingsPath = AppWarmUp.GetSettingValueAsString( "PathPortalSettings" );
			String strFriendlyURLsXMLFile = GeneralHelpers.FormatPath(strSettingsPath + "FriendlyURLs.xml", AppWarmUp.PATH_SEPARATOR, false);
			
			XPDocument document = XPBuilder.LoadDocument(strFriendlyURLsXMLFile);
            log.Debug("FriendlyURLPlugin:FriendlyURLPlugin Retrieving configuration from "+strFriendlyURLsXMLFile);
            
            SetUpConfiguration(document);
		}		
	}

    /**
     * Only the first DetectionPattern and the first DisableObjectId element are read. The pattern
     * is checked before any table is built, so a document without it throws XPException and leaves
     * the tables from an earlier load in place.
     */
    public static void SetUpConfiguration(XPDocument document) {
        //retrieve URI pattern and optional Disable object id setting if found
        XPNodeList nlPattern = document.GetElementsByTagName(NODENAME_DETECTIONPATTERN);
        XPNode node = nlPattern.Item(0);
        if( null != node && node.GetFirstChild()!=null) {
            URI_PATTERN = node.GetFirstChild().GetNodeValue();
            
            log.Info("FriendlyURLPlugin:FriendlyURLPlugin Pattern to detect friendly URLs: " + URI_PATTERN);
        
            
            XPNodeList disObjId = document.GetElementsByTagName(NODENAME_DISABLEOBJECTIDS);
            node = disObjId.Item(0);
            if( null != node && node.GetFirstChild()!=null) {
                DISABLE_OBJECTIDS = XPConvert.ToBoolean(node.GetFirstChild().GetNodeValue());    
            }
            else {
                // Without this element DISABLE_OBJECTIDS is left as it was, which is false on a
                // first load, so UseObjectId then returns true.
                log.Info("No setting for disabling Object Ids in friendly Urls found in FriendlyURLs.xml. Disabling Object Ids by default.");
            }
        }
        else { 
            throw new XPException("No setting for Url detection pattern for friendly Urls found in FriendlyURLs.xml. Unable to continue.");
        }
        

        // get mapping between friendly Url key and class Ids
        XPHashtable htKeyToClassIdLookup = new XPHashtable();
        XPHashtable htClassIdToKeyLookup = new XPHashtable();

        // Keys and class IDs are paired by position: the i-th key maps to the i-th classId. The
        // two lists must therefore be in the same order, there must be at least as many classId
        // elements as key elements, and every element needs a text child.
        XPNodeList nlKeys = document.GetElementsByTagName("key");
        XPNodeList nlClassIds = document.GetElementsByTagName("classId");

        for (int i = 0; i < nlKeys.GetLength(); i++) {
            node = nlKeys.Item(i);
            String key = node.GetFirstChild().GetNodeValue();
            node = nlClassIds.Item(i);
            String value = node.GetFirstChild().GetNodeValue();
            // Both directions come from the same pair, e.g. key "doc" with classId "18" gives
            // doc→18 in the parser-manager table and 18→doc in the cached table.
            htKeyToClassIdLookup.PutElement(key, value);
            htClassIdToKeyLookup.PutElement(value, key);
            
            log.Debug("FriendlyURLPlugin:FriendlyURLPlugin Friendly URL mapping found: " + key + " -> " + value);
        }

        //cache lookup Hashtables for later retrieval from ClassTypeDescriptor
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        // The class-id-to-key table is cached by name so code created later can fetch it, while
        // the key-to-class-id table goes only to the parser manager that ProcessPlugIn queries
        // through GetParser.
        application.GetCachingManager().SetEntry("FriendlyURLKeyFromClassIdLookupTable", htClassIdToKeyLookup);
        // A descriptor manager built before this load read no table at construction: hand it on.
        IFriendlyURLManager ptFriendlyURLMgr = (IFriendlyURLManager) application.GetCachingManager().GetEntry("ClassDescMgr");
        if (null != ptFriendlyURLMgr) ptFriendlyURLMgr.SetFriendlyURLLookupTable(htClassIdToKeyLookup);
        IFriendlyURLParserManager fURLParserManager = FriendlyURLParserManager.getInstance();
        fURLParserManager.SetKeyToClassIdLookupTable(htKeyToClassIdLookup);
    }

	/**
	 * A URI without the pattern is returned unchanged. Otherwise every path either sets a redirect
	 * and halts the plugins, or raises a UIError and throws UnauthorizedAccessException.
	 */
	public RedirectData ProcessPlugIn(RedirectData _redirectData,
			AActivitySpace _asCurrentSpace, Object _userSession) {
		String strURI = _asCurrentSpace.GetCurrentHTTPRequest().GetRequestURI();
				
		// The pattern may sit anywhere in the URI; any index above -1 means it was found.
		int index = XPStringUtility.IndexOf(strURI,URI_PATTERN);
		if(index > -1){
			log.Debug("FriendlyURLPlugin:ProcessPlugIn Request is in Friendly URL format.");
			String strError = null;
            try {
				// Everything after the pattern is the friendly path. With pattern "/fu/" and URI
				// "/app/fu/doc/Report", index is 4 and the tail starts at 8, giving "doc/Report",
				// which the tokenizer splits on slashes into "doc" and "Report".
				String strFriendlyURL = XPStringUtility.Substring(strURI,index + URI_PATTERN.length());
				XPStringTokenizer stURLTokens = new XPStringTokenizer(strFriendlyURL,SLASH,false);
				
				if(stURLTokens.HasMoreTokens()) {
					IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
                    IFriendlyURLParserManager fURLParserManager = FriendlyURLParserManager.getInstance();
                    // The parser is chosen from the tokens, and the special class IDs are tried
                    // first so they never reach the descriptor manager.
                    IFriendlyURLParser fURLParser = fURLParserManager.GetParser(stURLTokens);
                    
                    // handle non object friendly Urls
                    boolean isHandled = HandleNonObjectFriendlyURLs(fURLParser, _redirectData, _asCurrentSpace);
                    
                    if(isHandled) {
                        return _redirectData;
                    } 
                    
                    // An object redirect needs both a class ID and an object name. The
                    // ClassDescMgr entry is used below without a null check, so it must already be
                    // cached when such a request arrives.
                    if(null != fURLParser.GetClassId() && null != fURLParser.GetObjectName(false)) {
                    	
						log.Debug("FriendlyURLPlugin:ProcessPlugIn Calling ClassTypeDescManager to process friendly URL.");
                        //we have a valid friendly URL here, forward redirection to ptFriendlyURLMgr helper
                        IFriendlyURLManager ptFriendlyURLMgr = (IFriendlyURLManager) application.GetCachingManager().GetEntry("ClassDescMgr");
                        Redirect redirect = ptFriendlyURLMgr.GetFriendlyViewOpenerRedirect(fURLParser, _asCurrentSpace, _userSession);                   
                        _redirectData.SetRedirect(redirect);
						//_redirectData is now updated with a valid redirect
						_redirectData.SetHaltPlugins(true);	
                    }
                    else {
                        // Without a class ID, message 546 is formatted with the parser's keyword;
                        // a class ID without an object name gets message 547.
                        if(null == fURLParser.GetClassId()) {
                            strError = _asCurrentSpace.GetString(546, "ptmsgs_portalinfrastructure");
                            strError = XPResourceManager.FormatMessage(strError, fURLParser.GetKeyword());
                        }
                        else {
                            //Invalid URL a class ID and object ID are required
                            strError = _asCurrentSpace.GetString(547, "ptmsgs_portalinfrastructure");
                        }
                    }
				}
				else {
                    //Invalid URL a class ID and object ID are required
                    strError = _asCurrentSpace.GetString(547, "ptmsgs_portalinfrastructure");
                }
				
				// This error is raised against ErrorAS. The XPException thrown after it is caught
				// by the catch below, which raises a second error for Opener and converts it to
				// UnauthorizedAccessException.
				if( null != strError ) {
					UIError myError = new UIError(
                              UIErrorLevel.FRIENDLY,
                              UIErrorScope.CURRENT_USER,
                              null,
                              strError,
                              strError);
                    myError.SetActivitySpace("ErrorAS");
                    myError.SetClearWithActivitySpaceChange(true);  
                    UIErrorHandler.RaiseError(myError,
                              _asCurrentSpace.GetSubSession(), _asCurrentSpace.GetApplication());
                    throw new XPException("An error occured while trying to parse the request. Check that the URL is valid.");
				}
			} catch(Exception e) {
				String error = _asCurrentSpace.GetString(681, "ptmsgs_portalbrowsingmsgs");
				String extendedError = _asCurrentSpace.GetString(682,"ptmsgs_portalbrowsingmsgs");
				if(e instanceof PTException) {
					if(((PTException)e).GetErrorCode() == -2147204312) {
						error = _asCurrentSpace.GetString(1967, "ptmsgs_portalbrowsingmsgs");
						extendedError = _asCurrentSpace.GetString(1968, "ptmsgs_portalbrowsingmsgs");
					}
				}
				
				UIError myError = new UIError(
						UIErrorLevel.FRIENDLY,
						UIErrorScope.CURRENT_USER,
						e,
						error,
						extendedError);
					myError.SetActivitySpace("Opener");
					myError.SetClearWithActivitySpaceChange(true);  
			        UIErrorHandler.RaiseError(myError,
						_asCurrentSpace.GetSubSession(), _asCurrentSpace.GetApplication());
			    throw new UnauthorizedAccessException(); 
			}

            // Reached only after the object branch has set a redirect, because the handled case
            // returns early and every error path throws. Each request parameter is then copied
            // onto that redirect as a control argument.
            IXPEnumerator xpQueryParams = _asCurrentSpace.GetCurrentHTTPRequest().GetParameterNames();
            while (xpQueryParams.MoveNext()) {
                Object paramName = xpQueryParams.GetCurrent();
                String paramValue = _asCurrentSpace.GetCurrentHTTPRequest().GetParameterValue((String)paramName);
                _redirectData.GetRedirect().AddControlArgument((String)paramName, paramValue);
            }

		}
		else {
			log.Debug("FriendlyURLPlugin:ProcessPlugIn Request is not in Friendly URL format.");
		}

		return _redirectData;
	}
	
	
	/**
	 * Maps fixed class IDs to redirects: -50 to -53 open debugging spaces, -100 opens a REST space
	 * chosen by the child name, and -25 starts a quick search. A null or other class ID, or a -100
	 * URL with an unknown child name, returns false without touching _redirectData, so the caller
	 * tries the object path; every handled case sets the redirect and halts the plugins.
	 */
	public boolean HandleNonObjectFriendlyURLs(IFriendlyURLParser _fURLParser, RedirectData _redirectData, AActivitySpace _asCurrentSpace) {
	    boolean isHandled = false;
	    Redirect redirect = new Redirect();
	    
	    if( "-51".equals(_fURLParser.GetClassId()) ) {
            //for debugging only
            redirect.SetLinkCreateNewSpace("DebugLayout",_asCurrentSpace);
	    }
	    else if( "-52".equals(_fURLParser.GetClassId()) ) {
            //for debugging only
            redirect.SetLinkCreateNewSpace("MemoryDebug",_asCurrentSpace);
        }
	    else if( "-53".equals(_fURLParser.GetClassId()) ) {
            //for debugging only
	        redirect.SetLinkCreateNewSpace("diagnostic", _asCurrentSpace);
	        redirect.SetControl("EditorStart");
	        redirect.AddControlArgument("editorType", 10);
        }	    
	    else if( "-50".equals(_fURLParser.GetClassId()) ) {
            //for debugging only
            redirect.SetLinkCreateNewSpace("Debug",_asCurrentSpace);
        }
	    else if( "-100".equals(_fURLParser.GetClassId()) ){
	        //process REST API friendly Urls for documents and user
	        if("kd".equals(_fURLParser.GetChildName(false))) {
	            redirect.SetLinkCreateNewSpace("Dir",_asCurrentSpace);
                redirect.SetControl("DirREST");
                // For class ID -100 the parser manager must have returned an APIFriendlyURLParser;
                // any other parser type fails this cast.
                redirect.AddControlArgument("folderID" , ((APIFriendlyURLParser)_fURLParser).GetChildIDString());
	        }
	        else if("user".equals(_fURLParser.GetChildName(false))) {
                redirect.SetLinkCreateNewSpace("UserREST",_asCurrentSpace);
                redirect.SetControl("UserREST");
                redirect.AddControlArgument("user" , ((APIFriendlyURLParser)_fURLParser).GetChildIDString());
            }
	        else {
	            log.Error("Unknown Rest API type "+ _fURLParser.GetChildName(false) +". Was expecting "+ "kd" +" or "+"user" +".");
	            return false;
	        }
        }
	    else if( "-25".equals(_fURLParser.GetClassId()) ){
	        //This triggers a quick search operation
	        redirect.SetLinkCreateNewSpace("SearchResult" , _asCurrentSpace);
	        redirect.SetControl("bannerstart");
            
	        //distribute the query string arguments to the redirect
	        XPHashtable qsArgs = _redirectData.GetQSArguments();
	        IXPEnumerator qsEnum = qsArgs.GetKeys();
            boolean bQueryStr = false;

            while (qsEnum.MoveNext()) {
                String currKey = (String)qsEnum.GetCurrent();
                
                if (XPStringUtility.EqualsIgnoreCase(currKey, "in_tx_query")) {
                    bQueryStr = true;
                } else if (XPStringUtility.EqualsIgnoreCase(currKey, "q")) {
                    //get value of "q" variable
	                String strQueryVal = ((String[])qsArgs.GetElement(currKey))[0];
	                redirect.AddControlArgument("in_tx_query", strQueryVal);
                    bQueryStr = true;
                    // Skipping the generic copy keeps q from also being added under its own name.
                    continue;
                }

	            String []strQueryVal = (String[])qsArgs.GetElement(currKey);
	            redirect.AddControlArgument(currKey, strQueryVal);
	            
	        }
            
            // Without q or in_tx_query the search has no text, so EmptyQueryException is thrown,
            // and ProcessPlugIn's catch turns it into a raised error and
            // UnauthorizedAccessException.
            if (!bQueryStr) throw new EmptyQueryException(_asCurrentSpace);
        }
	    else {
            return false;
        }
	    
	    _redirectData.SetRedirect(redirect);
        _redirectData.SetHaltPlugins(true); 
        isHandled = true;
	    
	    return isHandled;
	}
	
	/**
	 * Throws XPException until a constructor call has run the configuration.
	 */
	public String GetURIPattern() {
		if( null == URI_PATTERN) {
			throw new XPException("The FriendlyURLPlugin class was not initialized properly.");			
		}
		else {
			return URI_PATTERN;
		}
	}
	
	/**
	 * Clears only the pattern, so the next constructor call reloads FriendlyURLs.xml;
	 * DISABLE_OBJECTIDS and the cached tables keep their values until that reload.
	 */
	public static void UnInit() {
		URI_PATTERN = null;
	}
	
	/**
	 * True unless a loaded DisableObjectId value converted to true.
	 */
	public static boolean UseObjectId() {
	    return !DISABLE_OBJECTIDS;
	}
}
