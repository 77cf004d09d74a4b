/*
 * Implements IPTConfigHelper as a lazily created singleton with its own instance field and test
 * hook. Configuration reads fetch the application's "ConfigVarPack" variable package, cast it to
 * PTConfigVarPack and ask it for one value or an array of values. The activity space overloads
 * reach the application through the space. Image server URLs come from PTConfigHelper; when they
 * are relative, MakeAbsolute prefixes them with the user's preferred base URL or one derived from
 * the request.
 */
package com.lansadex.portaluiinfrastructure.helpers;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.IPTClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.helpers.ConfigService;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;

public class PTConfigService extends ConfigService implements IPTConfigHelper {
    
    private static OpenLogger log = OpenLogService.GetLogger(
            OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.helpers.PTConfigService");
    
    /**
     * Follows the same rule as AppDataObjectFactory. setTestPTInstance works only before
     * getPTInstance has built the real service, and a test instance set first is returned by
     * getPTInstance without setting the production flag.
     */
    private static IPTConfigHelper m_PTHelperInstance;
    private static boolean m_bIsPTHelperProduction = false;
    
    private PTConfigService() {
        super();
    }
    
    public static IPTConfigHelper getPTInstance() {
        if (m_PTHelperInstance == null) {
            m_bIsPTHelperProduction = true;
            m_PTHelperInstance = new PTConfigService();           
        }
        return m_PTHelperInstance;
    }
    
    public static void setTestPTInstance(IPTConfigHelper testHelper) {
        if (m_bIsPTHelperProduction) {
            String strMessage = "Can't override PTConfigHelper instance for testing... "
                    + "PTConfigService has already been initialized.";
            log.Error(strMessage);
            throw new XPException(strMessage);
        }
        m_PTHelperInstance = testHelper;
    }

    public int GetConfigVariableAsInt(String strSection, String strSubSection,
            String strAttribute, AActivitySpace space) {
        // The cast expects the application to hold a PTConfigVarPack under "ConfigVarPack"; any
        // other package type fails here with a ClassCastException.
        PTConfigVarPack cvpConfig = (PTConfigVarPack)space.GetApplication()
                .GetVarPackManager().GetVariablePackage(
                        "ConfigVarPack");
        return cvpConfig.GetConfigValueAsInt(strSection, strSubSection,
                strAttribute);
    }
    
    public String GetConfigVariableAsString(String strSection,
            String strSubSection, String strAttribute, AActivitySpace space) {
        PTConfigVarPack cvpConfig = (PTConfigVarPack)space.GetApplication()
                .GetVarPackManager().GetVariablePackage(
                        "ConfigVarPack");
        return cvpConfig.GetConfigValueAsString(strSection, strSubSection,
                strAttribute);
    }
    
    public String GetConfigVariableAsString(String strSection,
            String strSubSection, String strAttribute, IApplication app) {
        
        PTConfigVarPack cvpConfig = (PTConfigVarPack)app.GetVarPackManager()
                .GetVariablePackage("ConfigVarPack");
        
        return cvpConfig.GetConfigValueAsString(strSection, strSubSection,
                strAttribute);
    }
    
    public Object[] GetConfigVariables(String strSection,
            String strSubSection, String strAttribute, AActivitySpace space) {
        PTConfigVarPack cvpConfig = (PTConfigVarPack)space.GetApplication()
                .GetVarPackManager().GetVariablePackage(
                        "ConfigVarPack");
        return cvpConfig.GetConfigValues(strSection, strSubSection, strAttribute);
    }
    
    
    public Object[] GetConfigVariables(String strSection,
            String strSubSection, String strAttribute, IApplication application) {
        PTConfigVarPack cvpConfig = (PTConfigVarPack)application
                .GetVarPackManager().GetVariablePackage(
                        "ConfigVarPack");
        return cvpConfig.GetConfigValues(strSection, strSubSection, strAttribute);
    }
	
	public IPTClassTypeDescManager GetPTClassTypeDescrManager() {
        // The descriptor manager always comes from the main application's cache under
        // "ClassDescMgr", whatever application the caller uses. The cast fails if that entry holds
        // another type.
        IApplication application = ApplicationManager.GetInstance().GetApplication(
                AppConstants.MAIN_APPLICATION_NAME.ToString());
        return (IPTClassTypeDescManager) application.GetCachingManager().GetEntry(
                "ClassDescMgr");
	}
	
	/**
	 * The base and root URLs are read from different PTConfigHelper settings but go through the
	 * same relative-to-absolute conversion.
	 */
	public String GetAbsoluteImageServerBaseURL(AActivitySpace _space, String _strRequestURL) {
		String strImgSvrBaseURL = PTConfigHelper.GetImageServerBaseURL(_space);
		return MakeAbsolute(strImgSvrBaseURL, _space, _strRequestURL);
	}
	
	public String GetAbsoluteImageServerRootURL(AActivitySpace _space, String _strRequestURL) {
		String strImgSvrRootURL = PTConfigHelper.GetImageServerRootURL(_space);
		return MakeAbsolute(strImgSvrRootURL, _space, _strRequestURL);
	}
	
	/**
	 * Returns strURL unchanged when it already carries an http or https scheme. Otherwise it
	 * prefixes the URL with a base URL and adds a slash between them when strURL lacks one.
	 */
	private String MakeAbsolute(String strURL, AActivitySpace _space, String _strRequestURL)
	{
		// check if image server url is absolute (start with "http://" or "https://")
		if (  !XPStringUtility.StartsWith(strURL, "http://")
				&& !XPStringUtility.StartsWith(strURL, "https://"))
		{
			log.Debug("Image Server URL in config is relative.  Calculating absolute URL based on user preference...");
				
			// get current user's preferred base URL
			XPStringBuilder sbImageServerURL = new XPStringBuilder();
	        // The user's strBaseURL personal setting takes priority when it is non-empty, so
	        // relative image URLs follow the base the user chose.
	        String appBaseURL = XPConvert.ToString(
	                PTPersonalSettingsHelper.GetPersonalSettingValue(
	                        "strBaseURL", _space.GetSubSession(),
	                        _space.GetApplication(),
	                        (IPTSession) _space.GetUserSession()));
	        // With no personal setting, the base comes from the normalized request URL and is cut
	        // back to everything before the first slash after the scheme.
	        if(null == appBaseURL || appBaseURL.length() < 1) {
	            appBaseURL = ConfigHelper.GetApplicationBaseURL(ConfigHelper
	                    .GetNormalizedBaseURL(_strRequestURL));
	            int indProtocol = XPStringUtility.IndexOf(appBaseURL, "://") + 3;
	            appBaseURL = XPStringUtility.Substring(appBaseURL, 0,
	                            XPStringUtility.IndexOf(appBaseURL, "/",
	                                    indProtocol));
	        }
	        sbImageServerURL.Append(appBaseURL);
	        // Append trailing slash if URL doesn't already have leading slash
	        if (!XPStringUtility.StartsWith(strURL, "/")) {
	            sbImageServerURL.Append("/");
	        }
	        sbImageServerURL.Append(strURL);	        
	        strURL = sbImageServerURL.toString();
	        log.Debug("Passing absolute image server URL in AppDataObject: "
	        		+ strURL);
		}
		return strURL;
	}
	
	public boolean UseFriendlyURLS(int classId, String queryStringArgs)
	{
		return PTConfigHelper.UseFriendlyURLS(classId, queryStringArgs);		
	}

}
