package com.lansadex.portaluiinfrastructure.login;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPBase64Coder;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPEncoding;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPIllegalArgumentException;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.util.XPUnsupportedEncodingException;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.openkernel.http.IOKHttpCookie;
import com.lansadex.openkernel.http.IOKHttpSession;
import com.lansadex.openkernel.sharedcache.IOKSharedCacheNode;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.portaluiinfrastructure.failover.CookieInfo;
import com.lansadex.portaluiinfrastructure.failover.ReplicationCache;
import com.lansadex.portaluiinfrastructure.failover.ReplicationCacheEntry;
import com.lansadex.portaluiinfrastructure.helpers.PTConfigService;
import com.lansadex.portaluiinfrastructure.ptlink.CommonOpenerFriendlyURL;
import com.lansadex.portaluiinfrastructure.ptlink.IPTURL;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTServerConfigSettings;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTSubPortalInfo;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.server.marshalers.PTException;
import com.lansadex.taskapi.server.TaskAPIServerUser;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ILink;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.login.HTTPBasicAuthenticator;
import com.lansadex.uiinfrastructure.login.ILoginHelper;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.statichelpers.PersonalSettingsHelper;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.CachingManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.xpshared.htmlconstructs.PTStyleSheetLink;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;

public class PTLoginHelper implements ILoginHelper 
{

	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.login.PTLoginHelper");
	
	// Time (ms) after which we should re-query the server for the allow-user-creation
	// boolean.  1000ms/sec * 60 sec/min * 15 min = 15 minutes.
	public static final long ALLOW_USER_CREATION_LINK_CACHE_LIFE_MS = (1000 * 60 * 15);

	// The keys to get the allow user creation boolean and the date it was last updated
	// from the application caching manager.
	private static String sKeySelect = "allowUserCreationBoolean";
	private static String sKeyLastUpdate = "allowUserCreationLastUpdate";

	/*
	 * Attempts to log in the user with the given credentials.  Returns the
	 * resulting session if the login was successful; if not, throws an XPException.
	 * 
	 * @param sUserName The user name.
	 * @param sPassword The password.
	 * @param token A token representing user credentials, or null if no token exists.
	 * @return The created session.
	 */
	public Object AttemptLogin(String sUserName, String sPassword, Object token, boolean bUseNumericConnect, ISessionManager subSession, IApplication application, String sRequestURL)
	{
		log.Info("Entering attemptLogin() 2");
		return internalLogin(sUserName, sPassword, null, token, bUseNumericConnect, false, -1, subSession, application, sRequestURL, false);
	}

	/*
	 * Attempts to log in the default guest user.  Returns the resulting session
	 * if the login was successful; if not, throws an XPException.
	 * 
	 * @param token A token representing user credentials, or null if no token exists.
	 * @return The created session.
	 */
	public Object AttemptGuestLogin(Object token, ISessionManager subSession, IApplication application, String sRequestURL)
	{
		log.Info("Entering attemptGuestLogin()");
		return internalLogin(null, null, null, token, false, true, -1, subSession, application, sRequestURL, false);
	}

	/**
	 * Attempts to log in the given guest user.  Returns the resulting session
	 * if the login was successful; if not, throws an XPException.
	 * 
	 * @param nUserID The guest user ID, or -1 for the default guest.
	 * @param token A token representing user credentials, or null if no token exists.
	 * @return The created session.
	 */
	public Object AttemptGuestLogin(int nUserID, Object token, ISessionManager subSession, IApplication application, String sRequestURL)
	{
		if (-1 == nUserID)
		{
			log.Info("Entering attemptGuestLogin(), guest userid = default guest");
		}
		else
		{
			log.Info("Entering attemptGuestLogin(), guest userid = {0}", nUserID);
		}
		return internalLogin(null, null, null, token, false, true, nUserID, subSession, application, sRequestURL, false);
	}

	/*
	 * Attempts to log in the user with the given login token.  Returns the
	 * resulting session if the login was successful; if not, throws an XPException.
	 * 
	 * @param sLoginToken The login token representing the user credentials.
	 * @return The created session.
	 */
	public Object AttemptLogin(String sLoginToken, ISessionManager subSession, IApplication application, String sRequestURL, IXPRequest request)
	{
		log.Info("Entering attemptLogin() 1");

		//See if there is a replication cookie on the request
		if (null != request)
		{
			String replicationToken = null;
			XPCookie[] squidClusterCookieNodes = request.GetCookies();
			for (int i = 0; i < squidClusterCookieNodes.length; i++)
			{
				if (XPStringUtility.EqualsIgnoreCase(squidClusterCookieNodes[i].GetName(), "ptREPCN"))
				{
					replicationToken = squidClusterCookieNodes[i].GetValue();
					break;
				}
			}
	
			//Check that fail-over is on and the replication cookie value is in the cache
			if (null != replicationToken && ReplicationCache.GetEnabled() && null != ReplicationCache.GetSharedCache() && ReplicationCache.GetSharedCache().ContainsKey(replicationToken))
			{
				// Try to use the cookie for failover login
				log.Info("Failover detected.  Setting up replication.");
				try
				{
					return internalLogin(null, null, replicationToken, null, false, false, -1, subSession, application, sRequestURL, true);
				}
				catch (XPException xpe)
				{
					log.Info(xpe, "Unable to log in using replication cookie.  Falling through to standard mechanism.");
				}
			}
			else
			{
				log.Warn("Replication token is null or replication token is not in the cache.");
			}
		} //else the request is null so we downgrade to a standard login 

		// Fall back to the standard login token.
		log.Debug("Attempting to log in using standard login token");
		return internalLogin(null, null, sLoginToken, null, false, false, -1, subSession, application, sRequestURL, false);
	}

