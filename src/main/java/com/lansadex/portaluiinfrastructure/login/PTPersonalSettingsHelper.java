package com.lansadex.portaluiinfrastructure.login;

import com.lansadex.openfoundation.internationalization.XPLocale;
import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.internationalization.XPTimeZone;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateFormat;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTSessionInfo;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.login.ApplicationData;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.PersonalSettingsHelper;
import com.lansadex.uiinfrastructure.web.Application;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;

/**
 * Static helpers that read and write a user's personal settings. Values come from a session-level
 * cache, the user's stored preferences, and x_config.xml defaults.
 */
public class PTPersonalSettingsHelper
{

	// ----------------------------------------------------------------------------------------------------
	// Private variables

	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper");
	
	/**
	 * Sentinel cached for a setting known to have no stored value, so a cache hit can tell "stored
	 * as empty" apart from "never looked up". It is matched by identity in GetPersonalSettingValue
	 * and turned back into null, so callers never see it. Since NoValue is private, only this
	 * class can produce one.
	 */
	private static final NoValue NO_VALUE = new NoValue();
	
	// ----------------------------------------------------------------------------------------------------
	// Public variables
	/**
	 * Name of the cookie from which a guest user's access style is read. 
	 */
	public static final String ACCESS_STYLE_COOKIE_NAME = "ptaccessstyle";
	
	/**
	 * The string value indicating the user will be using the browser
	 * locale if we could detect the locale provided by the user agent.
	 */
	public static final String LOCALE_USE_BROWSER_SETTING = "UseBrowser";
	
	/**
	 * A flag that indicates the default locale for the portal, as set in 
	 * x_config.xml, should be used.
	 */
	public static final String LOCALE_USE_DEFAULT_SETTING = "";
	

	// ----------------------------------------------------------------------------------------------------
	// Public methods


	/**
	 * Caches the user's personal settings in the user session manager,
	 * so that we don't have to go back to the server to get the values each time.
	 */
	public static void CachePersonalSettings(AActivitySpace aSpace, IApplication application, XPResourceManager rm, ApplicationData appData)
	{
		// Throws XPException if the user session is not an IPTSession.
		IPTSession ptSession = GetPTSession(aSpace);
		ISessionManager sessionManager =  (ISessionManager)aSpace.GetSubSession();
		CachePersonalSettings(sessionManager,application,ptSession,rm, appData);
	}

