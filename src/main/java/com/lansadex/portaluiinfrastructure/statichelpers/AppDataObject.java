/*
 * Builds the portal state object (IPTState) that a portlet receives, filling it with community and
 * page IDs, the session, gateway, return and refresh URLs, personal settings, request headers and
 * style sheet URLs. The GetAppDataObject overloads all end in the six-argument version. That
 * version first copies every default row of m_arrAppData into the state, then adds
 * request-specific values for many of the same keys. The legacy style sheet comes from
 * GetStyleSheet through GetStyleSheetURL. When the user's subportal has layouts enabled, a
 * language-mapped sheet from CustomStyles.xml is used instead; that mapping is read once and kept
 * in the static customSheetList.
 */
package com.lansadex.portaluiinfrastructure.statichelpers;

import com.lansadex.openfoundation.io.XPFileNotFoundException;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.xml.dom.XPBuilder;
import com.lansadex.openfoundation.xml.dom.XPDocument;
import com.lansadex.openfoundation.xml.dom.XPNode;
import com.lansadex.openfoundation.xml.dom.XPNodeList;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.helpers.PTConfigService;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.server.IPTCommunityInfo;
import com.lansadex.server.IPTCommunityManager;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTState;
import com.lansadex.server.IPTSubPortalInfo;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.application.AppWarmUp;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.uiinfrastructure.statichelpers.HttpUtils;
import com.lansadex.xpshared.htmlconstructs.PTStyleSheetLink;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLLink;

public  class AppDataObject {
	
	/**
	 * Set once in the static block below; the static block sits above m_arrAppData, so the logger
	 * exists before that table's initializer runs.
	 */
	private static OpenLogger log; 
    
    public static final String PT_COLLAPSEDGADGETS = "CollapsedGadgets";

	static{
		log =  OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.statichelpers.AppDataObject");
	}

	/**
	 * CRLF-separated header block used as the default HEADERS value (row 14); it is replaced by
	 * the raw headers of the current request whenever one is available.
	 */
	public static final String m_strDefaultHeaders = "Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-powerpoint, "
            + "application/vnd.ms-excel, application/msword, */*"
            + "\r\n"
            + "Accept-Language: en-us"
            + "\r\n"
            + "Accept-Encoding: gzip, deflate"
            + "\r\n"
            + "User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0; .NET CLR 1.0.3705)"
            + "\r\n" + "Connection: Keep-Alive" + "\r\n";
        /**
         * Relative sheet path appended to the image server base URL when layouts are enabled and
         * no language mapping applies.
         */
        private static String PT_LAYOUT_STYLESHEET = "portal/private/css/mainstyle.css";

        /**
         * XML File Info
         */
        private static String PT_LANGUAGE_FILE = "CustomStyles.xml";
        /**
         * Tag names read from CustomStyles.xml; the i-th language element is paired with the i-th
         * styles element by position.
         */
        private static String PT_STYLE_PATTERN = "StyleSettings";
        private static String PT_LANGUAGE_KEY = "language";
        private static String PT_STYLE_KEY = "styles";

        /**
         * This hashtable stores the list of languagestylesheet pairs required to
         * deliver layout mode settings.
         */

        private static XPHashtable customSheetList = null;