	/**
	 * This returns an empty string rather than throwing for a null session or one that is not an
	 * IPTSession.
	 */
	public String GetUserSessionID(Object userSession)
	{
		if (userSession == null)
		{
			log.Error("Unable to get user session ID - null userSession");
			return "";
		}
		IPTSession ptSession;
		try
		{
			ptSession = (IPTSession)userSession;
		}
		// Guards against a userSession that can't be cast to IPTSession.
		catch (Exception e)
		{
			log.Error(e, "Unable to get user session ID - can't cast to IPTSession.");
			return "";
		}
		return XPConvert.ToString(ptSession.GetSessionInfo().GetCurrentUserID());
	}

	public String GetUserSessionName(Object userSession)
	{
		if (userSession == null)
		{
			log.Error("Unable to get user session name - null userSession");
			return "";
		}

		// See GetUserSessionID for discussion of this try-catch.
		IPTSession ptSession;
		try
		{
			ptSession = (IPTSession)userSession;
		}
		catch (Exception e)
		{
			log.Error(e, "Unable to get user session ID - can't cast to IPTSession.");
			return "";
		}

		return ptSession.GetSessionInfo().GetCurrentUserName();
	}

	/**
	 * A null session, or one that is not an IPTSession, is treated as a guest, so a session of the
	 * wrong type never gains non-guest status here.
	 */
	public boolean GetIsGuestUser(Object userSession)
	{
		if (userSession == null)
		{
			log.Error("Unable to get user session ID - null userSession");
			return true;
		}
		IPTSession ptSession;
		try
		{
			ptSession = (IPTSession)userSession;
		}
		// See GetUserSessionID for discussion of this try-catch.
		catch (Exception e)
		{
			log.Error(e, "Unable to get user session ID - can't cast to IPTSession.");
			// Return guest user.
			return true;
		}
		return ptSession.GetSessionInfo().CheckCurrentUserIsGuest();
	}

	/**
	 * Given an exception thrown by an attempt to log in, determines a more detailed
	 * error message describing the reason the login failed, in localized form.
	 * 
	 * @param exception The exception describing the login failure.
	 * @param subSession The active ISessionManager object.
	 * @return The detailed failure message.
	 */
	public String GetDetailedFailureMessage(Exception exception, ISessionManager subSession, IApplication application)
	{			
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
		String strLanguage = XPConvert.ToString((Object)PersonalSettingsHelper.GetPersonalSettingValue("strLanguage", subSession, application));
		String sReturn = rm.GetString(1576, "ptmsgs_portalbrowsingmsgs", strLanguage);
					
		// Only one level of XPException wrapping is removed before the error code is inspected.
		if (exception instanceof XPException)
		{
			Throwable innerThrowable = ((XPException)exception).GetInnerException();
			if (innerThrowable instanceof Exception)
			{
				exception = (Exception)innerThrowable;
			}
		}
		if (exception instanceof PTException)
		{
			PTException ptEx = (PTException)exception;
			int iErrorCode = ptEx.GetErrorCode();
			// Only these five PTException codes get a specific message. Any other code, or any
			// other exception type, keeps the generic message loaded above.
			switch (iErrorCode)
			{
				case -2147204095:
					sReturn = rm.GetString(1574, "ptmsgs_portalbrowsingmsgs", strLanguage);
					break;
				case -2147204094:
					sReturn = rm.GetString(1573, "ptmsgs_portalbrowsingmsgs", strLanguage);
					break;
				case -2147204093:
					sReturn = rm.GetString(1571, "ptmsgs_portalbrowsingmsgs", strLanguage);
					break;
				case -2147204092:
					sReturn = rm.GetString(1572, "ptmsgs_portalbrowsingmsgs", strLanguage);
					break;
				case -2147204091:
					sReturn = rm.GetString(1575, "ptmsgs_portalbrowsingmsgs", strLanguage);
					break;
				default:
					// sReturn is not changed
			}
		}
		return sReturn;
	}

