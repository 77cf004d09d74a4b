// Stand-in for the absent UI framework: the portal's sign-in, handed to LoginHelper at warm-up.
// The Attempt* methods return the new user session or throw.
package com.lansadex.uiinfrastructure.login;

import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ILink;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

public interface ILoginHelper
{
    Object AttemptLogin(String sUserName, String sPassword, Object token, boolean bUseNumericConnect, ISessionManager subSession, IApplication application, String sRequestURL);

    Object AttemptLogin(String sLoginToken, ISessionManager subSession, IApplication application, String sRequestURL, IXPRequest request);

    Object AttemptGuestLogin(Object token, ISessionManager subSession, IApplication application, String sRequestURL);

    Object AttemptGuestLogin(int nUserID, Object token, ISessionManager subSession, IApplication application, String sRequestURL);

    Object AttemptBasicAuthLogin(String sEncodedCredentials);

    String GetUserSessionID(Object userSession);

    String GetUserSessionName(Object userSession);

    boolean GetIsGuestUser(Object userSession);

    String GetDetailedFailureMessage(Exception exception, ISessionManager subSession, IApplication application);

    ILink GetDefaultPageRedirect(ILink suppliedLink, Object userSession, AActivitySpace asOwner);

    ILink GetDefaultPageRedirect(ILink suppliedLink, Object userSession, IXPRequest request);

    void SetAutologinToken(IWebData oWebData, Object oUserSession, int nExpires, boolean bIsPersistentCookie, boolean bIsSecure);

    HTMLElementCollection GetStyleSheetLinks(Object userSession, AActivitySpace asOwner);

    Object HandleCOMPlusProcessRecycled(Object userSession);
}