	/**
	 * Default key/value rows copied in this order into every new state before request values are
	 * added; the STYLESHEET_URI default is computed from PTConfigHelper once, when the class is
	 * initialized.
	 */
	public static Object[][] m_arrAppData = 
	{ 		/* 0*/{ "CAN_SET_ADMIN",new Integer(0)},
			/* 1*/{ "CAN_SET_PERSONAL",new Integer(1)},
			/* 2*/{ "CAN_SET_COMMUNITY",new Integer(0)}, 
			/* 3*/{ "HTTP_METHOD","GET"}, 
			/* 4*/{ "PAGE_ID",new Integer(0) },
			/* 5*/{ "COMMUNITY_ID",new Integer(0) },
			/* 6*/{ "STYLESHEET_URI",PTConfigHelper.GetImageServerBaseURL(false)+"common/public/css/mainstyle-en.css"},
			/* 7*/{ "RETURN_URI", "http://hostpageuriwillbehere/" },
			/* 8*/{ "GATEWAY_URI", "http://hostpageuriwillbehere/" },
			/* 9*/{ "SECURE_GATEWAY_URI","http://hostpageuriwillbehere/" },
			/*10*/{ "HOST_PAGE_URI", "http://hostpageuriwillbehere/" },
			/*11*/{ "IMAGESERVER_URI", "http://imageserverurlnotset" },
			/*12*/{ "GATEWAY_VERSION", "2.5" },
			/*13*/{ "CLASS_ID",new Integer(43) },
			/*14*/{ "HEADERS",m_strDefaultHeaders},
			/*15*/{ "CHARSET", "UTF-8" },
			/*16*/{ "LOCALE_ID", "en-us" },
			/*17*/{ "TIMEZONE", "America/Los_Angeles" },
			/*18*/{ "REFRESH_URL", "http://refreshurlwillbehere" },
			/*19*/{ "REFRESH_TYPE", new Integer(0) },
			/*20*/{ "508_MODE", new Integer(0) }
	};
	
	
	/**
	 * Helper function for retrieving the AppDataObject. This is the typical
	 * implementation that would be used when creating a portlet.
	 * 
	 * @param iCommunityID
	 * @param iPageID
	 * @param strHostPageURI
	 * @param asOwner
	 * 
	 * @return Lansadex state object that was retrieved from the environment
	 */
	public static IPTState GetAppDataObject(int iCommunityID, int iPageID, String strHostPageURI, AActivitySpace asOwner) {
		// Passes iGWParams 0 and, through the five-argument overload, bResolveSecureBase true.
		return GetAppDataObject(iCommunityID,iPageID,0, strHostPageURI,asOwner);
	}

	public static IPTState GetAppDataObject(int iCommunityID, int iPageID, String strHostPageURI, AActivitySpace asOwner, boolean bResolveSecureBase) {
		// Passes iGWParams 0 and keeps the caller's choice for resolving the secure base URL.
		return GetAppDataObject(iCommunityID,iPageID,0, strHostPageURI,asOwner,bResolveSecureBase);
	}

	/*
	 * Helper function for retrieving the AppDataObject. This is the typical
	 * implementation that would be used when creating a portlet.
	 * 
	 * @param iCommunityID
	 * @param iPageID
	 * @param iGWParams
	 * @param strHostPageURI
	 * @param asOwner
	 * 
	 * @return Lansadex state object that was retrieved from the environment
	 */
	public static IPTState GetAppDataObject(int iCommunityID, int iPageID, int iGWParams, String strHostPageURI, AActivitySpace asOwner) {
		// Secure base resolution defaults to true; it only changes the result in security mode 3.
		return GetAppDataObject(iCommunityID, iPageID, iGWParams, strHostPageURI, asOwner, true);
	}