	// Shared login helper for all login variants
	private static IPTSession internalLogin(String sUserName, String sPassword, String sLoginToken, Object token, boolean bUseNumericConnect, boolean bGuestLogin, int nGuestUserID, ISessionManager subSession, IApplication application, String sRequestURL, boolean bIsFailover)
	{
		log.Info("Entering internalLogin()");
		IPTSession myIPTSession = PortalObjectsFactory.CreateSession();
		try 
		{
			// The branches take precedence in this order: login token, then guest, then numeric
			// connect, then name and password. A non-null sLoginToken wins even when bGuestLogin
			// is set.
			if (sLoginToken != null)
			{
				myIPTSession.Reconnect(sLoginToken);
			}
			else if (bGuestLogin)
			{
				// -1 is the caller's marker for the default guest, which is connected as user ID
				// 2.
				if (-1 == nGuestUserID)
				{ 
					// default guest user
					nGuestUserID = 2;
				}
				myIPTSession.Connect(nGuestUserID, null, token);
			}
			else if (bUseNumericConnect)
			{
				myIPTSession.NumericConnect(sUserName, sPassword, token);
			}
			else
			{
				myIPTSession.Connect(sUserName, sPassword, token);
			}

			// If this is a failover situation, we need to repopulate the cookies and session preferences
			if (bIsFailover)
			{
				log.Info("PTLoginHelper::internalLogin: A failover situation encountered.");

				// Create a ReplicationCacheEntry to mediate our session's replicated items
				ReplicationCacheEntry rce = new ReplicationCacheEntry(sLoginToken);

				// Get the HTTP user session from the newly created IPTSession
				IOKHttpSession session = myIPTSession.GetHttpUserSession();

				log.Info("Found associated entry in replication cache.  About to repopulate replicated items.");

				// Get the cookies from the replication cache and populate the session
				String cookieKey;
				IOKSharedCacheNode currentCookie;
				IOKSharedCacheNode htCookies = ReplicationCache.GetCookies(sLoginToken);
				if (htCookies != null)
				{
					log.Info(htCookies.GetSize() + " cookies were found in the replication cache.");
					IXPEnumerator enumCookieKeys = htCookies.GetKeys();
					while (enumCookieKeys.MoveNext())
					{
						cookieKey = (String)enumCookieKeys.GetCurrent();
						currentCookie = (IOKSharedCacheNode)htCookies.GetElement(cookieKey);

						// Build back the cookie from the stored cookie info
						CookieInfo cookieInfo = new CookieInfo(currentCookie);

						// Add the cookie to the session
						IOKHttpCookie cookie = session.CreateCookie(cookieInfo.GetName(), cookieInfo.GetValue(),
							cookieInfo.GetDomain(), cookieInfo.GetPath(), cookieInfo.GetSecure(), cookieInfo.GetDateExpire());

						log.Info("Adding cookie name: " + cookieInfo.GetName()); 
						// The cache key is "application/cookie name"; the cookie goes back to its
						// application.
						session.SetCookie(cookieKey.substring(0, cookieKey.lastIndexOf('/')), cookie);
					}
				}
				else
				{
					log.Info("No cookies were found in the replication cache.");
				}

				// Tie in the new IPTSession to the replication mechanism.
				// If there are any future changes to cookies or session prefs, they will be replicated.
				session.SetSessionStateChangeCallback(rce);

				// Get session preferences from the replication cache and populate the session
				String sessionPrefKey;
				String currentPref;
				IOKSharedCacheNode htSessionPrefs = ReplicationCache.GetSessionPrefs(sLoginToken);
				if (htSessionPrefs != null)
				{
					log.Info(htSessionPrefs.GetSize() + " session prefs were found in the replication cache.");
					IXPEnumerator enumSessionPrefKeys = htSessionPrefs.GetKeys();
					while (enumSessionPrefKeys.MoveNext())
					{
						sessionPrefKey = (String)enumSessionPrefKeys.GetCurrent();
						currentPref = (String)htSessionPrefs.GetElement(sessionPrefKey);

						log.Info("Adding session pref name: " + sessionPrefKey + ", value: " + currentPref); 
						myIPTSession.GetSessionInfo().AddSessionPreference(sessionPrefKey, currentPref);
					}
				}
				else
				{
					log.Info("No session prefs were found in the replication cache.");
				}

				// Tie in the new IPTSession to the replication mechanism.
				// If there are any future changes to cookies or session prefs, they will be replicated.
				myIPTSession.GetSessionInfo().SetSessionPreferenceChangeCallback(rce);

				log.Info("Done setting up failover replication.");

			} // if (bIsFailover)
			else if (!bGuestLogin && ReplicationCache.GetEnabled() && null != ReplicationCache.GetSharedCache())
			{
				// A fresh session with fail-over on: a log-in token keys its replicated items, and
				// the client keeps it in the ptREPCN cookie for a fail-over log-in.
				String replicationToken = myIPTSession.GetToken(ReplicationCache.CLEANUP_MINUTES);
				ReplicationCacheEntry rce = new ReplicationCacheEntry(replicationToken);
				myIPTSession.GetHttpUserSession().SetSessionStateChangeCallback(rce);
				myIPTSession.GetSessionInfo().SetSessionPreferenceChangeCallback(rce);
				ReplicationCache.SetLastModified(replicationToken, new XPDateTime());
				RequestData requestData = HTTPHelpers.GetCurrentRequestData();
				if (null != requestData && null != requestData.m_wdPageData)
				{
					XPCookie cookie = new XPCookie("ptREPCN", replicationToken);
					cookie.SetPath("/");
					requestData.m_wdPageData.AddCookie(cookie);
				}
			}


			int nCurrentUserID = myIPTSession.GetSessionInfo().GetCurrentUserID();
			// Setting 31 gets the base URL without a trailing "?". For example, a base ending in
			// "?" loses it, and user 200 gets <base>/gateway/PTARGS_0_200.
			String sBaseURL = ConfigHelper.GetApplicationBaseURL(ConfigHelper.GetNormalizedBaseURL(sRequestURL));
			// chop off the trailing ?, if present
			if (sBaseURL.endsWith("?"))
			{
				sBaseURL = sBaseURL.substring(0, sBaseURL.length() - 1);
			}
			// Point setting 31 at the gateway URL for the current user.
			myIPTSession.SetSettings(31, sBaseURL + "/gateway/PTARGS_" + 0 + "_" + nCurrentUserID);
			return myIPTSession;
		} 
		catch (Exception e) 
		{
			// Any failure, including during failover replay or URL building, is rethrown as an
			// XPException. The session created above is not returned.
			log.Info(e, "Connect failed.");
			throw XPException.GetInstance(e);
		} 
	}
	