	/**
	 * Fills the session prefs cache from the user's stored preferences, then fills in defaults for
	 * locale, access style and time zone, then records the base URL. The locale checks read back
	 * from the cache, so the loop has to run first.
	 */
	public static void CachePersonalSettings(ISessionManager sessionManager, IApplication application, IPTSession ptSession, XPResourceManager rm, ApplicationData appData)
	{
		log.Info("Entering CachePersonalSettings()");

		// Prefs must live on the top-level session manager; a sub-session fails here, before
		// anything is read.
		if(!PersonalSettingsHelper.DoesPrefsSubSessionExist(sessionManager))
		{
			throw new XPException("SubSession for prefs cache does not exist, please make sure " +
				"you're passing the top-level ISessionManager object retrieved from the ActivitySpace.");
		}

		boolean bFoundLocale = false;
		boolean bFoundAccessStyle = false;
		boolean bFoundTimezone = false;
		XPHashtable xpmSettingsWithValues = new XPHashtable();		
		
		// Get the PTSessionInfo from the PTSession, used to look up the user's settings
		IPTSessionInfo sessionInfo = ptSession.GetSessionInfo();
		
		// Normally, we just look up the user's personal settings from the database.
		// However, if the user is a guest user, then the access style will come from 
		// a browser cookie.
		if(LoginHelper.INSTANCE.GetIsGuestUser(ptSession))
		{
			// Get the access style from the cookie
			String sStyleFromCookie = appData.GetCookie(ACCESS_STYLE_COOKIE_NAME);
			
			// We're going to check whether the value for access style from the cookie is a valid one.
			boolean bIsValidAccessID = false;
			// A null or empty cookie is never parsed and counts as invalid.
			if (null != sStyleFromCookie && !"".equals(sStyleFromCookie))
			{
				bIsValidAccessID = AccessStyles.IsValidAccessID(XPConvert.ToInteger(sStyleFromCookie));
			}
			
			// If the access ID provided by the user cookie is valid, we'll use it.
			if(bIsValidAccessID)
			{	
				log.Debug("CachePersonalSettings() - Using access style from cookie for guest user (" + sStyleFromCookie + ").");
				bFoundAccessStyle = true;

				// Cache the access style in the session
				PersonalSettingsHelper.SetPersonalSettingValue("strAccessStyle",sStyleFromCookie,sessionManager);

				// Recorded here so the NO_VALUE pass below does not overwrite the cookie value.
				xpmSettingsWithValues.PutElement("strAccessStyle",sStyleFromCookie);
			}
			else
			{
				try 
				{
					// On the other hand, the user does not have a valid access ID provided
					// by the cookie.  However, we want to allow the administrator to
					// override the accessibility value via an entry in x_config.xml.
					int nOverride = ConfigHelper.GetConfigVariableAsInt(
						"PersonalSettings", "OverrideGuestAccessStyle", "value", (Application)application);
					// Only exactly 1 turns on the guest override; any other number keeps the
					// stored or default style.
					if(nOverride == 1)
					{
						String strAccessStyle = GetAccessibilityValueFromConfig(application);
						
						log.Debug("CachePersonalSettings() - Using guest override access style from x_config.xml (" + strAccessStyle + ").");
						// Cache the access style in the session
						PersonalSettingsHelper.SetPersonalSettingValue("strAccessStyle",strAccessStyle, sessionManager);
						xpmSettingsWithValues.PutElement("strAccessStyle",strAccessStyle);
						bFoundAccessStyle = true;

					}
				} 
				catch (Exception e) 
				{
					log.Warn(e, "CachePersonalSettings() - Error retrieving OverrideGuestAccessStyle or Accessibility value from x_config.xml file.");
					// On a config error the style stays unfound, so a stored style or the config
					// default is used later.
					bFoundAccessStyle = false;
				}
			}
		}

		// Call LookupPreferences (with a null column array), which will fill up a two-dimensional
		// array.  In the first dimension zero index will be an Object array of setting names
		// and the first dimension one index will be an Object arry of setting values.
		// The ordering and correspondence between setting name and value
		// is a correspondence in the array.
		Object[][] oaSettings = (Object[][])sessionInfo.LookupPreferences((String [])null,0);
		
		// Init the Object that's going to hold each setting value
		Object oVal = null;
		// Iterate through the name value pairs
		for(int iSettingIndex=0; iSettingIndex < oaSettings[0].length; ++iSettingIndex)
		{
			// Get the setting's name
			String sSettingName = (String)oaSettings[0][iSettingIndex];
			
			// Get the setting's value
			oVal = oaSettings[1][iSettingIndex];
			
			// A guest style from the cookie or the config override has already been cached; this
			// keeps the stored row from replacing it.
			if(bFoundAccessStyle && sSettingName.equals("strAccessStyle"))
			{
				// Do nothing.  We don't want to override the guest user access style already stored in the session.
			}
			else if(IsThisASettingToCache(application,sSettingName))
			{
				// Set the personal setting value (preference) into the session manager.
				PersonalSettingsHelper.SetPersonalSettingValue(sSettingName,oVal,sessionManager);
				
				// Save the personal setting with a value
				xpmSettingsWithValues.PutElement(sSettingName,oVal);
			}

			// Runs whether or not the setting was cached above. A null locale becomes "" (use the
			// x_config.xml default), and any upper-case value is lower-cased; bFoundLocale is set
			// even for "".
			if(sSettingName.equals("strLocale"))
			{
				if(oVal == null)
				{
					// Rather than being set to null, strLocale will now be set to the empty
					// string to indicate that we want to use the default setting specified in x_config.xml.
					oVal = LOCALE_USE_DEFAULT_SETTING;
				}

				// The cast requires the stored locale to be a String.
				String strSettingValue = (String)oVal;
				String strSettingValueLowerCase = XPStringUtility.ToLowerCase(strSettingValue);
				// Only a value whose case actually changes is written back. For example, "en-US"
				// is stored again as "en-us", while "en-us" is only cached.
				if(!strSettingValue.equals(strSettingValueLowerCase))
				{
					oVal = strSettingValueLowerCase;

					// Save the fixed up setting back to the database
					SetAndCachePersonalSetting("strLocale",strSettingValueLowerCase,ptSession,sessionManager,application,rm);
				}
				else
				{
					// Set the personal setting value (preference) into the session manager.
					SetPersonalSetting("strLocale",strSettingValueLowerCase,ptSession,sessionManager,application,rm);
				}

				// Note that bFoundLocale is set even if oVal==LOCALE_USE_DEFAULT_SETTING;
				// it may later be reset to false if the locale is not supported.
				bFoundLocale = true;
				
			}// if(sSettingName.equals("strLocale"))
			else if(sSettingName.equals("strAccessStyle"))
			{
				// The user has an access style stored in the settings.
				bFoundAccessStyle = true;				
			}
			else if(sSettingName.equals("strTimeZone"))
			{
				// The user has a timezone stored in the settings.
				bFoundTimezone = true;				
			}
		}// for(int iSettingIndex=0; iSettingIndex < oaSettings[0].length; ++iSettingIndex)

		// A null list means every setting is cached. The loop condition then ends at once, so no
		// NO_VALUE tokens are written.
		XPArrayList xpmSettingsToCache = GetSettingsToCache(application);
		
		// Even though a setting has no value in the db (hasn't been changed by the user)
		// we still cache it: for each setting that gets cached, but didn't have a value in the db, we cache a token setting
		// which basically says: "have nothing in db for this setting".
		for(int i = 0; xpmSettingsToCache != null && i < xpmSettingsToCache.GetSize(); i++ )
		{
			String sSettingName = (String)xpmSettingsToCache.GetElement(i);
			// Settings that got a value above are skipped, so only the missing ones get the
			// NO_VALUE token.
			if(!xpmSettingsWithValues.ContainsKey(sSettingName))
			{
				//If no value, cache a NO_VALUE token
				PersonalSettingsHelper.SetPersonalSettingValue(sSettingName, NO_VALUE, sessionManager);
			}
		}
		//********************************************************************************
		// Even though we may have found a locale earlier, it's possible the locale we
		// found doesn't match an existing resource manager.  Another possibility is that
		// the strLocale setting is NULL in the database.  At any rate,
		// we need to do some checking here.
		//********************************************************************************

		// Re-get the locale setting from the session cache.  If we can't find an entry in the
		// session cache, the database is checked.  
		String strLocale = (String)GetPersonalSettingValue("strLocale",sessionManager,application, ptSession);
		
		// Check to see whether the locale is not supported for some reason.
		if (null != strLocale && 0 != XPStringUtility.CompareIgnoreCase(LOCALE_USE_DEFAULT_SETTING, strLocale)
				&& 0 != XPStringUtility.CompareIgnoreCase(LOCALE_USE_BROWSER_SETTING, strLocale) 
				&& !IsLocaleSupported(strLocale, rm))
		{
			// "" and "UseBrowser" are markers rather than locales, so they are kept out of this
			// support check. Only a real locale whose language the resource manager lacks clears
			// bFoundLocale.
			log.Info("CachePersonalSettings() - Locale " + strLocale + " not supported by this server, will use default settings instead.");
			bFoundLocale = false;
		}

		// Check for null/empty.  If strLocale is null at this point or is empty, it's because we didn't
		// find a value for it in the db or locale is not supported.  If that's the case, then 
		// we'll use the default locale setting, as specified in x_config.xml, which 
		// is then cached in the session cache and the user's db settings (unless the user is a guest).
		if (!bFoundLocale || null == strLocale || 0 == XPStringUtility.CompareIgnoreCase(LOCALE_USE_DEFAULT_SETTING, strLocale))
		{
			// Set to the default locale that is to be used to the user
			log.Debug("CachePersonalSettings() - No locale found in personal settings or supposed to use default, using default locale from x_config.xml.");
			
			String sDefaultLocale = LOCALE_USE_DEFAULT_SETTING;

			try 
			{
						
				// Try and get the value of the default locale from the x_config.xml file
				sDefaultLocale = ConfigHelper.GetConfigVariableAsString("International","Locale","value",application);
			
				// With no configured locale, or "UseBrowser", nothing is written to the user's
				// database row. An empty value becomes "UseBrowser" further down, and the value is
				// only cached.
				if(null==sDefaultLocale||sDefaultLocale.equals("")||LOCALE_USE_BROWSER_SETTING.equalsIgnoreCase(sDefaultLocale))//ignore case
				{
					// We can't find the default locale string from x_config OR the default locale is set to
					// use browser locale setting if we could find it through the user agent. Just leave it...
				}
				else
				{
					sDefaultLocale = XPStringUtility.ToLowerCase(sDefaultLocale);
			
					// An unsupported configured locale is swapped for "UseBrowser" before the
					// store below, so that marker is what gets saved.
					if(!IsLocaleSupported(sDefaultLocale, rm))
					{
						log.Info("CachePersonalSettings() - Default locale " + sDefaultLocale + " not supported by this server, will use browser settings instead.");
						sDefaultLocale = LOCALE_USE_BROWSER_SETTING;
					}
					
					// If the user is not a guest and not editing the default profile, then
					// we want to set the user's locale setting, replacing any previous
					// value.
					if(!LoginHelper.INSTANCE.GetIsGuestUser(ptSession) && !LansadexHelpers.IsEditingDefaultProfile(appData.GetPersistentSubSession()))
					{
						// Guests and default-profile edits only get the cached value set below;
						// everyone else also has the default saved to the database.
						SetAndCachePersonalSetting("strLocale",sDefaultLocale,ptSession,sessionManager,application,rm);
					}
				}
			} 
			catch (Exception e) 
			{
				// If reading the config fails, the user falls back to the browser locale. Nothing
				// is written to the database in that case.
				log.Info(e, "CachePersonalSettings() - Unable to get default locale from x_config.xml, will use browser settings instead.");
				sDefaultLocale = LOCALE_USE_BROWSER_SETTING;
			}

			// Case-sensitive compare with "" is enough here, since only the empty marker is being
			// matched.
			if(null==sDefaultLocale||0==XPStringUtility.Compare(LOCALE_USE_DEFAULT_SETTING,sDefaultLocale))
			{
				// The default locale is not given in x_config.xml, we assume you want the browser settings.
				sDefaultLocale = LOCALE_USE_BROWSER_SETTING;
			}
			
			// Lower-cased so the cached value has the same form as stored locales; "UseBrowser" is
			// cached as "usebrowser". Later checks use CompareIgnoreCase, so they still match.
			sDefaultLocale = XPStringUtility.ToLowerCase(sDefaultLocale);

			log.Debug("CachePersonalSettings() - Using the following default locale: " + sDefaultLocale);

			// Set the personal setting value (preference) into the session manager.
			SetPersonalSetting("strLocale",sDefaultLocale,ptSession,sessionManager,application,rm);

		}// if (!bFoundLocale || null == strLocale || 0 == XPStringUtility.CompareIgnoreCase(LOCALE_USE_DEFAULT_SETTING, strLocale))

		// Fires for guests with no valid cookie or override and for users with no stored style.
		// The config default goes to the session cache and to the database.
		if(!bFoundAccessStyle)
		{										
			String strAccessStyle = GetAccessibilityValueFromConfig(application);
				
			SetAndCachePersonalSetting("strAccessStyle",strAccessStyle,ptSession,sessionManager,application,rm);

			log.Debug("CachePersonalSettings() - No access style found in personal settings, using default access style from x_config.xml (" + strAccessStyle + ").");

		}// if(!bFoundAccessStyle)

		if(!bFoundTimezone)
		{
			log.Debug("CachePersonalSettings() - No timezone found in personal settings, using default timezone from x_config.xml.");

			// "-1" marks "not read". It stays in place if the config read throws, and it is then
			// treated like an empty entry.
			String sDefaultTimeZone = "-1";

			try 
			{
			
				// Try and get the value of the default time zone from the x_config.xml file
				sDefaultTimeZone = PTConfigHelper.GetConfigVariableAsString("International","TimeZone","value",application);
				
			} 
			catch (Exception e) 
			{
				log.Debug(e, "CachePersonalSettings() - Unable to get default timezone from x_config.xml, will use the internal default timezone instead.");
			}

			// Either marker falls back to the server's own time zone name.
			if(sDefaultTimeZone.equals("-1") || 0 == sDefaultTimeZone.length())
			{				
				// There is not a timezone entry in x_config.xml, so use server timezone.
				log.Debug("CachePersonalSettings() - The default time zone from x_config.xml is invalid, using the default internal time zone instead.");
				sDefaultTimeZone = XPTimeZone.GetCurrentTimeZone().GetTZName();
			}
			
			log.Debug("CachePersonalSettings() - Using the following default time zone: " + sDefaultTimeZone);
			
			// The time zone default is only cached, never stored, so it is worked out again on
			// each call until the user saves one.
			SetPersonalSetting("strTimeZone",sDefaultTimeZone,ptSession,sessionManager,application,rm);
			
		}// if(!bFoundTimezone)

		//Save the base URL with the settings.
		String appBaseURL = ConfigHelper.GetApplicationBaseURL(ConfigHelper.GetNormalizedBaseURL(appData.GetRequestURL()));
		log.Debug("CachePersonalSettings() - RequestURL is: " + appData.GetRequestURL());
		log.Debug("CachePersonalSettings() - AppBaseURL is: " + appBaseURL);
		int indProtocol = XPStringUtility.IndexOf(appBaseURL, "://")+3;
		appBaseURL = XPStringUtility.Substring(appBaseURL, 0, XPStringUtility.IndexOf(appBaseURL, "/", indProtocol));
		log.Debug("CachePersonalSettings() - strBaseURL is: " + appBaseURL);
		
		// Non-guests get a database write only when the base URL differs, compared without regard
		// to case. Guests are only cached.
		if (!ptSession.GetUser().IsGuestUser()) 
		{
			String strBaseURL = XPConvert.ToString(GetPersonalSettingValue("strBaseURL",
					sessionManager, application, ptSession));
			if (null == strBaseURL || 0 != appBaseURL.compareToIgnoreCase(strBaseURL)) 
			{
				SetAndCachePersonalSetting("strBaseURL", appBaseURL, ptSession, sessionManager,
						application, rm);
			}
		}
		else
		{
			SetPersonalSetting("strBaseURL", appBaseURL, ptSession, sessionManager,
					application, rm);
		}

	}