	/**
	 * iGWParams is handed unchanged to the gateway, secure gateway and friendly URL builders, and
	 * with bit 0x10 forced on to the return URI builder; bResolveSecureBase is read only in
	 * security mode 3.
	 */
	public static IPTState GetAppDataObject(int iCommunityID, int iPageID, int iGWParams, String strHostPageURI, AActivitySpace asOwner, boolean bResolveSecureBase) 
	{
		String strStyleSheetURL;	

        // Mode 0 lets the secure gateway use the plain base URL, mode 2 or higher forces secure
        // URLs, and mode 3 also skips host page normalization and honours bResolveSecureBase.
        int iMode = PTConfigHelper.GetSecurityMode();
		
		IPTSession ptSession = (IPTSession)asOwner.GetUserSession();		

		IPTState objAppDataObject = PortalObjectsFactory.CreateState();

        boolean bAccessedThroughHTTPS = asOwner.GetIsSecuredSpace();
		
		boolean bIsMode2 = iMode > 1;
		boolean bIsMode0 = iMode == 0;
		
		String strNormalizedBaseURL = PTConfigHelper.GetNormalizedBaseURL(strHostPageURI);
		
		String strAppBaseURL = PTConfigHelper.GetApplicationBaseURL(strNormalizedBaseURL,false);
		String strLanguageStyle=PT_LAYOUT_STYLESHEET;
		String strSecureAppBaseURL;
		// Outside mode 3 the secure variant of the base URL is always requested; in mode 3 the
		// caller decides.
		if (iMode != 3) strSecureAppBaseURL = PTConfigHelper.GetApplicationBaseURL(strNormalizedBaseURL,true);
		else strSecureAppBaseURL = PTConfigHelper.GetApplicationBaseURL(strNormalizedBaseURL,bResolveSecureBase);
		
        
        // The user ID goes into the gateway URLs only when the Gateway/PutUserIDInURL setting
        // equals 1; otherwise it stays 0.
        int iUserID = 0;
        try {
            
            int iPutUserIDInURL = PTConfigHelper.GetConfigVariableAsInt("Gateway", "PutUserIDInURL", "value", asOwner);
            if (iPutUserIDInURL == 1) iUserID = ptSession.GetSessionInfo().GetCurrentUserID();
        } catch (Exception ex) {
        	// Any failure while reading the setting or the session falls back to 0, so the state
        	// is still built.
        	iUserID = 0;
        }

		// Trim off any query string from the base URLs.
		if(null!=strAppBaseURL){
			int iQuestionMarkLocation = strAppBaseURL.indexOf("?");
			if (-1!=iQuestionMarkLocation){
				strAppBaseURL = strAppBaseURL.substring(0,iQuestionMarkLocation);
			}
		}
		if(null!=strSecureAppBaseURL){
			int iQuestionMarkLocation = strSecureAppBaseURL.indexOf("?");
			if(-1!=iQuestionMarkLocation){
				strSecureAppBaseURL = strSecureAppBaseURL.substring(0,iQuestionMarkLocation);
			}	
		}	
		
        
        // Without a community, the AppDataObject gets a community ID of 0.
        if (iCommunityID <= 0)
        {
            // Negative IDs are clamped to 0 as well, so the state never carries a negative
            // community ID.
            iCommunityID = 0;
        }
		
		// Defaults are added first so that every later Add for the same key comes after them.
		for ( int i = 0 ; i < m_arrAppData.length; i++)
		{
			objAppDataObject.Add((String)m_arrAppData[i][0],m_arrAppData[i][1] ,0, true);
		}		
		
		// Non-guest users can set personal settings; guests only while
		// editing the default profile.
			if(!LoginHelper.INSTANCE.GetIsGuestUser(ptSession)) 
			{
				// Non-guest users may always change personal settings, whatever default row 1
				// holds.
				objAppDataObject.Add("CAN_SET_PERSONAL",1,0, true);			
			}
			else
			{
				// A guest may change personal settings only while editing the default profile;
				// otherwise the value is set to 0.
				if (LansadexHelpers.IsEditingDefaultProfile(asOwner))
				{
					objAppDataObject.Add("CAN_SET_PERSONAL",1,0, true);			
				}				
				else
				{	
					objAppDataObject.Add("CAN_SET_PERSONAL",0,0, true);	
				}
			}
		
		
		objAppDataObject.Add("COMMUNITY_ID",iCommunityID,0, true);
		objAppDataObject.Add("PAGE_ID",iPageID,0, true);
		// The session object itself is stored, not an ID.
		objAppDataObject.Add("SESSION",ptSession,0, true);

        // In security mode 3 the host page URL is not normalized.
        if (iMode != 3)
            objAppDataObject.Add("HOST_PAGE_URI", HttpUtils
                    .GetSafeURL(HttpUtils.GetNormalizedURL(strHostPageURI,
                            bIsMode2 || bAccessedThroughHTTPS)), 0, true);
        else
            objAppDataObject.Add("HOST_PAGE_URI", HttpUtils
                    .GetSafeURL(strHostPageURI), 0, true);
		
		// Add the Lansadex SSO Info
        objAppDataObject.Add("LansadexSSOInfo",(Object)asOwner.GetSubSession().GetAttribute("LansadexSSOInfo"),0, true);
		
		// Add the timezone
		objAppDataObject.Add("TIMEZONE",PTPersonalSettingsHelper.GetPersonalSettingValue("strTimeZone",asOwner),0, true);
		
		// Add the locale ID (language setting preferred by the user)
		objAppDataObject.Add("LOCALE_ID",PTPersonalSettingsHelper.GetPersonalSettingValue("strLocale",asOwner),0, true);
		
		
		// Secure base when the mode is 2 or higher or the space is served over HTTPS, e.g. mode 1
		// over plain HTTP uses strAppBaseURL.
		String baseAppUrl = (bIsMode2 || bAccessedThroughHTTPS) ? strSecureAppBaseURL : strAppBaseURL;
		
		// Add in the friendly URL info here.
		String frGWkey = GatewayHelpers.GetFriendlyGatewayURLKeyword();
		// The friendly keyword and the three friendly URLs below are added only when a keyword is
		// configured; without one those keys are absent.
		if ( frGWkey != null)
		{
			objAppDataObject.Add("FRIENDLY_GATEWAY_KEYWORD", frGWkey, 0, true);			
		}
		
		//  Return URI.
		
		String returnUri = GatewayHelpers.ConstructGatewayURL(baseAppUrl, 0, 0, 0, (iGWParams | 0x10),43,0,"a?b=c&");
		
		// The return URI always has bit 0x10 set, e.g. iGWParams 3 becomes 0x13 (19), and uses
		// class ID 43, matching the CLASS_ID default.
		objAppDataObject.Add("RETURN_URI",returnUri,0, true);
		// Gateway URI.
		objAppDataObject.Add("GATEWAY_URI",GatewayHelpers.ConstructPartialGatewayURL(baseAppUrl, iGWParams,iUserID),0, true);
		// Secure Gateway URI.
		objAppDataObject.Add("SECURE_GATEWAY_URI",GatewayHelpers.ConstructPartialGatewayURL((bIsMode0 && !bAccessedThroughHTTPS) ? strAppBaseURL : strSecureAppBaseURL, iGWParams,iUserID),0, true);		
		
		// Refresh URL.
		objAppDataObject.Add("REFRESH_URL",GatewayHelpers.ConstructPartialGatewayURL(baseAppUrl, 6,iUserID),0, true);		
		
		if ( frGWkey != null)
		{
			// Gateway URI.
			objAppDataObject.Add("FRIENDLY_GATEWAY_URI",GatewayHelpers.ConstructPartialFriendlyGatewayURLKeyword(baseAppUrl, iGWParams,iUserID),0, true);		
			// Secure Gateway URI.
			objAppDataObject.Add("SECURE_FRIENDLY_GATEWAY_URI", 
								GatewayHelpers.ConstructPartialFriendlyGatewayURLKeyword((bIsMode0 && !bAccessedThroughHTTPS) ? strAppBaseURL : strSecureAppBaseURL, iGWParams,iUserID),
								0, true);		
			// Refresh URL.
			objAppDataObject.Add("FRIENDLYREFRESH_URL", 
								GatewayHelpers.ConstructPartialFriendlyGatewayURLKeyword( baseAppUrl,6,iUserID),
								0, true);		
		}		

		// Portlet time out
		objAppDataObject.Add("PORTLET_TIMEOUT", PTPersonalSettingsHelper.GetPersonalSettingValue( "nPortletTimeout",asOwner), 0, true);
		
		
		// Image server root resolved for this space and host page, replacing the placeholder
		// default in row 11.
		String strImgSvrRootURL = PTConfigService.getPTInstance().GetAbsoluteImageServerRootURL(asOwner, strHostPageURI);
		objAppDataObject.Add("IMAGESERVER_URI", strImgSvrRootURL, 0, true);
		
		// 508 mode is raised to 1 only for the SECTION_508 access style; otherwise the default 0
		// from row 20 remains.
		if(asOwner.GetAccessStyle() == AccessStyles.SECTION_508
				)
        {
            objAppDataObject.Add("508_MODE", new Integer(1),
                                 0, true);
        }
        
        IXPRequest requestCurrent =asOwner.GetCurrentHTTPRequest();
        
        // Without a current request the default header block from m_strDefaultHeaders stays in the
        // state.
        if (null != requestCurrent)
        {
            objAppDataObject.Add("HEADERS", HttpUtils.GetRawHeaders(requestCurrent), 0, true);
        }
        
		// Makes a relative legacy sheet URL absolute by prefixing the user's strBaseURL setting
		// or, when that is empty, the scheme and host of strAppBaseURL.
		String strLegacyStyleSheetURL = GetStyleSheetURL(iCommunityID, ptSession, asOwner);
		if(!XPStringUtility.StartsWith(strLegacyStyleSheetURL, "http://") && !XPStringUtility.StartsWith(strLegacyStyleSheetURL, "https://")){
			String domainBaseURL = XPConvert.ToString(PTPersonalSettingsHelper.GetPersonalSettingValue("strBaseURL", asOwner.GetSubSession(), asOwner.GetApplication(), ptSession));
			if(null == domainBaseURL || domainBaseURL.length() < 1){
				int indProtocol = XPStringUtility.IndexOf(strAppBaseURL, "://") + 3;
				domainBaseURL = XPStringUtility.Substring(strAppBaseURL, 0, XPStringUtility.IndexOf(strAppBaseURL, "/", indProtocol));
			}
			XPStringBuilder sbStyleSheetURL = new XPStringBuilder();
			sbStyleSheetURL.Append(domainBaseURL);
			if(!XPStringUtility.StartsWith(strLegacyStyleSheetURL, "/")) sbStyleSheetURL.Append("/");
			sbStyleSheetURL.Append(strLegacyStyleSheetURL);
			strLegacyStyleSheetURL = sbStyleSheetURL.ToString();
		}
		if(GetLayoutsEnabled(asOwner)){

            /**
             * Get the language setting and use the custom stylesheet mapped
             * to that language, if one exists; otherwise keep the default.
             */

            String settingLanguage = (String) PTPersonalSettingsHelper
                    .GetPersonalSettingValue("strLanguage", asOwner);

            // A null result means no mapping for the language, so the default layout sheet path is
            // kept.
            if (GetCustomStyleSheet(settingLanguage) != null)
                strLanguageStyle = GetCustomStyleSheet(settingLanguage);

            strStyleSheetURL = PTConfigService.getPTInstance()
                    .GetAbsoluteImageServerBaseURL(asOwner, strHostPageURI) + strLanguageStyle;
		}
		else{
			// With layouts disabled both STYLESHEET_URI and LEGACY_STYLESHEET_URI carry the same
			// absolute legacy URL.
			strStyleSheetURL = strLegacyStyleSheetURL;
		}
		log.Debug("Passing absolute style sheet URL in AppDataObject: "+strStyleSheetURL);
		objAppDataObject.Add("STYLESHEET_URI",strStyleSheetURL,0, true);
		log.Debug("Passing absolute legacy style sheet URL in AppDataObject: "+strLegacyStyleSheetURL);
		objAppDataObject.Add("LEGACY_STYLESHEET_URI",strLegacyStyleSheetURL,0, true);
		
		if (null != requestCurrent)
		{
			// Side effect on the session: the host page query string is saved in the user info for
			// later use.
			ptSession.GetUserInfo().SetHostPageQueryString(requestCurrent.GetQueryString());
		}
		
		log.Debug("Finished setting up AppDataObject. Here are the results.");
        
		log.Debug("PT_RETURN_URI_KEY: [" + objAppDataObject.GetAsString("RETURN_URI") + "]");
        
		log.Debug("PT_SECURE_GATEWAY_URI_KEY: [" + objAppDataObject.GetAsString("SECURE_GATEWAY_URI") + "]");
        
		log.Debug("PT_GATEWAY_URI_KEY: [" + objAppDataObject.GetAsString("GATEWAY_URI") + "]");
        
		log.Debug("PT_HOST_PAGE_URI_KEY: [" + objAppDataObject.GetAsString("HOST_PAGE_URI") + "]");
        
		// Raw headers may carry cookies, so their values are not logged.
		log.Debug("PT_HEADERS_KEY: [set]");
		
		return objAppDataObject;
	}

