// Stand-in for the absent UI framework: host settings and URLs, read from the main application's
// "ConfigVarPack". Settings of the SystemProperties section used here: MainServerApplicationURL
// and SecureMainServerApplicationURL (e.g. http://localhost:8080/portal/server.pt),
// ImageServerURL and SecureImageServerURL (the image server folder), SecurityMode (0 plain,
// 1 secure log-in, 2 secure where possible, 3 secure only), InPlaceRefresh and
// PerformanceStacktracesEnabled (1 or true); section JSIncluder: one setting per script
// component whose value is the component's script name prefix. An application base URL is the
// URL of the host's entry page ending with "?", ready for the query string.
package com.lansadex.uiinfrastructure.statichelpers;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.application.varpacks.ConfigVarPack;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlelements.HTMLScript;

public class ConfigHelper
{
    private static IApplication MainApplication()
    {
        return ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
    }

    private static ConfigVarPack GetConfigVarPack(IApplication application)
    {
        return (ConfigVarPack)application.GetVarPackManager().GetVariablePackage("ConfigVarPack");
    }

    // A SystemProperties setting of the main application, or null.
    private static String GetSystemProperty(String strName)
    {
        ConfigVarPack vp = GetConfigVarPack(MainApplication());
        return (null == vp) ? null : vp.GetConfigValueAsString("SystemProperties", strName, "value");
    }

    private static boolean IsOn(String strValue)
    {
        return null != strValue && ("1".equals(strValue.trim()) || "true".equalsIgnoreCase(strValue.trim()));
    }

    public static String GetConfigVariableAsString(String strSection, String strSubSection, String strAttribute, IApplication application)
    {
        return GetConfigVarPack(application).GetConfigValueAsString(strSection, strSubSection, strAttribute);
    }

    public static int GetConfigVariableAsInt(String strSection, String strSubSection, String strAttribute, IApplication application)
    {
        return GetConfigVarPack(application).GetConfigValueAsInt(strSection, strSubSection, strAttribute);
    }

    // 0 when not configured.
    public static int GetSecurityMode()
    {
        String strMode = GetSystemProperty("SecurityMode");
        return (null == strMode || 0 == strMode.trim().length()) ? 0 : Integer.parseInt(strMode.trim());
    }

    public static boolean GetInPlaceRefreshEnabled()
    {
        return IsOn(GetSystemProperty("InPlaceRefresh"));
    }

    public static boolean GetPerformanceStacktracesEnabled()
    {
        return IsOn(GetSystemProperty("PerformanceStacktracesEnabled"));
    }

    // The class type descriptor manager (the caching manager's "ClassDescMgr").
    public static Object GetTypeDescrManager()
    {
        return MainApplication().GetCachingManager().GetEntry("ClassDescMgr");
    }

    // The URL without query string and fragment (null gives null). A path that goes on past the
    // entry page (the path of MainServerApplicationURL), as a friendly URL's .../server.pt/kd/name
    // does, ends at the entry page.
    public static String GetNormalizedBaseURL(String strURL)
    {
        if (null == strURL)
        {
            return null;
        }
        int nEnd = strURL.length();
        int nQuery = strURL.indexOf('?');
        int nFragment = strURL.indexOf('#');
        if (nQuery >= 0)
        {
            nEnd = nQuery;
        }
        if (nFragment >= 0 && nFragment < nEnd)
        {
            nEnd = nFragment;
        }
        String strBase = strURL.substring(0, nEnd);
        String strEntry = GetSystemProperty("MainServerApplicationURL");
        String strEntryPath = (null == strEntry) ? "" : strEntry.split("[?#]")[0].substring(PathStart(strEntry.split("[?#]")[0]));
        int nPath = PathStart(strBase);
        if (strEntryPath.length() > 1 && strBase.startsWith(strEntryPath + "/", nPath))
        {
            strBase = strBase.substring(0, nPath + strEntryPath.length());
        }
        return strBase;
    }