	/**
	 * Returns an IPTSession object if the user was able to log in.
	 * The credentials are the contents of the sEncodedCredentials parameter,
	 * after removing "Basic " from the start and base 64 decoding the result.
	 * This credential string should be of the format:
	 * userName:password, and the first colon separates user name and password.
	 * 
	 * @param sEncodedCredentials The base-64 encoded credentials, prefixed by 'Basic '.
	 * @return The IPTSession of the authenticated user, or null if the user was not authenticated.
	 */
	public Object AttemptBasicAuthLogin(String sEncodedCredentials)
	{
		// We only handle 'Basic' authentication, not Digest
		if( false == XPStringUtility.StartsWith( XPStringUtility.ToLowerCase(sEncodedCredentials), "basic " ) )
		{
			return null;
		}

		// Try each encoding in order.  Once a login succeeds, check that no later encoding
		// decodes the credentials to a different user name that can also log in.
		IPTSession result = null;
		// Encodings are tried in the order of BASIC_AUTH_ENCODINGS_ORDERED, and the first one that
		// logs in wins. VerifyNoAlternateLogins then checks only the encodings after it. If every
		// encoding fails, result stays null and null is returned. A conflict throws an XPException
		// instead of returning null.
		for( int i=0; i<HTTPBasicAuthenticator.BASIC_AUTH_ENCODINGS_ORDERED.length; ++i)
		{
			result = AttemptBasicAuthLogin(sEncodedCredentials, HTTPBasicAuthenticator.BASIC_AUTH_ENCODINGS_ORDERED[i]);
			if( null == result )
			{
				continue;
			}

			// We successfully logged in once.  Try to login again, in another character set.
			// If we find one and our user name is not the same, we have a BASIC authentication conflict.
			if( false == VerifyNoAlternateLogins(sEncodedCredentials, i) )
			{
				log.Warn("WebDav HTTP Basic Auth login failed.  Unable to determine correct user name because users name maps to another valid asian character user name.");
				throw new XPException("WebDav HTTP Basic Auth login failed.  Unable to determine correct user name because users name maps to another valid asian character user name.");
			}

			// The login was successful, with no conflict.
			break;
		}
		return result;
	}

	/**
	 * Returns an IPTSession object if the user was able to log in.
	 * The credentials are the contents of the sEncodedCredentials parameter,
	 * after removing the prefix of 'basic' from the start and base 64 decoding the result
	 * with the given encoding.
	 * This credential string should be of the format:
	 * userName:password, and the first colon separates user name and password.
	 * 
	 * @param sEncodedCredentials The base-64 encoded credentials, prefixed by 'Basic '.
	 * @param sEncoding The character encoding used to decode the credentials.
	 * @return The IPTSession object for the logged in user, or null if the login failed.
	 */
	protected IPTSession AttemptBasicAuthLogin(String sEncodedCredentials, String sEncoding)
	{
		try
		{
			String strCredentials;
			try
			{
				// The prefix check in the caller ignores case, so "BASIC " and "basic " both pass.
				// This skips exactly six characters whatever their case.
				strCredentials = XPEncoding.GetString( XPBase64Coder.Decode( XPStringUtility.Substring(sEncodedCredentials, "basic ".length() ) ), sEncoding );
			}
			catch(XPUnsupportedEncodingException e)
			{
				return null;
			}
			catch(XPIllegalArgumentException e)
			{
				return null;
			}
			catch (Exception e)
			{
				log.Error( e, "Unable to decode basic auth credentials using encoding " + sEncoding + "." );
				return null;
			}

			int indexOfColon = XPStringUtility.IndexOf(strCredentials, ':');
			if ( -1 == indexOfColon )
			{
				// The credential format should always be 'username:password', if we don't have a colon
				// something is wrong
				return null;
			}
		
			// Only the first colon splits the decoded text, so "a:b:c" gives user "a" and password
			// "b:c". A user name that contains a colon cannot be expressed.
			String strUserName = XPStringUtility.Substring( strCredentials, 0, indexOfColon);
			String strPassword = XPStringUtility.Substring( strCredentials, indexOfColon + 1, strCredentials.length() );
			IPTSession myIPTSession = PortalObjectsFactory.CreateSession();
			// A failed Connect falls through to the final return null, so wrong credentials and
			// undecodable credentials look the same to the caller.
			try
			{
				myIPTSession.Connect( strUserName, strPassword, null);
				return myIPTSession;
			}
			catch( Exception e)
			{
				// Not an error, this is a normal occurrence when the user uses an incorrect username / password.
				// Return null, indicating the user could not log in.  Do not log an error here.
			}
		}
		catch (Exception e)
		{
			log.Error( e, "Unable to decode basic auth credentials using encoding " + sEncoding + "." );
		}
		return null;
	}