	/**
	 * Gets the default access style from x_config.xml, or the internal default if that is invalid.
	 * @param application
	 * @return the access style ID as a string
	 */
	private static String GetAccessibilityValueFromConfig(IApplication application)
	{
		// Stays -1 if the config read throws. IsValidAccessID then decides whether the internal
		// default is used instead.
		int nDefaultAccessStyle = -1;
		
		try 
		{
			// Try and get the value of the default access style from the x_config.xml file
			nDefaultAccessStyle = ConfigHelper.GetConfigVariableAsInt("PersonalSettings","Accessibility","value",(Application)application);
		} 
		catch (Exception e) 
		{
			log.Debug(e, "CachePersonalSettings() - Unable to get default access style from x_config.xml, will use the internal default access style instead.");
		}
								
		if(!AccessStyles.IsValidAccessID(nDefaultAccessStyle))
		{									
			// We were unable to retrieve a valid access style from x_config.xml, so use internal default.
			log.Debug("CachePersonalSettings() - The default access style from x_config.xml is invalid, using the default internal access style instead.");
			nDefaultAccessStyle = AccessStyles.GetDefaultAccessID();
		}
			
		log.Debug("CachePersonalSettings() - Using the following default access style: " + nDefaultAccessStyle);
		return XPConvert.ToString(nDefaultAccessStyle);
	}