    // Where the path of the URL starts (after scheme and server, if any).
    private static int PathStart(String strURL)
    {
        int nScheme = strURL.indexOf("://");
        int nPath = (nScheme < 0) ? 0 : strURL.indexOf('/', nScheme + 3);
        return (nPath < 0) ? strURL.length() : nPath;
    }

    // Without a URL the base is "?" (a link relative to the page being shown).
    public static String GetApplicationBaseURL(String strNormalizedBaseURL)
    {
        return (null == strNormalizedBaseURL) ? "?" : GetNormalizedBaseURL(strNormalizedBaseURL) + "?";
    }

    // With bSecure the URL is made https.
    public static String GetApplicationBaseURL(String strNormalizedBaseURL, boolean bSecure)
    {
        String strBase = GetApplicationBaseURL(strNormalizedBaseURL);
        if (bSecure && strBase.startsWith("http://"))
        {
            strBase = "https://" + strBase.substring("http://".length());
        }
        return strBase;
    }

    // The base URL of the request the space serves.
    public static String GetApplicationBaseURL(AActivitySpace space)
    {
        return GetApplicationBaseURL(space.GetCurrentNormalizedBaseURL());
    }

    // The base URL for a link to the space (every space is served from the same entry page).
    public static String GetApplicationBaseURLToAS(String strNormalizedBaseURL, String strSpaceName, boolean bIsSubSpace)
    {
        return GetApplicationBaseURL(strNormalizedBaseURL);
    }

    public static boolean IsGoingToSubSpace(Redirect redirect)
    {
        return redirect.IsSubSpace();
    }

    // The configured entry page URL followed by "?", or null when not configured.
    public static String GetMainServerApplicationURL(boolean bSecure)
    {
        String strURL = bSecure ? GetSystemProperty("SecureMainServerApplicationURL") : null;
        if (null == strURL || 0 == strURL.length())
        {
            strURL = GetSystemProperty("MainServerApplicationURL");
        }
        return (null == strURL || 0 == strURL.length()) ? null : GetApplicationBaseURL(strURL, bSecure);
    }

    // The image server folder URL, ending with "/" ("" when not configured).
    public static String GetImageServerBaseURL(boolean bSecure)
    {
        String strURL = bSecure ? GetSystemProperty("SecureImageServerURL") : null;
        if (null == strURL || 0 == strURL.length())
        {
            strURL = GetSystemProperty("ImageServerURL");
        }
        if (null == strURL)
        {
            return "";
        }
        return strURL.endsWith("/") ? strURL : strURL + "/";
    }

    public static String GetImageServerBaseURL(AActivitySpace space)
    {
        return GetImageServerBaseURL(space.GetIsSecuredSpace());
    }

    public static String GetImageServerRootURL(AActivitySpace space)
    {
        return ImgSvrURLHelper.GetInstance().GetRootURL(space.GetIsSecuredSpace());
    }

    // The image server URL that the page's scripts load their files from.
    public static String GetPortalImageServerConnectionURL(AActivitySpace space)
    {
        return GetImageServerBaseURL(space);
    }

    public static String GetPortalImageServerJavaScriptURL(boolean bSecure)
    {
        return GetImageServerBaseURL(bSecure) + "js/";
    }

    public static String GetStyleSheetsBaseURL(AActivitySpace space)
    {
        return GetImageServerBaseURL(space) + "css/";
    }

    // The name prefix of the script component (section JSIncluder), "" when not configured.
    public static String GetJSIncluderVersionPrefix(String strComponent)
    {
        ConfigVarPack vp = GetConfigVarPack(MainApplication());
        String strPrefix = (null == vp) ? null : vp.GetConfigValueAsString("JSIncluder", strComponent, "value");
        return (null == strPrefix) ? "" : strPrefix;
    }

    // The script element that loads the component's script file from the image server.
    public static HTMLScript GetJSIncluderJSComponentInclude(String strComponent, AActivitySpace space)
    {
        HTMLScript script = new HTMLScript("text/javascript");
        script.SetSrc(GetPortalImageServerJavaScriptURL(space.GetIsSecuredSpace()) + strComponent + ".js");
        return script;
    }
}