	/**
	 * Called after an HTTP Basic Authentication login succeeded using one encoding.
	 * Decodes the credentials with each later encoding; if one yields a different
	 * user name that can also log in, it is ambiguous which user was meant.
	 * 
	 * @param sEncodedCredentials The credentials they attempted to log in as.
	 * @param nSuccessfulEncoding The index of the encoding that succeeded in HTTPBasicAuthenticator.BASIC_AUTH_ENCODINGS_ORDERED
	 * @return true if there is only one user name for the given credentials (accurate user name), false if not, in which case the user needs to be warned.
	 */
	protected boolean VerifyNoAlternateLogins(String sEncodedCredentials, int nSuccessfulEncoding)
	{
		try
		{
			// Get the user name they just logged in under.
			if( nSuccessfulEncoding >= HTTPBasicAuthenticator.BASIC_AUTH_ENCODINGS_ORDERED.length)
			{
				// We should not have called this function with an index larger then the array.
				return true;
			}

			// Parse the credentials they supplied using the encoding which succeeded.
			String strCredentials = XPEncoding.GetString( XPBase64Coder.Decode( XPStringUtility.Substring(sEncodedCredentials, "basic ".length() ) ), HTTPBasicAuthenticator.BASIC_AUTH_ENCODINGS_ORDERED[nSuccessfulEncoding] );
			int indexOfColon = XPStringUtility.IndexOf(strCredentials, ':');
			String strSuccessfulUserName = XPStringUtility.Substring( strCredentials, 0, indexOfColon );

			// Try all later encodings, to see if we get a different user name that can log in
			for(int i=nSuccessfulEncoding+1; i<HTTPBasicAuthenticator.BASIC_AUTH_ENCODINGS_ORDERED.length; ++i)
			{
				try
				{
					strCredentials = XPEncoding.GetString( XPBase64Coder.Decode( XPStringUtility.Substring(sEncodedCredentials, "basic ".length() ) ), HTTPBasicAuthenticator.BASIC_AUTH_ENCODINGS_ORDERED[i] );
				}
				catch(XPUnsupportedEncodingException e)
				{
					// The credentials can't be decoded with this encoding.
					// Assume this was our only possible usage.
					return true;
				}
				catch(XPIllegalArgumentException e)
				{
					// The credentials can't be decoded with this encoding.
					// Assume this was our only possible usage.
					return true;
				}
				catch(Exception e)
				{
					log.Error(e, "Unable to decode basic auth credentials using encoding " + HTTPBasicAuthenticator.BASIC_AUTH_ENCODINGS_ORDERED[i] + ".");
					return true;
				}
				indexOfColon = XPStringUtility.IndexOf(strCredentials, ':');
				if( -1 == indexOfColon )
				{
					continue;
				}
				String strAlternateUserName = XPStringUtility.Substring( strCredentials, 0, indexOfColon );

				// If the alternate user name is not the same as the first and it can also log in,
				// we have a log in conflict.
				if( 0 != XPStringUtility.CompareIgnoreCase(strSuccessfulUserName, strAlternateUserName) )
				{
					// A later decoding counts as a conflict only when it yields a different name
					// that can also connect. A different name that fails to connect is ignored.
					if( null != AttemptBasicAuthLogin(sEncodedCredentials, HTTPBasicAuthenticator.BASIC_AUTH_ENCODINGS_ORDERED[i]) )
					{
						// log in succeeded using this encoding
						return false;
					}
				}
			}
			return true;
		}
		catch (Exception e)
		{
			// Catch any exceptions so we do not abort the log in process.  This is a verification step, if it fails we should
			// just let them log in and not bother further checking.
			log.Error( e, "Unable to verify alternate basic auth logins.  Ignoring." );
			return true;
		}
	}

	/*
	 * Given an ILink redirect that we expect to use when the login is successful,
	 * possibly replaces it with another ILink that is more appropriate.
	 * 
	 * @param suppliedLink Expected redirect ILink.
	 * @param userSession The user session.
	 * @return The determined redirect to use.
	 */
	public ILink GetDefaultPageRedirect(ILink suppliedLink, Object userSession, AActivitySpace asOwner)
	{
		if (suppliedLink == null)
		{
			return null;
		}

		ILink result = suppliedLink;

		// check to see if a subportal redirect is needed
		result = GetSubPortalRedirectAfterLogin(suppliedLink, (IPTSession)userSession, asOwner);

		// GetSubPortalRedirectAfterLogin returns null for an unknown first page type.
		// In that case, we redirect to "My Page".

		if(result == null)
		{
			result = new Redirect();
			result.SetLinkCreateNewSpace("MyPage", asOwner);
			result.SetControl("SetPage");
			result.AddControlArgument("PageID", 0);
		}

		return result;
	}

	/**
	 * Provides an ILink redirect to the user's default page.  The input redirect link
	 * is used in cases where another redirect target is not appropriate.
	 * 
	 * @param suppliedLink Expected redirect ILink.
	 * @param userSession The user session.
	 * @return The determined redirect to use.
	 */
	public ILink GetDefaultPageRedirect(ILink suppliedLink, Object userSession, IXPRequest request)
	{
		// Create a temp AS to hold the request URL and user session when using friendly URLs.
		// The AS will be passed to friendly URL factories.
		AActivitySpace loginHelperAS = null;
		// The temporary activity space is built only when one of the three friendly URL settings
		// is on. Otherwise asOwner is null and every branch builds a control-based link.
		if( PTConfigService.getPTInstance().UseFriendlyURLS(512,null)
				|| PTConfigService.getPTInstance().UseFriendlyURLS(17,null)
				|| PTConfigService.getPTInstance().UseFriendlyURLS(518,null) )
		{
			loginHelperAS = new PTLoginHelperAS();
			loginHelperAS.SetCurrentRequestURL( request.GetRequestURL() );
			loginHelperAS.SetUserSession(userSession);
		}
		return GetDefaultPageRedirect(suppliedLink, userSession, loginHelperAS);
	}