	public static boolean DoesPrefsSubSessionExist(AActivitySpace asSpace)
	{
		return PersonalSettingsHelper.DoesPrefsSubSessionExist(asSpace);

	}


	public static Object FindPersonalSetting(Object[][] oaSettings, String sName)
	{
		return PersonalSettingsHelper.FindPersonalSetting(oaSettings,sName);

	}

	public static void RemovePersonalSetting(String sSettingName, AActivitySpace asSpace)
	{
		// Get the PTSession used by the PluminaServer library
		IPTSession ptSession = GetPTSession(asSpace);
		
		// Get the PTSessionInfo from the PTSession, used to look up the user's settings
		IPTSessionInfo sessionInfo = ptSession.GetSessionInfo();
		
		// Get the aspace's user subsession (session manager).
		ISessionManager sessionManager =  (ISessionManager)asSpace.GetSubSession();
		
		// Remove the setting from the server and from the session cache
		sessionInfo.RemovePreference(sSettingName, 0);
		// The setting is removed from the server first, then from the session cache.
		PersonalSettingsHelper.RemovePersonalSetting(sSettingName,sessionManager);
	}
	/**
	 * Gets the specified personal setting's value.
	 * <p>
	 * Looks up from session cache. If not in cache, does lookup from server itself and updates the session cache per its definition.
	 */
	public static Object GetPersonalSettingValue(String sSettingName, AActivitySpace asSpace)
	{
		// Get the PTSession used by the PluminaServer library
		IPTSession ptSession = GetPTSession(asSpace);
		IApplication app = asSpace.GetApplication();
		// Get the aspace's user subsession (session manager).
		ISessionManager sessionManager =  (ISessionManager)asSpace.GetSubSession();
		
		return GetPersonalSettingValue(sSettingName,sessionManager,app, ptSession);
	}