    /**
     * Uses the community's style sheet only when the community ID is positive, its cached info
     * exists, its header ID is positive and its sheet name is non-empty; otherwise the first link
     * from LoginHelper is wrapped.
     */
    public static PTStyleSheetLink GetStyleSheet(int iCommunityID, IPTSession ptSession, AActivitySpace asOwner){
        //Use the community style sheet if community headers are on and the community has styles set.
        //Otherwise use the first style sheet link from the login helper.
        String strStyleSheet = "";
        String settingLanguage = (String) PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage", asOwner);
        if (iCommunityID > 0)
        {
            IPTCommunityManager ptCommunityManager = (IPTCommunityManager)ptSession.GetCommunities();
            IPTCommunityInfo ptCommunityInfo = ptCommunityManager.CachedOpenCommunityInfo(iCommunityID, false);
            if (ptCommunityInfo != null)
            {
                int nHeaderID = ptCommunityInfo.GetHeaderID();
                if (nHeaderID > 0)
                {
                    strStyleSheet = ptCommunityInfo.GetStyleSheet();
                }
            }

        }
        PTStyleSheetLink ptStyleSheetLink;
        // Both null and empty names fall through to the login helper branch, since "".equals(null)
        // is false and the null test then fails.
        if (!"".equals(strStyleSheet) && strStyleSheet != null)
        {
            //override this value if we're using a non-standard access style.
            if (asOwner.GetIsAccessStyleNonStandard())
            {
                // The "d_" prefix selects a different sheet name for non-standard access styles.
                strStyleSheet = "d_" + strStyleSheet;
            }


            
            ptStyleSheetLink = new PTStyleSheetLink(strStyleSheet,settingLanguage);
        }
        else
        {
            HTMLElementCollection pCollection = LoginHelper.INSTANCE.GetStyleSheetLinks(ptSession, asOwner);
            XPArrayList styleList = pCollection.GetInnerHTMLElementsAsArrayList(false);
            //take the first one, there could be more.
            ptStyleSheetLink = new PTStyleSheetLink((HTMLLink)styleList.GetElement(0));
            
        }
        return ptStyleSheetLink;
    }
	
	
	/**
	 * Renders the chosen link as a URL string against the configured style sheets base URL; the
	 * result may still be relative, which GetAppDataObject handles.
	 */
	private static String GetStyleSheetURL(int iCommunityID, IPTSession ptSession, AActivitySpace asOwner)
	{
        PTStyleSheetLink ptStyleSheetLink = GetStyleSheet(iCommunityID, ptSession, asOwner);
        
		return ptStyleSheetLink.GetStyleSheetAsString(ConfigHelper.GetStyleSheetsBaseURL(asOwner));
	}