	/*
	 * Creates an ILink for the redirect to the subportal's first page.
	 * Returns null if the first page type is not known.
	 * 
	 * @param suppliedLink The link to fill in.
	 * @param ptSession The user session.
	 * @return The ILink created for the redirect.
	 */
	private static ILink GetSubPortalRedirectAfterLogin(ILink suppliedLink, IPTSession ptSession, AActivitySpace asOwner)
	{
		log.Debug("Entering subportal redirect.");
		ILink result = suppliedLink;
		// With no session, the page type stays 1 (My Page) and the page ID stays 0, so a null
		// session still gets a redirect.
		int nDefaultPageType = 1;
		if(null != ptSession)
		{
			nDefaultPageType = GetSubPortalFirstPageType(ptSession);
		}
		int nDefaultPageID = 0;
		if(null != ptSession)
		{
			nDefaultPageID = GetSubPortalPageID(ptSession);
		}

		// Make sure the user's session is good
		if( null != ptSession && null != asOwner && false == ptSession.equals(asOwner.GetUserSession()) )
		{
			asOwner.SetUserSession(ptSession);
		}
			
		switch (nDefaultPageType)
		{
			case 1 :
				// Check to see if we should use friendly URLS and the current AS is a temp AS (redirect)
				if( PTConfigService.getPTInstance().UseFriendlyURLS(518,null) && null != asOwner && result.getClass().equals(Redirect.class) )
				{
					IPTURL url = new CommonOpenerFriendlyURL("", 518, 0 , asOwner);
					result.SetLinkToExternalURL(url.GetFullURL());
				}
				else
				{
					result.SetLinkCreateNewSpace("MyPage", asOwner);
					result.SetControl("SetPage");
					result.AddControlArgument("PageID", 0);
				}
				log.Info("Redirecting to mypage.");
				break;
			case 2 :
				// check to see if the community is accessible
				nDefaultPageID = GetAccessibleCommunityID(nDefaultPageID, ptSession);

				// -1 is the marker from GetAccessibleCommunityID for "no accessible community",
				// and it leads to the community selection editor.
				if (nDefaultPageID != -1)
				{
					// A page ID of 2 is not opened as a community. It sends the user to the
					// current user's profile page instead.
					if (2 == nDefaultPageID)
					{
						int userId = TaskAPIServerUser.GetCurrentUserID(ptSession);
						// Check to see if we should use friendly URLS and the current AS is a temp AS (redirect)
						if( PTConfigService.getPTInstance().UseFriendlyURLS(1,null) && null != asOwner && result.getClass().equals(Redirect.class) )
						{
							IPTURL url = new CommonOpenerFriendlyURL("", 1, userId, asOwner);
							result.SetLinkToExternalURL(url.GetFullURL());
						}
						else
						{
							result.SetLinkCreateNewSpace("CommunityPage", asOwner);
							result.SetControl("SetCommunity");
							result.AddControlArgument("CommunityID", nDefaultPageID);
							result.AddControlArgument("PageID", 0);
							result.AddControlArgument("ProfileID", userId);
						}
						log.Info("Redirecting to the User Profile Page");
					}
					else
					{
						// Check to see if we should use friendly URLS and the current AS is a temp AS (redirect)
						if( PTConfigService.getPTInstance().UseFriendlyURLS(512,null) && null != asOwner && result.getClass().equals(Redirect.class) )
						{
							IPTURL url = new CommonOpenerFriendlyURL("", 512, nDefaultPageID, asOwner);
							result.SetLinkToExternalURL(url.GetFullURL());
						}
						else
						{
							result.SetLinkCreateNewSpace("CommunityPage", asOwner);
							result.SetControl("SetCommunity");
							result.AddControlArgument("CommunityID", nDefaultPageID);
							result.AddControlArgument("PageID", 0);
						}
						log.Info("Redirecting to community with id: " + nDefaultPageID);
					}
				}
				else
				{
					result.SetLinkCreateNewSpace("CommunitySelection", asOwner);
					result.SetControl("EditorStart");
					result.AddControlArgument("editorType", 10);
					log.Info("No Community memberships, redirecting to community selection page.");
				}
				break;
			case 4 :
				// Check to see if we should use friendly URLS and the current AS is a temp AS (redirect)
				if( PTConfigService.getPTInstance().UseFriendlyURLS(17,null) && null != asOwner && result.getClass().equals(Redirect.class) )
				{
					IPTURL url = new CommonOpenerFriendlyURL("", 17, nDefaultPageID, asOwner);
					result.SetLinkToExternalURL(url.GetFullURL());
				}
				else
				{
					result.SetLinkCreateNewSpace("Dir", asOwner);
					result.SetControl("OpenSubFolder");
					result.AddControlArgument("DirMode", 1);
					result.AddControlArgument("subfolderID", nDefaultPageID);
				}
				log.Info("Redirecting to directory page with folder id: " + nDefaultPageID);
				break;
			// An unknown page type returns null before the link is changed. The caller then builds
			// its own My Page redirect.
			default:
				return null;
		}

		return result;
	}

	/*
	 * Gets the subportal's first page type from the SubPortalInfo object
	 */
	private static int GetSubPortalFirstPageType(IPTSession ptSession)
	{
		try
		{
			IPTSubPortalInfo subPortal = ptSession.GetSessionInfo().GetCurrentUserCachedSubPortalInfo();
			int nAccessType = subPortal.GetDefaultFirstPageType();
			return nAccessType;
		}
		catch (Exception e)
		{
			log.Error(e, "Unable to get the SubPortalInfo object for First Page type: ");
			throw XPException.GetInstance(e);
		}


	}

	/*
	 * Gets the subportal's first page ID from the SubPortalInfo object
	 */
	private static int GetSubPortalPageID(IPTSession ptSession)
	{
		try
		{
			IPTSubPortalInfo subPortal = ptSession.GetSessionInfo().GetCurrentUserCachedSubPortalInfo();
			int nFirstPageID = subPortal.GetDefaultFirstPageID();
			return nFirstPageID;
		}
		catch (Exception e)
		{
			log.Error(e, "Unable to get the SubPortalInfo object for First Page ID.");
			throw XPException.GetInstance(e);
		}

	}

