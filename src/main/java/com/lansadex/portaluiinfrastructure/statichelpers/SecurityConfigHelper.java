/*
 * Builds a single absolute URL for SSO login from configuration and hands it out through a lazily
 * created shared instance. The constructor does all the work, so configuration must be readable by
 * the first GetInstance call. The secure form of the main server application URL is chosen when
 * the security mode is 1, 2 or 3. That URL is cut at the portal virtual directory path and the SSO
 * base URL is appended. If no usable main server URL is found, or any step throws, the plain SSO
 * base URL is kept instead.
 */
package com.lansadex.portaluiinfrastructure.statichelpers;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.application.varpacks.ConfigVarPack;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;

public class SecurityConfigHelper
{


    
    private final static String OUR_NAME = "SecurityConfigHelper";

    /** The static log. */
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.statichelpers.SecurityConfigHelper");

    /** Holds the lazily created singleton. */
    private static class SecurityConfigHelperLatch
    {
        /**
         * The holder class is initialized by the JVM only on first access, so construction waits
         * until GetInstance is first called and runs once even under concurrent calls.
         */
        public static SecurityConfigHelper singleton = new SecurityConfigHelper();;
    }

    /**
     * Assigned only while the constructor runs and never changed afterwards.
     */
    private String ssoAbsoluteURL = null;
    private SecurityConfigHelper()
    {
        InitializeSSOAbsoluteURL();
        log.Debug(OUR_NAME + ".ctor completed.");
    }

    private void InitializeSSOAbsoluteURL()
    {
        String ssoBaseURL = PTConfigHelper.GetSSOBaseURL();

        try
        {
            boolean useSecureURL = false;
            // The security mode is read up to three times here and must return the same value each
            // time for this test to hold.
            if (ConfigHelper.GetSecurityMode() == 1 || ConfigHelper.GetSecurityMode() == 2 || ConfigHelper.GetSecurityMode() == 3)
            {
                useSecureURL = true;
            }
            // If this URL is null or starts with the '*' placeholder, a warning is logged and the
            // SSO base URL is used, as after a failure below.
            String portalMainServerURL = ConfigHelper.GetMainServerApplicationURL(useSecureURL);
            //MainServerApplicationURL PLACEHOLDER is '*'
            if (portalMainServerURL != null && portalMainServerURL.indexOf("*") != 0)
            {
                IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
                ConfigVarPack vpConfig = (ConfigVarPack) application.GetVarPackManager().GetVariablePackage("ConfigVarPack");

                String portalVirtualDirectoryPath = vpConfig.GetConfigValueAsString("SystemProperties", "VirtualDirectoryPath", "value");

                // cut the main server URL at the portal virtual directory, then append the SSO base URL
                ssoAbsoluteURL = portalMainServerURL;
                int indexOfPortalVirtualDir = ssoAbsoluteURL.indexOf(portalVirtualDirectoryPath);
                if (indexOfPortalVirtualDir >= 0)
                {
                    ssoAbsoluteURL = ssoAbsoluteURL.substring(0, indexOfPortalVirtualDir);
                }
                if (!ssoAbsoluteURL.endsWith("/") && !ssoBaseURL.startsWith("/"))
                {
                    ssoAbsoluteURL += "/";
                }

                ssoAbsoluteURL += ssoBaseURL;
            }
            else
            {
                ssoAbsoluteURL = ssoBaseURL;
                log.Warn(OUR_NAME + ".InitializeSSOAbsoluteURL failed to determine an absolute URL. The main server application URL (secure=" + XPConvert.ToString(useSecureURL) + ") returned was: " + portalMainServerURL);
            }
        }
        catch (Exception anyException)
        {
            // fall back to the SSO base URL
            ssoAbsoluteURL = ssoBaseURL;
            log.Error(anyException, OUR_NAME + ".InitializeSSOAbsoluteURL failed. SSO login redirects in Security Mode 1 and 2 may use http instead of https.");
        }

        log.Debug(OUR_NAME + ".InitializeSSOAbsoluteURL assigned ssoAbsoluteURL: " + ssoAbsoluteURL);
    }

    /**
     * Every call returns the same instance, whose URL was fixed at construction.
     */
    public static SecurityConfigHelper GetInstance()
    {
        return SecurityConfigHelperLatch.singleton;
    }
    public String GetSSOAbsoluteURL()
    {
        return ssoAbsoluteURL;
    }
}
