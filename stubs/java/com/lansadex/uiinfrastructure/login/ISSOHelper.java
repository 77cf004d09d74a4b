// Stand-in for the absent UI framework: the portal's single sign-on, handed to SSOHelper at
// warm-up.
package com.lansadex.uiinfrastructure.login;

import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.interpreter.RequestData;

public interface ISSOHelper
{
    boolean IsSSOEnabled();

    // Sends the browser to the SSO log-in; null when no SSO log-in is to be done.
    Redirect DoLoginRedirect(RequestData requestData, String sQueryString);

    // Logs out through SSO; false when there is nothing to do.
    boolean DoLogoutRedirect(RequestData requestData);
}
