/*
 * Holds the string names that the Java link builders and the page's JavaScript must agree on.
 * These are query-string argument keys, names of functions in ptcommonopener.js that build opener
 * URLs or open windows, names of global functions written into each page, and hidden input names.
 * PTOpenerLinks emits these names verbatim into URLs and script text.
 */
package com.lansadex.portaluiinfrastructure.opener;

import com.lansadex.uiinfrastructure.opener.IOpenerConstants;

/**
 * For use by all functions & JS in this file.
 */
public class IPTOpenerConstants extends IOpenerConstants
{
	//QueryString Args
	///////////////////
	public static final String QS_UUID = "uuID";
	public static final String QS_USERID = "userID";
	public static final String QS_KEYWORD = "tbb";
	/**
	 * This query-string key, "folderID", is separate from STR_QS_FOLDERID, the hidden input name
	 * "in_hi_FolderID".
	 */
	public static final String QS_FOLDERID = "folderID";
	public static final String QS_PROV_ENG_NAME = "provEngName";
	
	
	//JS Related method names
	///////////////////
	public static final String FILENAME_JS_COMMONOPENER  = "ptcommonopener.js";
	
	/**
	 * Each JS_METHOD_GETOPENERURL name is written by PTOpenerLinks as the head of a call
	 * expression, so it must match a function the loaded script defines.
	 */
	public static final String JS_METHOD_GETOPENERURL  = "PTCommonOpener.getOpenerURL";
	public static final String JS_METHOD_GETOPENERURL_OPENAS  = "PTCommonOpener.getOpenerURLOpenAS";
	public static final String JS_METHOD_GETOPENERURL_OPENUUID  = "PTCommonOpener.getOpenerURLOpenUUID";
	
	public static final String JS_METHOD_GETOPENERURL_OPENOBJID  = "PTCommonOpener.getOpenerURLOpenObjID";
	
	public static final String JS_METHOD_GETOPENERURL_CREATE  = "PTCommonOpener.getOpenerURLCreate";
	public static final String JS_METHOD_GETOPENERURL_CREATEEXT  = "PTCommonOpener.getOpenerURLCreateExt";
		
	public static final String JS_METHOD_OPEN_NEW_WINDOW  = "PTCommonOpener.openInNewWindow";
	public static final String JS_METHOD_OPEN_SAME_WINDOW  = "PTCommonOpener.openInSameWindow";

	/**
	 * PTOpenerLinks.GetOpenerJavascript defines these four global functions in the page. The two
	 * parent-space functions return an empty string when the space's value is null.
	 */
	public static final String JS_METHOD_GETAPPLICATIONBASEURL = "OpenerAS_GetApplicationBaseURL";
	public static final String JS_METHOD_GETCURRENTUSERID = "OpenerAS_GetCurrentUserID";
	public static final String JS_METHOD_PARENTSPACE_NAME = "OpenerAS_GetParentSpaceName";
	public static final String JS_METHOD_PARENTSPACE_ID = "OpenerAS_GetParentSpaceID";
	
	//Other strings, including hidden input names.
	////////////////////
        public static final String STR_QS_FOLDERID = "in_hi_FolderID";
		public static final String STR_QS_PROVIDER_ENG_NAME = "in_hi_ProvEngName";
    	public static final String STR_QS_FORCESAVEINFOLDER = "bForceSaveInFolder";
    	public static final String STR_QS_FOLDERNOTREQUIRED = "folderNotRequired";
    	

}