  /**
   * Determines whether or not layouts are enabled for the current user's subportal
   * 
   * @param _space
   * 
   * @return true/false
   */
  private static boolean GetLayoutsEnabled(AActivitySpace _space) {
      boolean bLayoutsEnabled = false;
      try {
          // Reads the layout flag from the current user's cached subportal info.
          IPTSubPortalInfo subPortal = ((IPTSession)_space.GetUserSession()).GetSessionInfo().GetCurrentUserCachedSubPortalInfo();
          bLayoutsEnabled = subPortal.GetLayoutEnabled();
      } catch (Exception e) {
          log.Error(e,"Unable to get the SubPortalInfo object to check for layout mode.");
          // Failures are logged and rethrown wrapped, so GetAppDataObject stops instead of
          // treating layouts as disabled.
          throw XPException.GetInstance(e);
      }
      return bLayoutsEnabled;
  }

  /**
   * Gets the custom stylesheet from the global custom sheet list based on
   * language
   * 
   * @param strLangKey
   * 
   * @return customstylesheet
   */
  private static String GetCustomStyleSheet(String strLangKey) {

      String strRet = null;
      // Loaded on first use only; because GetCustomSheetList returns a table even after a load
      // error, an empty or partial table is kept and the file is not read again.
      if (customSheetList == null) {
          customSheetList = GetCustomSheetList();
      }

      if (customSheetList.GetElement(strLangKey) != null){
          strRet =  (String)customSheetList.GetElement(strLangKey);
      }        

      return strRet;
  }

