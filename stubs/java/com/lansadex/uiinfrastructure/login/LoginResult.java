// Stand-in for the absent UI framework: the outcome of a log-in attempt.
package com.lansadex.uiinfrastructure.login;

import com.lansadex.uiinfrastructure.activityspace.Redirect;

public class LoginResult
{
    public boolean m_bSuccess;
    public Object m_UserSession;
    // The localized reason of a failure.
    public String m_strError;
    // Where to go instead of the usual page (null: no change).
    public Redirect m_Redirect;
    // Whether the log-in itself already answered the request with a redirect.
    public boolean m_bRedirectedBeforeLogin;
}
