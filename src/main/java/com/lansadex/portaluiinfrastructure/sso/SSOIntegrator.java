package com.lansadex.portaluiinfrastructure.sso;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPDynamicDiscovery;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTSSOVarPack;
import com.lansadex.portaluiinfrastructure.sso.integrations.BasicSSO;
import com.lansadex.portaluiinfrastructure.sso.integrations.Netegrity;
import com.lansadex.portaluiinfrastructure.sso.integrations.Oblix;
import com.lansadex.portaluiinfrastructure.sso.integrations.WindowsIntegratedAuth;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.portaluiinfrastructure.statichelpers.SecurityConfigHelper;
import com.lansadex.server.IPTCookieInfo;
import com.lansadex.server.IPTSSOInfo;
import com.lansadex.server.IPTSession;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.activityspace.utils.LoginHandlers;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.login.ISSOHelper;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.login.SSOAuthenticator;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.web.ISessionManager;

/** Class which integrates access to third-party SSO products, e.g.
    Netegrity SiteMinder, Oblix, etc.
*/
public final class SSOIntegrator
                implements ISSOHelper
{
	
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex." + "portaluiinfrastructure." + "sso." + "SSOIntegrator");

	/** An invalid SSO vendor / integration object. */
	public final static int SSOVENDOR_NONE = 0;

	/** Netegrity product integration. */
	public final static int SSOVENDOR_NETEGRITY = 2;    

	/** Oracle / Oblix product integration. */
	public final static int SSOVENDOR_OBLIX = 3;

	/** Windows / IIS integration (NTLM Basic and Windows Integrated) */
	public final static int SSOVENDOR_WINDOWS = 5;
	
	/** Basic cookie-based SSO integration. */
	public final static int SSOVENDOR_BASIC = 50;
		
	/** Some custom SSO vendor and product. */
	public final static int SSOVENDOR_CUSTOM = 100;
	
	/** Session attribute holding the URL requested before the SSO login redirect. */
	public final static String REQUEST_URL_BEFORE_SSO_LOGIN = "REQUESTURLBEFORESSO";


	// Static things
	private static boolean						s_bSSOEnabled			= false;
	private static ISSOIntegration				s_masterSSO				= null;
	private static int							s_nSSOVendor			= SSOVENDOR_NONE;
	private static String						s_sCustomClass			= null;
	private static String 						s_sCustomAssembly 		= null;
	private static String						s_sCookiePath			;
	private static String						s_sCookieDomain			;
	private static boolean						s_bCookieIsSecure;
	private static boolean						s_bCaptureBasicAuth		= false;
	private static String []					s_asHeaders				= null;
	private static String						s_sDefaultPrefix		= null;
	private static XPHashtable					s_mapCookies			= null;


	// SSO state attribute
	public final static String SSOSTATEATTRIBUTE = "nSSOStatus";
	// SSO state values
	public final static int	SSOSTATE_LOGGEDOUT  = 0;
	public final static int SSOSTATE_ATTEMPTING = 1;
	public final static int SSOSTATE_LOGGEDIN   = 2;	
	

	public SSOIntegrator()
	{
	}
	
	/** Get the user login information from the request.
	    No encryption of the extracted data is done.
        @param request The XPRequest object containing various info such as TCP/IP, HTTP request headers, and HTTP GET/POST values.
        @return Common SSO data. 
	 */
	public static SSOLoginInfo GetLoginInfo(IXPRequest request)
	{
		IXPEnumerator e = request.GetHeaderNames();
		while (e.MoveNext())
		{
			String sHeader = (String) e.GetCurrent();
			log.Debug("SSO sees the header " + sHeader + ": " + request.GetHeader(sHeader));
		}
		SSOLoginInfo loginInfo = s_masterSSO.GetLoginInfo(request);
		return loginInfo;
	}


	/** Create an IPTSSOInfo object and fill it with the header, cookie, and
	    username/password information it needs.
	    The login info is needed in order to set the basic auth username and password
	    in the PT SSO info object; if these are not needed, it can be null.
	    @param request The request to get the SSO headers and cookies from.
	    @param info The SSO info (e.g. username and password) which were already returned from
	                GetLoginInfo.
	*/
	public static IPTSSOInfo GetSSOInfo(IXPRequest request, SSOLoginInfo info)
	{
		// Create the SSO info object if possible
		IPTSSOInfo ptSSOInfo = PortalObjectsFactory.CreateSSOInfo();
		if (ptSSOInfo == null)
		{
			log.Error("Unable to create a new IPTSSOInfo object. SSO is not operating correctly.");
			return null;
		}

		// Copy all of the secure headers into the SSO info object.
		if (s_asHeaders != null)
			for (int i = 0; i < s_asHeaders.length; ++i)
				ptSSOInfo.AddOneSecureHeader(s_asHeaders[i]);

		// Copy all of the specified secure cookies into the SSO info object.
		// This code assumes that all cookies have the same expiration date/time.
		XPCookie [] aCookies = request.GetCookies();
		boolean bExpiresSet = false;
		XPDateTime ptExpires = new XPDateTime();
		if (aCookies != null && s_mapCookies != null)
		{
			for (int i = 0; i < aCookies.length; ++i)
			{
				if (s_mapCookies.ContainsKey(XPStringUtility.ToUpperCase(aCookies[i].GetName())))
				{
					log.Debug("SSO is adding the cookie " + aCookies[i].GetName());

					if (!bExpiresSet)
					{
						// Use 20 minutes for now.
						ptExpires = new XPDateTime();
						ptExpires = new XPDateTime(ptExpires.GetTimeInMilliSeconds() + 1200 * 1000);
						bExpiresSet = true;
					}

					ptSSOInfo.AddSecureSessionCookie(aCookies[i].GetName(), aCookies[i].GetValue(), ptExpires, s_sCookiePath, s_sCookieDomain, s_bCookieIsSecure);
				}
			}
		}


		// If the basic auth names and password are needed, put them in here
		// as they were used for the login.
		if (s_bCaptureBasicAuth)
		{
			String sName = info.GetPrefixAndName();
			// Trim off the prefix if it's there, so that only the login ID is set in the IPTSSOInfo object.
			ptSSOInfo.SetBasicAuthName(sName.substring(sName.indexOf('\\')+1));
			ptSSOInfo.SetBasicAuthPassword(info.GetPassword());
			log.Debug("SSO is setting the basic auth username to '" + sName.substring(sName.indexOf('\\')+1) +"'");
		}
		
		return ptSSOInfo;
	}

	/** Return the default auth source prefix, or null if none is configured. */
	public static String GetDefaultPrefix()
	{
		return s_sDefaultPrefix;
	}
	

	public boolean DoLogoutRedirect(RequestData tempData)
	{
		// No redirect should be performed if we have not logged in yet. 
		Object oAttribute = tempData.m_SessionManager.GetAttribute(SSOSTATEATTRIBUTE);
		if (null != oAttribute && SSOSTATE_LOGGEDOUT == XPConvert.ToInteger(oAttribute))
			return false;
		
		// Get the SSO-specific logout redirect.
		XPStringBuilder sb = new XPStringBuilder(tempData.m_xpRequest.GetRequestURL());
		IPTSession userSession = (IPTSession) tempData.GetUserSession();
		String sUserName = XPHttpUtility.UrlEncode(userSession.GetSessionInfo().GetCurrentUserName(),"UTF-8");
		sb.Append('?').Append("in_hi_ssologout").Append('=').Append(sUserName);

		// Carry over the query string without the "doLogout=&" parameter.
		String sQS = tempData.m_xpRequest.GetQueryString();
		if (sQS != null)
		{
			int indStr = sQS.indexOf("doLogout=&");
			if (indStr != -1 && sQS.length() >= indStr + 10)
			{
				String   strBegin = XPStringUtility.Substring(sQS, 0, indStr);
				String   strEnd = XPStringUtility.Substring(sQS, indStr + 10);
				XPStringBuilder   sbQS = new XPStringBuilder(strBegin);

				sbQS.Append(strEnd);

				sb.Append('&').Append(sbQS.toString());
			}
		}



		String sReturnURL = sb.ToString();

		// Set them to be logged out before the login helper function.
		tempData.m_SessionManager.SetAttribute(SSOIntegrator.SSOSTATEATTRIBUTE, new Integer(SSOIntegrator.SSOSTATE_LOGGEDOUT));
		if (s_masterSSO.OnLogout(tempData.m_xpResponse, sReturnURL))
		{
			// Perform the login helper tasks so we can use their redirect if they return one
			log.Info("Redirecting for SSO logout; return url is " + sReturnURL);
	
			Redirect r;
	
			r = LoginHelper.INSTANCE.DoTasksBeforeLogout(tempData.GetUserSession(), tempData.m_xpRequest, tempData.m_wdPageData, tempData.m_Application, tempData.m_smSandbox, tempData.m_smPersistentSandbox);
	
			if (r != null)
			{
				if (log.IsWarnEnabled())
					log.Warn("SSO logout is pre-empting the Logout PEI redirect to " + (r.GetIsExternalURL() ? r.GetExternalURL() : r.GetQueryString()));
			}
	
			LoginHandlers.DoLogout(tempData);
	
			return true;
		}
		else
			return false;
	}	

	public Redirect DoLoginRedirect(RequestData tempData, String sQueryString)
	{
		// No login should be performed if the SSO is not in use.
		if (!SSOAuthenticator.GetInstance().UseThisAuth(tempData))
			return null;
		
		// No redirect should be performed if an SSO login has already been attempted.
		Object oAttribute = tempData.m_SessionManager.GetAttribute(SSOIntegrator.SSOSTATEATTRIBUTE);
		if (tempData.m_nSSOState == SSOIntegrator.SSOSTATE_ATTEMPTING || (null != oAttribute && SSOIntegrator.SSOSTATE_ATTEMPTING == XPConvert.ToInteger(oAttribute)))
		{
			tempData.m_SessionManager.SetAttribute(SSOIntegrator.SSOSTATEATTRIBUTE, new Integer(SSOIntegrator.SSOSTATE_LOGGEDOUT));
			tempData.m_nSSOState = SSOIntegrator.SSOSTATE_ATTEMPTING;
			tempData.m_SessionManager.RemoveAttribute(REQUEST_URL_BEFORE_SSO_LOGIN);
			log.Info("SSO login previously attempted; not performing SSO redirect.");
			return null;
		}

		// Save the current SSO state
		tempData.m_SessionManager.SetAttribute(SSOIntegrator.SSOSTATEATTRIBUTE, new Integer(SSOIntegrator.SSOSTATE_ATTEMPTING));
		
		// Save the current requested URL
		String strRedirectURL = tempData.GetRequestFullURL();
		
		// If this is a POST, try to use the referrer instead.
		if ("POST".compareToIgnoreCase(tempData.m_xpRequest.GetMethod()) == 0)
		{
			// Use the referring URL. If that is null, proceed with the original URL
			String strReferer = tempData.m_xpRequest.GetHeader("Referer");

			if (null != strReferer && strReferer.startsWith("http"))
			{
				strRedirectURL = strReferer;
				sQueryString = null;

				int nQueryStringIndex = strReferer.indexOf("?");
				if (nQueryStringIndex > 0 && strReferer.length() > nQueryStringIndex)
				{
					sQueryString = strReferer.substring(nQueryStringIndex + 1);
				}
			}
		}

		// Save the requested URL before redirect
		tempData.m_SessionManager.SetAttribute (SSOIntegrator.REQUEST_URL_BEFORE_SSO_LOGIN, strRedirectURL);
		
		String ssoRedirectURL = PTConfigHelper.GetSSOBaseURL();
		if( ConfigHelper.GetSecurityMode() == 1 )
		{
			ssoRedirectURL = SecurityConfigHelper.GetInstance().GetSSOAbsoluteURL();
		}
		
		String sRedirect = ssoRedirectURL + (sQueryString == null ? "" : sQueryString);

		// Do the redirect
		tempData.m_xpResponse.Redirect(sRedirect);

		log.Info("SSO login redirecting to: " + sRedirect);

		// Also send a redirect object ...
		Redirect redirect = new Redirect();
		redirect.SetIsHTTPRedirect(true);
		redirect.SetLinkToExternalURL(sRedirect);
		return redirect;
	}

	public boolean IsSSOEnabled()
	{
		return s_bSSOEnabled;
	}

	/** Return whether basic auth username and password are marked for use. */
	public static boolean IsCaptureBasicAuthEnabled()
	{
		return s_bCaptureBasicAuth;
	}

	/** Initialize config-based static fields for the SSO integration. If the CaptureBasicAuthenticationForPortlets
	    setting cannot be read, assume it is 0 and log a warning.
	    @param vpConfig The pre-initialized PTConfig.xml.
    */
	static public void StaticInitConfig(PTConfigVarPack vpConfig)
	{
		s_nSSOVendor = SSOVENDOR_NONE;
		try
		{
			// Get whether to set basic authentication for portlets from SSO.
			try
			{
				String strSetting = vpConfig.GetConfigValueAsString("Authentication", "CaptureBasicAuthenticationForPortlets", "value");
				s_bCaptureBasicAuth = strSetting.equals("1");
			}
			catch (Exception e)
			{
				// Don't abort SSO if this setting can't be determined.
				log.Warn("Unable to retrieve CaptureBasicAuthenticationForPortlets setting, defaulting to 0. Check the CaptureBasicAuthenticationForPortlets setting in the Authentication section of PTConfig.xml; it must be an integer.");
			}

			// Get the SSO vendor ID.
			s_nSSOVendor = vpConfig.GetConfigValueAsInt("Authentication", "SSOVendor", "value");

			if (s_nSSOVendor >= SSOVENDOR_CUSTOM)
			{
				s_sCustomClass = vpConfig.GetConfigValueAsString("Authentication", "CustomSSOClass", "value");
				s_sCustomAssembly = vpConfig.GetConfigValueAsString("Authentication", "CustomSSOAssembly", "value");
			}


			// If SSO is on, fill in other data.
			if (s_nSSOVendor != SSOVENDOR_NONE)
			{
				// Store the default portal auth source prefix
				s_sDefaultPrefix = vpConfig.GetConfigValueAsString("Authentication", "DefaultAuthSourcePrefix", "value");

				if (s_sDefaultPrefix == null || s_sDefaultPrefix.length() == 0)
				{
 					s_sDefaultPrefix = null;
 					log.Info("SSO default auth source prefix is empty.");
				}
				else
					log.Info("SSO default auth source prefix is '" + s_sDefaultPrefix + "'.");
					
				log.Info("CaptureBasicAuthenticationForPortlets is " + XPConvert.ToString(s_bCaptureBasicAuth));

				// Get the cookie path and domain.
				try
				{
					s_sCookiePath = vpConfig.GetConfigValueAsString("Authentication", "CookiePath", "value");
					s_sCookieDomain = vpConfig.GetConfigValueAsString("Authentication", "CookieDomain", "value");
				}
				catch (Exception e)
				{
					log.Warn("Unable to retrieve SSO cookie path and domain. Check the CookiePath and CookieDomain settings in the Authentication section of PTConfig.xml.");
				}

				// Get whether cookie is secure or not.
				try
				{
					// If the setting == 1, use secure cookie; otherwise, consider it not setup
					s_bCookieIsSecure = (1 == vpConfig.GetConfigValueAsInt("Authentication", "SSOCookieIsSecure", "value"));
				}
				catch (Exception e)
				{
					// Don't abort SSO if this setting can't be determined.
					log.Warn("SSOCookieIsSecure setting is not an integer. Defaulting to 0. Check the SSOCookieIsSecure setting in the Authentication section of PTConfig.xml; it must be an integer.");
				}
				
				log.Info("SSO cookie path is " + s_sCookiePath);
				log.Info("SSO cookie domain is " + s_sCookieDomain);
				log.Info("SSO CookieIsSecure is " + XPConvert.ToString(s_bCookieIsSecure));
			}
		}
		catch (Exception e)
		{
			s_nSSOVendor = SSOVENDOR_NONE;
			log.Error(e, "Unable to get the SSO config settings.  Check the settings in the Authentication section of PTConfig.xml.");
			log.Error("SSO is disabled.");
		}
	}


	/** Create and initialize the SSO integration for the configured vendor.
	    If anything fails, SSO stays disabled.
	    @param vpSSO The pre-initialized SSO settings.
    */
	static public void StaticInitSSO(PTSSOVarPack vpSSO)
	{
		ISSOIntegration ssoInt = null;

		try
		{
			// Create and initialize the appropriate SSO class for the configured SSO vendor.
			switch (s_nSSOVendor)
			{
				case SSOVENDOR_NONE:
					log.Info("SSO is disabled.");
					s_masterSSO = null;
					s_bSSOEnabled = false;
					return;

				case SSOVENDOR_NETEGRITY:
					ssoInt = new Netegrity();
					break;

				case SSOVENDOR_OBLIX:
					ssoInt = new Oblix();
					break;

				case SSOVENDOR_WINDOWS:
					ssoInt = new WindowsIntegratedAuth();
					break;

				case SSOVENDOR_BASIC:
					ssoInt = new BasicSSO();
					break;


				default:
					if (s_nSSOVendor < SSOVENDOR_CUSTOM)
					{
						log.Error("Unknown SSO vendor " + s_nSSOVendor + "; SSO is disabled.");
						return;
					}

					if (s_sCustomClass == null || s_sCustomClass.length() == 0)
					{
						log.Error("Unable to read the custom SSO class config string; SSO is disabled.");
						return;
					}

					// Use reflection to instantiate the class.
					log.Info("Attempting to instantiate the custom SSO class " + s_sCustomClass);
					try
					{
						ssoInt = (ISSOIntegration) XPDynamicDiscovery.GetObject(s_sCustomClass, s_sCustomAssembly);
					}
					catch (Exception e)
					{
						log.Error(e, "Exception while instantiating the custom SSO class " + s_sCustomClass + ", assembly " +  s_sCustomAssembly );
						log.Error("SSO is disabled.");
						return;
					}
					break;
			}
		}
		catch (Exception e)
		{
			log.Error(e, "Exception while instantiating the SSO integration class.");
			log.Error("SSO is disabled.");
			return;
		}

		// Tell the SSO integration to initialize itself.
		try
		{
			log.Info("Attempting to initialize SSO; vendor product name is " + ssoInt.GetSSOProductName());
			if (!ssoInt.Initialize(vpSSO.GetVendorSettings()))
			{
				log.Error("Initialization of the SSO integration class failed. SSO is disabled.");
				return;
			}

			// For Debugging: show all of the secure header names
			String [] asHeaders = ssoInt.GetSecureHeaders();
			if (asHeaders != null)
			{
				log.Info("Got " + asHeaders.length + " secure SSO headers.");

				for (int i = 0; i < asHeaders.length; ++i)
					log.Debug("SSO header [" + i + "]: " + asHeaders[i]);
			}


			// For Debugging: show all of the secure cookies (but not their values)
			String [] asCookies = ssoInt.GetSecureCookies();
			if (asCookies != null)
			{
				log.Info("Got " + asCookies.length + " secure SSO cookies.");

				for (int i = 0; i < asCookies.length; ++i)
					log.Debug("SSO cookie [" + i + "]: " + asCookies[i]);
			}

			// Convert the cookie list to a hash table of uppercase cookie names, for
			// faster lookups in the actual GetSSOInfo function.
			XPHashtable mapCookies = null;
			if (asCookies != null)
			{
				mapCookies = new XPHashtable();
				for (int i = 0; i < asCookies.length; ++i)
				{
					if (asCookies[i] != null)
		            		mapCookies.PutElement(XPStringUtility.ToUpperCase(asCookies[i]), asCookies[i]);
					else
						log.Warn("SSO integration returned a null cookie name.");
				}
			}
	
			s_masterSSO = ssoInt;
			s_asHeaders = asHeaders;
			s_mapCookies = mapCookies;
			s_bSSOEnabled = true;
	
			log.Info("SSO is enabled.");
		}
		catch (Exception e)
		{
			log.Error(e, "SSO initialization failed. SSO is disabled.");
		}
	}
	
	/** Refresh the secure SSO cookies stored in the session with the values and a new expiration from the current request. */
	public static void UpdateSSOCookieHeader(AActivitySpace _asOwner)
	{
		RequestData reqData = new RequestData(_asOwner.GetCurrentHTTPRequest(),
											  _asOwner.GetCurrentHTTPResponse(),
											  _asOwner.GetSubSession(),
											  _asOwner.GetApplication());
		
		if (!SSOAuthenticator.GetInstance().UseThisAuth(reqData))
			return;
		
		
		ISessionManager sessionManager = _asOwner.GetSubSession();		
				
		Object ssoInfo = sessionManager.GetAttribute("LansadexSSOInfo");
		
		if (null != ssoInfo)
		{		
			int nSSOCookies = ((IPTSSOInfo)ssoInfo).GetTotalNumCookies();
			
			for (int indSSOCookie = 0; indSSOCookie < nSSOCookies; indSSOCookie++)
			{
				IPTCookieInfo cookieInfo = ((IPTSSOInfo)ssoInfo).GetCookieOfIndex(indSSOCookie);
				
				String strSSOCookieName = cookieInfo.GetCookieName();
				
				// Assume that all cookies have the same expiration date/time.
				String cookieNameUppercase = XPStringUtility.ToUpperCase(strSSOCookieName);
				if (s_mapCookies.ContainsKey(cookieNameUppercase))
				{
					// Extend the cookie expiration
					XPDateTime ptExpires = new XPDateTime();
					ptExpires = new XPDateTime(ptExpires.GetTimeInMilliSeconds() + 1200 * 1000);
											
					String strCookieVal = cookieInfo.GetCookieValue();
					
					XPCookie [] reqCookies = _asOwner.GetCurrentHTTPRequest().GetCookies();
					for (int indReqCookie = 0; reqCookies != null && indReqCookie < reqCookies.length; indReqCookie++)
					{
						if (reqCookies[indReqCookie].GetName().equals(strSSOCookieName))
						{
							strCookieVal = reqCookies[indReqCookie].GetValue(); 
							break;
						}
					}
					
					cookieInfo.PutCookieInfo(strSSOCookieName, strCookieVal, ptExpires, cookieInfo.GetCookiePath(), cookieInfo.GetCookieDomain(), cookieInfo.IsSecureCookie());
				}
			}
		}
	}
}