	/*
	 * Given a community ID, returns the community ID of a community that the
	 * current user has access to.  First tries to return nSubPortalCommID.  If that
	 * is inaccessible, returns the first community of the user's membership.  If no valid
	 * community ID can be found, returns -1.
	 * 
	 * @param nSubPortalCommID Desired community ID.
	 * @return The community ID.
	 */
	private static int GetAccessibleCommunityID(int nSubPortalCommID, IPTSession ptSession)
	{
		// First we try the sub portal's community.
		IPTObjectManager objOMCommunites = ptSession.GetCommunities();
		if (objOMCommunites.IsObjectAccessible(nSubPortalCommID, ptSession.GetSessionInfo().GetCurrentUserID(), 1))
		{
			return nSubPortalCommID;
		}

		// We then get the current user's community membership and use the first one.
		IPTQueryResult ptCommunityMembership = ptSession.GetSessionInfo().GetCurrentCommunityMembership();
		if (ptCommunityMembership.RowCount() != 0)
		{
			int intFirstCommunityID = ptCommunityMembership.ItemAsInt(0, 1);
			return intFirstCommunityID;
		}

		// If worse comes to worse, we return the invalid community ID -1.
		return -1;
	}

	/**
	 * Sets the application cache with the value of whether
	 * or not users are allowed to create their own accounts.
	 * 
	 * @param space The user's AActivitySpace.
	 * @param b Whether users are allowed to create their own accounts.
	 */
	static public void SetAllowUserCreation(AActivitySpace space, IApplication application, boolean b)
	{
		// Store the boolean and the time of its creation in the application manager.
		CachingManager cache = application.GetCachingManager();
		cache.SetEntry(sKeySelect, new Boolean(b));
		XPDateTime dNow = new XPDateTime();
		cache.SetEntry(sKeyLastUpdate, dNow);
	}

	/**
	 * Determines if users are allowed to create their own accounts.
	 * Checks the value stored in the application cache to see if it is
	 * out of date.  If so, queries the server for a new value.
	 * 
	 * @param space The user's AActivitySpace.
	 * @return boolean representing whether new users can be created.
	 */
	static public boolean GetAllowUserCreation(AActivitySpace space, IApplication application)
	{
		log.Debug("GetAllowUserCreation()");
		IPTServerConfigSettings config;
		XPDateTime dLastUpdated = null;
		XPDateTime dNow = null;
		Object bo = null;
		CachingManager cache = application.GetCachingManager();

		// Check to see if we've got a cached and up to date boolean.
		dLastUpdated = (XPDateTime)cache.GetEntry(sKeyLastUpdate);
		if (dLastUpdated != null)
		{
			log.Debug("GetAllowUserCreation: Last updated: " + dLastUpdated);
			dNow = new XPDateTime();
			// The cache is fresh for strictly less than 900000 ms. A value written 14 minutes ago
			// is reused; one written 15 minutes ago or more is reloaded.
			if (dNow.GetTimeInMilliSeconds() - dLastUpdated.GetTimeInMilliSeconds() < ALLOW_USER_CREATION_LINK_CACHE_LIFE_MS)
			{
				bo = cache.GetEntry(sKeySelect);
				// A fresh timestamp with a missing boolean also falls through to a server query.
				if (bo != null)
				{
					log.Debug("GetAllowUserCreation: Got a cached allow user creation boolean!");
					return XPConvert.ToBoolean(bo);
				}
			}
			else
			{
				log.Debug("GetAllowUserCreation: Out of date: " + dLastUpdated);
			}
		}

		// If the application cache's boolean is out of date, get a new one from 
		// the server.
		log.Debug("GetAllowUserCreation: Creating a new allow user creation boolean.");
		// space is used only on this refresh path. GetPTSession throws an XPException if its user
		// session is not an IPTSession.
		config = (IPTServerConfigSettings)
			GetPTSession(space).OpenGlobalObject(53, true);
		boolean bAllowUserCreation;
		// Only a setting value of exactly 1 allows user creation. Any other value means it is not
		// allowed.
		if (config.GetSettingAsInt(10) == 1)
		{
			bAllowUserCreation = true;
		}
		else
		{
			bAllowUserCreation = false;
		}
		cache.SetEntry(sKeySelect, new Boolean(bAllowUserCreation));
		dNow = new XPDateTime();
		cache.SetEntry(sKeyLastUpdate, dNow);
		return bAllowUserCreation;
	}


	static private boolean s_bShowDropdown;
	static private boolean s_bShowRMP;
	static private String s_sDefaultPrefix;
	static private int s_nDropdownMode;
	
	static public boolean ShowAuthDropdown()
	{
		return s_bShowDropdown;
	}
	