	public static Object GetPersonalSettingValue(String sSettingName, ISessionManager sessionManager, IApplication application, IPTSession ptSession)
	{
		log.Debug("Entering GetPersonalSettingValue() - sSettingsName: " + sSettingName);

		Object oVal = null;
		
		if(!PersonalSettingsHelper.DoesPrefsSubSessionExist(sessionManager))
		{
			throw new XPException("SubSession for prefs cache does not exist, please make sure " +
				"you're passing the top-level ISessionManager object retrieved from the ActivitySpace.");
		}

		// Get the setting's value
		oVal = PersonalSettingsHelper.GetPersonalSettingValue(sSettingName,sessionManager,application);

		// Null here means "not in the cache". A cached NO_VALUE is a hit and skips the server.
		if(oVal == null)
		{
			log.Debug("GetPersonalSettingValue() - Couldn't get from the session cache, about to get from server.");

			// Couldn't find a cached value, so go get the user's preferences from server. 
			// This time, pass in the column name to make it lookup only for the specific one.
			
			// Get the PTSessionInfo from the PTSession, used to look up the user's settings
			IPTSessionInfo sessionInfo = ptSession.GetSessionInfo();
			
			// Looks up only this one column, unlike the full load in CachePersonalSettings.
			Object[][] personalSettings = (Object[][])sessionInfo.LookupPreference(sSettingName, 0);
			oVal = FindPersonalSetting(personalSettings, sSettingName);
			// strLanguage falls back to the UI language mapped from the configured default locale.
			// This needs a "ResourceManager" entry in the application's caching manager.
			if(oVal == null && "strLanguage".equals(sSettingName)) 
			{	
				// Fall back to the UI language of the configured default locale
				XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
				String strLocale = ConfigHelper.GetConfigVariableAsString("International","Locale","value",application);				
				oVal = rm.MapLocaleToSupportedUILangID(strLocale);
			}

			// A missing value is cached as NO_VALUE rather than null, because null in the cache
			// means "not cached" and would send every later call back to the server.
			if(IsThisASettingToCache(application,sSettingName))
			{
				if(null == oVal)
					oVal = NO_VALUE;
				//Cache the newly retrieved preferences (setting values)
				PersonalSettingsHelper.SetPersonalSettingValue(sSettingName,oVal,sessionManager);
			}
		}
		else
		{
			log.Debug("GetPersonalSettingValue() - Got setting from the session cache, oVal: " + oVal);
		}	
		
		log.Debug("GetPersonalSettingValue() - oVal: " + oVal);

		// Identity check against the sentinel: a cached "no value" comes back as null, the same as
		// a setting that exists nowhere, but without another server lookup.
		if(oVal == NO_VALUE)
			return null;

		return oVal;
	}