  /**
   * Function : GetCustomSheetList Creates the custom languagestylesheet data
   * for use in user settings. The settings are read from the
   * XML file CustomStyles.xml
   * 
   * @return two column table of language-pattern, stylesheet-pattern
   */
  private static XPHashtable GetCustomSheetList() {

      // The file path is the PathPortalSettings value with the file name appended, normalized by
      // FormatPath with the application path separator.
      String strSettingsPath = AppWarmUp.GetSettingValueAsString("PathPortalSettings");
      XPHashtable htKeyToValLookup = new XPHashtable();
      try {
          String strStylesFile = GeneralHelpers.FormatPath(strSettingsPath + PT_LANGUAGE_FILE, AppWarmUp.PATH_SEPARATOR, false);
          XPDocument document = XPBuilder.LoadDocument(strStylesFile);

          XPNodeList nlPattern = document.GetElementsByTagName(PT_STYLE_PATTERN);
          XPNode node = nlPattern.Item(0);

          // Keys and values are matched by index, so the file must list languages and styles in
          // the same order.
          XPNodeList nlKeys = document.GetElementsByTagName(PT_LANGUAGE_KEY);
          XPNodeList nlVals = document.GetElementsByTagName(PT_STYLE_KEY);

          for (int i = 0; i < nlKeys.GetLength(); i++) {
              node = nlKeys.Item(i);

              // Each mapping uses the text of the element's first child node.
              String key = node.GetFirstChild().GetNodeValue();

              node = nlVals.Item(i);
              String value = node.GetFirstChild().GetNodeValue();

              htKeyToValLookup.PutElement(key, value);         
              
              log.Debug("cssMapping:Language Styles mapping found: " + key + " -> " + value);
              
          }
      } catch (XPFileNotFoundException e) {
          //A missing file is a soft failure, so it is logged as info rather than as an error.
          log.Info("Unable to create the CustomStylesheet List: " + e.GetMessage());
      } catch (Exception e) {
          // Other errors are logged, and whatever entries were added before the failure are still
          // returned.
          log.Error(e,"Failed to create the custom stylesheet list.");
      }
      return htKeyToValLookup;
  }
}
