// Stand-in for the absent UI framework: the host's log-in steps around the portal's ILoginHelper
// (given at warm-up through StaticInit).
package com.lansadex.uiinfrastructure.login;

import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

public class LoginHelper
{
    public static final LoginHelper INSTANCE = new LoginHelper();

    private static volatile ILoginHelper s_Helper;

    public static void StaticInit(ILoginHelper helper)
    {
        s_Helper = helper;
    }

    // The portal's helper given at warm-up.
    public static ILoginHelper GetHelper()
    {
        return s_Helper;
    }

    /**
     * Logs the user in with name and password (or token). A failure gives m_bSuccess false and
     * the helper's detailed message.
     */
    public LoginResult AttemptLogin(String sUserName, String sPassword, Object token, boolean bUseNumericConnect, ISessionManager sandbox, ISessionManager persistentSandbox, IApplication application, String sRequestURL, IXPRequest request, IWebData webData)
    {
        LoginResult result = new LoginResult();
        try
        {
            result.m_UserSession = s_Helper.AttemptLogin(sUserName, sPassword, token, bUseNumericConnect, sandbox, application, sRequestURL);
            result.m_bSuccess = null != result.m_UserSession;
        }
        catch (Exception e)
        {
            result.m_bSuccess = false;
            result.m_strError = s_Helper.GetDetailedFailureMessage(e, sandbox, application);
        }
        return result;
    }

    public boolean GetIsGuestUser(Object userSession)
    {
        return s_Helper.GetIsGuestUser(userSession);
    }

    public HTMLElementCollection GetStyleSheetLinks(Object userSession, AActivitySpace asOwner)
    {
        return s_Helper.GetStyleSheetLinks(userSession, asOwner);
    }

    /**
     * The tasks before a log-out; returns where to go afterwards: the log-out redirect of the
     * user's experience ("PTGLLogoutRdr" in the sandbox), or null.
     */
    public Redirect DoTasksBeforeLogout(Object userSession, IXPRequest request, IWebData webData, IApplication application, ISessionManager sandbox, ISessionManager persistentSandbox)
    {
        Object oURL = (null == sandbox) ? null : sandbox.GetAttribute("PTGLLogoutRdr");
        if (null == oURL || 0 == oURL.toString().length())
        {
            return null;
        }
        Redirect r = new Redirect();
        r.SetLinkToExternalURL(oURL.toString());
        return r;
    }
}