	/**
	 * Gets the personal locale setting value.
	 * @param _asSpace -- the ActivitySpace for the current user
	 * @return the locale object equivalent of the personal setting value, or the system default locale if the value
	 * for this user is invalid.
	 */
	public static XPLocale GetPersonalSettingValue_Locale(AActivitySpace _asSpace)
	{
		String strLocaleID = (String)GetPersonalSettingValue("strLocale",_asSpace);	

		XPLocale retValue = null;
		try 
		{
			retValue = new XPLocale(strLocaleID);
			if(null == retValue)
			{
				// The user's locale couldn't be created, so fall back to the configured default.
				String sDefaultLocale = "";
		
				try 
				{
			
					// Try and get the value of the default locale from the x_config.xml file
					sDefaultLocale = ConfigHelper.GetConfigVariableAsString("International","Locale","value",_asSpace.GetApplication());
				
				} 
				catch (Exception e) 
				{
					log.Debug(e, "CachePersonalSettings() - Unable to get default locale from x_config.xml, will use the internal default locale instead.");
				}

				if(0==sDefaultLocale.length() || -1==sDefaultLocale.indexOf("-"))
				{
					// We were unable to retrieve a locale string from x_config.xml, so use internal default.
					sDefaultLocale = XPLocale.GetDefault().GetLanguage() +"-"+XPLocale.GetDefault().GetCountry();
				}
				
				sDefaultLocale = XPStringUtility.ToLowerCase(sDefaultLocale);

				retValue = new XPLocale(sDefaultLocale);
				if(null == retValue)
				{
					retValue = XPLocale.GetDefault();
				}
				log.Debug("GetPersonalSettingValue_Locale() - Using the following default locale: " + retValue.GetLanguage() +"-"+retValue.GetCountry());
			}
		} 
		catch (Exception e) 
		{
				
			// Any failure building the locale, including a null or marker value, ends in the
			// process default locale.
			retValue = XPLocale.GetDefault();
		}
		return retValue;
	}

	/**
	 * Gets the personal timezone setting value.
	 * @param _asSpace -- the ActivitySpace for the current user
	 * @return the timezone object equivalent of the personal setting value, or the system default timezone if the value
	 * for this user is invalid.
	 */
	public static XPTimeZone GetPersonalSettingValue_TimeZone(AActivitySpace _asSpace)
	{
		String strTimeZoneID = (String)GetPersonalSettingValue("strTimeZone",_asSpace);		
		
		XPTimeZone retValue = null;	
		try 
		{
			// An unknown ID, whether it returns null or throws, falls back to the server's current
			// time zone.
			retValue = XPTimeZone.GetTimeZone(strTimeZoneID);
			if(null == retValue)
			{
				retValue = XPTimeZone.GetCurrentTimeZone();
			}
		} 
		catch (Exception e) 
		{		
			retValue = XPTimeZone.GetCurrentTimeZone();
		}
		return retValue;
	}

	/**
	 * Gets the personal XPDateFormat based on the locale and timezone from the personal settings.
	 * @param _asSpace -- the AactivitySpace for the current user
	 * @param _localizedToUsersTimeZone -- if true, then the date/time format returned
	 * will be localized to the user's personal timezone setting; otherwise it will be localized
	 * to the system's (server's) timezone.
	 * @return the date/time format
	 */
	public static XPDateFormat GetPersonalDateTimeFormat(AActivitySpace _asSpace,boolean _localizedToUsersTimeZone)
	{
		XPLocale xpLocale = GetPersonalSettingValue_Locale(_asSpace);
		XPTimeZone xpTimeZone = null;
		if(_localizedToUsersTimeZone)
		{
			xpTimeZone = GetPersonalSettingValue_TimeZone(_asSpace);
		}
		else
		{
			xpTimeZone = XPTimeZone.GetCurrentTimeZone();
		}
		return XPDateFormat.GetDateTimeInstance(3,3,xpLocale,xpTimeZone);
	}