	static public boolean AllowAuthDropdown()
	{
		// Only allow the auth dropdown if the mode is not 3
		if (3 == s_nDropdownMode)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	static public boolean ShowRememberMyPassword()
	{
		return s_bShowRMP;
	}
	
	static public String GetDefaultPrefix()
	{
		return s_sDefaultPrefix;
	}
	
	/**
	 * This must run before the getters below. Until it does, they return the Java field defaults
	 * of false, null and 0.
	 */
	static public void StaticInit(PTConfigVarPack vpConfig)
	{
		// Set the default Auth and RMP dropdowns
		s_sDefaultPrefix = null;
		s_bShowDropdown = true;
		s_bShowRMP = true;
		try
		{
			s_nDropdownMode = vpConfig.GetConfigValueAsInt("Authentication", "AllowDefaultLoginPageAuthSource", "value");
			
			// Modes 1 and 3 hide the dropdown and use a default prefix, while mode 2 keeps the
			// dropdown shown with a prefix. Any other mode keeps the dropdown shown with no
			// prefix.
			switch (s_nDropdownMode)
			{
				case 1:
				case 3:
					s_bShowDropdown = false;
					s_sDefaultPrefix = vpConfig.GetConfigValueAsString("Authentication", "DefaultAuthSourcePrefix", "value");
					break;
								
				case 2:
					s_sDefaultPrefix = vpConfig.GetConfigValueAsString("Authentication", "DefaultAuthSourcePrefix", "value");
					break;
										
				default:
					// Any other mode keeps the auth dropdown shown and no default prefix.
					break;
			}
		}
		catch (Exception e)
		{
			// If there is an exception reading the setting, fall back onto the defaults.
			log.Error(e, "Unable to init LoginPortlet settings from config.xml");
			
			// Setting mode to 0 will insure that we automatically show the authentication dropdown
			// in case of an exception
			s_nDropdownMode = 0;
		}

		try
		{
			// See if RMP should be shown; 0 hides it.
			int i = vpConfig.GetConfigValueAsInt("Authentication", "AllowAutoConnect", "value");

			// Only 0 hides Remember My Password. If reading the setting fails, it stays shown from
			// the default set above.
			if (i == 0)
			{
				s_bShowRMP = false;
			}
			else
			{
				s_bShowRMP = true;
			}
		}
		catch (Exception e)
		{
			// If there is an exception reading the setting, fall back onto the defaults.
			log.Error(e, "Unable to init LoginPortlet settings from config.xml");
		}
	}
	
	/**
	 * A wrong session type is rethrown as an XPException; a null activity space is not guarded
	 * against here.
	 */
	public static IPTSession GetPTSession(AActivitySpace aSpace)
	{
		IPTSession ptSession;
		try
		{
			ptSession = (IPTSession)aSpace.GetUserSession();
		}
		// This exception is thrown if UserSession can't be cast to IPTSession.
		catch (Exception ex)
		{
			log.Error(ex, "Couldn't cast UserSession to IPTSession.");
			throw new XPException("The user session must derive from IPTSession.", ex);
		}
		return ptSession;
	}
	
	// Set an autologin token within the user's cookies.
	public void SetAutologinToken(IWebData oWebData, Object oUserSession, int nExpires, boolean bIsPersistentCookie, boolean bIsSecure)
	{
		// If no expiration is given, read it from the config
		int nExpMinutes;
		int nExpSeconds;
		
		// -1 means the lifetime comes from the RememberPassword config value. The token lifetime
		// is in minutes and the cookie lifetime in seconds, so 60 minutes gives 3600 seconds.
		if(-1 == nExpires)
		{
			IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
			PTConfigVarPack vpPTConfig = (PTConfigVarPack)(Object)application.GetVarPackManager().GetVariablePackage("ConfigVarPack");
			String strRememberPassword = vpPTConfig.GetConfigValueAsString("Authentication", "RememberPassword", "value");
			nExpMinutes = XPConvert.ToInteger(strRememberPassword);
			nExpSeconds = nExpMinutes * 60;
		}
		else
		{
			nExpMinutes = nExpires;
			nExpSeconds = nExpMinutes * 60;
		}
        String sToken = ((IPTSession)oUserSession).GetToken(nExpMinutes);

		XPCookie cookie = new XPCookie("ptLTCN", sToken);
		cookie.SetPath("");
		
		// Without bIsPersistentCookie no expire time is set on the cookie, but the token still
		// carries nExpMinutes.
		if (bIsPersistentCookie)
		{
			cookie.SetExpireTime(nExpSeconds);
		}
        
		cookie.SetSecure(bIsSecure);
		log.Info("SetAutologinToken() - about to add token cookie.");

		oWebData.AddCookie(cookie);
	}
	
	// Get the style sheet links for the scoped template's stylesheet.
	public HTMLElementCollection GetStyleSheetLinks(Object userSession, AActivitySpace asOwner)
	{
		String strStyleSheetName = ((IPTSession)userSession).GetSessionInfo().GetCurrentUserCachedSubPortalInfo().GetStyleSheet();
		// Both null and empty stylesheet names fall back to the default stylesheet.
		if ("".equals(strStyleSheetName) || strStyleSheetName == null)
		{
			strStyleSheetName = LansadexHelpers.s_strDefaultStyleSheet;
		}
		
		if (asOwner.GetIsAccessStyleNonStandard())
		{
			// if a non-standard browser, prepend the "d_" to access the 
			// non-impact versions of the style sheets
			strStyleSheetName = "d_" + strStyleSheetName;
		}
		
		String settingLanguage = (String)PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage", asOwner);

		PTStyleSheetLink ptStyleSheetLink = new PTStyleSheetLink(strStyleSheetName, settingLanguage);
		
		HTMLElementCollection ptCollection =  new HTMLElementCollection();
		// Errors here are only logged, so callers may receive an empty collection.
		try
		{
			ptCollection.AddInnerHTMLElement(ptStyleSheetLink.GetLinkAsHTMLElement(ConfigHelper.GetStyleSheetsBaseURL(asOwner)));
		}
		catch (HTMLException e)
		{
			log.Error(e, "Lansadex Helpers - error adding style sheet link to Collection.");
		}
		catch (Exception e)
		{
			log.Error(e, "Lansadex Helpers - error getting style sheet.");
		}
		
		return ptCollection;
	}
	
	// Handle the recycling of COM+ processes
	public Object HandleCOMPlusProcessRecycled(Object userSession)
	{
		return null;
	}
	
	public static int GetDropdownMode()
	{
		return s_nDropdownMode;
	}
}