	/**
	 * Builds a new list on each call. Returns null when no list is configured or the read fails,
	 * and callers treat null as "cache everything".
	 */
	public static XPArrayList GetSettingsToCache(IApplication app)
	{
		Object[] oaSettingsToCache = null;

		try
		{
			oaSettingsToCache = PTConfigHelper.GetConfigVariables("CachedSettings", "SettingToCache" , "value", app);
		}
		catch (Exception ex)
		{
			log.Error(ex, "GetSettingsToCache() - Exception: ");
		}

		//Cache the settings specified in x_config.xml
		if (oaSettingsToCache != null)
		{
			XPArrayList xpmSettingsToCache = new XPArrayList();

			for (int x = 0; x < oaSettingsToCache.length; x++)
			{
				xpmSettingsToCache.Add(oaSettingsToCache[x]);
			}
			return xpmSettingsToCache;
	  	}
		//all settings should be cached
		return null;
 	}

	public static void SetAndCachePersonalSetting(String sSettingName,Object oSettingVal,AActivitySpace asSpace)
	{
		// Get the PTSession used by the PluminaServer library
		IPTSession ptSession = GetPTSession(asSpace);
		IApplication app = asSpace.GetApplication();
		// Get the aspace's user subsession (session manager).
		ISessionManager sessionManager =  (ISessionManager)asSpace.GetSubSession();

		XPResourceManager rm = asSpace.GetResourceManager();
		SetAndCachePersonalSetting(sSettingName, oSettingVal, ptSession, sessionManager,
									app, rm);
	}

	/**
	 * These three are always cached, matched without regard to case. Other names must match a
	 * configured entry exactly.
	 */
	private static boolean IsThisASettingToCache(IApplication app, String sSettingName)
	{
		//strLocale, strAccessStyle, strTimeZone should be cached all the time
		if( sSettingName.equalsIgnoreCase("strLocale") ||
			sSettingName.equalsIgnoreCase("strAccessStyle") ||
			sSettingName.equalsIgnoreCase("strTimeZone"))
		{
			return true;
		}

		XPArrayList xpmSettingsToCache = GetSettingsToCache(app);
		if(xpmSettingsToCache != null)
			return (xpmSettingsToCache.Contains(sSettingName));
		//no list was specified in x_config.xml, so cache all
		return true;
	}

	public static void SetPersonalSetting(String sSettingName, Object oSettingVal, IPTSession ptSession, ISessionManager sessionManager,IApplication app, XPResourceManager rm)
	{
		log.Debug("Entering SetPersonalSetting() - sSettingsName: " + sSettingName);

		InternalSetAndCachePersonalSetting(sSettingName, oSettingVal, ptSession, false,
											sessionManager, app, rm);
	}

	public static void SetAndCachePersonalSetting(String sSettingName,Object oSettingVal, IPTSession ptSession,ISessionManager sessionManager, IApplication app,XPResourceManager rm)
	{
		log.Debug("Entering SetAndCachePersonalSetting() - sSettingsName: " + sSettingName);

		InternalSetAndCachePersonalSetting(sSettingName, oSettingVal, ptSession, true,
											sessionManager, app, rm);

	}

	/**
	 * Caches a setting in the session and, if requested, stores it to the DB using the PluminaServer APIs.
	 * @param sSettingName
	 * @param oSettingVal
	 * @param ptSession
	 * @param bStoreToDB
	 * @param sessionManager
	 * @param app
	 * @param rm
	 */
	private static void InternalSetAndCachePersonalSetting(String sSettingName,Object oSettingVal, IPTSession ptSession,
															boolean bStoreToDB,
															ISessionManager sessionManager, IApplication app,XPResourceManager rm)
	{
		// Order: the session cache first, then the database if asked, then the locale and language
		// sync.
		if(IsThisASettingToCache(app,sSettingName))
		{
			//Cache the newly set preference (setting value)
			PersonalSettingsHelper.SetPersonalSettingValue(sSettingName,oSettingVal,sessionManager);
		}

		if(bStoreToDB)
		{
			IPTSessionInfo sessionInfo = ptSession.GetSessionInfo();
			sessionInfo.AddPreference(sSettingName,oSettingVal,0);
		}
		// Check if the setting is a locale, if so then need to update the language setting accordingly.
		if("strLocale".equals(sSettingName))
		{
			//check it for a language as well
			String sLocale = null;
			String sLangID;
			try
			{
				// A value that is not a String is only logged. sLocale stays null and the steps
				// below still run with it.
				sLocale = (String)oSettingVal;
			}
			catch(Exception ex)
			{
				log.Error("The value of the locale setting must be a String: " + oSettingVal);
			}
				
			sLangID = rm.MapLocaleToSupportedUILangID(sLocale);
			ptSession.SetSettings(40, sLocale);
			ptSession.SetSettings(41, sLangID);
			
			// strLocale and strLanguage are cached here whatever the configured list says. This
			// way later strLanguage reads are served from the session.
			PersonalSettingsHelper.SetPersonalSettingValue("strLocale",sLocale,sessionManager); // Just save the locale string so we know that it's been set.
			//cache the language id so we don't have to get it from the db.
			PersonalSettingsHelper.SetPersonalSettingValue("strLanguage", sLangID,sessionManager);			
		}
	}

	/**
	 * Casts the user session object from a session based on IPTSession (if possible)
	 * @param asSpace - the ActivitySpace that holds the user session
	 */
	public static IPTSession GetPTSession(AActivitySpace asSpace)
	{
		// Get the ptSession object
		try
		{
			// Any failed cast is logged and rethrown as XPException, so callers never receive
			// null.
			IPTSession ptSession = (IPTSession)asSpace.GetUserSession();
			return ptSession;
		}
		catch(Exception ex)
		{
			log.Error(ex, "Couldn't cast UserSession to IPTSession.");

			throw new XPException("The user session must derive from IPTSession.",ex);
		}
	}

	/**
	 * Gets the default locale from configuration
	 * @param application the application object which is used to retrieve the default locale from configuration
	 * @return default locale (in lower case) 
	 */
	public static String GetDefaultLocale(IApplication application)
	{
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");

		String sDefaultLocale = "";
		try 
		{
				
			// Try and get the value of the default locale from the x_config.xml file
			sDefaultLocale = ConfigHelper.GetConfigVariableAsString("International","Locale","value",application);
			
		} 
		catch (Exception e) 
		{
			// We were unable to retrieve a locale string from x_config.xml, so use internal default.
			log.Debug(e, "CachePersonalSettings() - Unable to get default locale from x_config.xml, will use the internal default locale instead.");
			sDefaultLocale = "";
		}
		
		// If the default locale is set to "use browser's locale setting",
		// it isn't actually a valid/real locale setting, so we pretend we
		// didn't find the default locale at all.
		if(0 == XPStringUtility.CompareIgnoreCase(sDefaultLocale, LOCALE_USE_BROWSER_SETTING))
		{
			sDefaultLocale = "";
		}
		
		// If the default locale is unsupported, set to empty to use the locale from the XPLocale.GetDefault()
		if (!IsLocaleSupported(sDefaultLocale, rm))
		{
			sDefaultLocale = "";
		}
			
		// If the default locale hasn't been set, use the internal default locale
		if (0 == sDefaultLocale.length() || -1 == sDefaultLocale.indexOf("-"))
		{
			// We were unable to find the default locale, so use internal default.
			sDefaultLocale = XPLocale.GetDefault().GetLanguage() +"-"+XPLocale.GetDefault().GetCountry();
			
			// If even the process default's language is unsupported, the first supported language
			// is mapped instead. This expects GetSupportedLanguages to return at least one entry.
			if (!IsLocaleSupported(sDefaultLocale, rm)) 
			{
				sDefaultLocale = rm.MapLocaleToUISupportedLocaleID(rm.GetSupportedLanguages()[0], "en-us");
			}
		}
		
		sDefaultLocale = XPStringUtility.ToLowerCase(sDefaultLocale);

		return sDefaultLocale;
	}

	/**
	 * Check if the given locale is supported or not.
	 * @param strLocale the locale to be checked.
	 * @param rm the resource manager that is used to check to see if the locale is supported or no.
	 * @return true if the locale is supported, false otherwise.
	 */
	public static boolean IsLocaleSupported(String strLocale, XPResourceManager rm) 
	{
		// Get the array of supported languages from the resource manager
		String [] strSupportedLanguages = rm.GetSupportedLanguages();
				
		// Now, we check to see that the locale's language is one
		// that is actually supported by this server.
				
		// First, separate out language from country (if any)
		int nSeparatorIndex = XPStringUtility.IndexOf(strLocale, "-");
		// A locale needs a "-" after at least one character. For "en-us", "en" is compared with
		// each supported language without regard to case. "en", "-us", "" and "UseBrowser" all
		// count as unsupported.
		boolean bSupported = false;
		
		// If the separator index exists, check it against the supported languages
		if (nSeparatorIndex > 0)
		{
			String strLanguageName = XPStringUtility.Substring(strLocale, 0, nSeparatorIndex);
			for (int i = 0; i < strSupportedLanguages.length; ++i) 
			{
				if (0 == XPStringUtility.CompareIgnoreCase(strLanguageName, strSupportedLanguages[i])) 
				{
					bSupported = true;
				}
			}
		}
		
		return bSupported;
	}
		
	// ----------------------------------------------------------------------------------------------------
	// Inner Class

	private static class NoValue
	{
		/**
		 * Has no state; only the identity of the single instance matters.
		 */
		NoValue()
		{
		}
	}
}
