// The portal's part: the log-in space "Login" that the host sends users to (the portal's log-in
// page is absent). Its page asks for name and password; its controls log in through LoginHelper
// (PTLoginHelper), as guest, and out. Every request may reach it.
package com.lansadex.portalhost.login;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class LoginAS extends AActivitySpace
{
    public static final String STR_MVC_CLASS_NAME = "Login";

    // The message of the last failed log-in, shown once by the page.
    protected String m_strError;

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new LoginAS();
    }

    public void Init()
    {
        RegisterControl(LoginControl.STR_MVC_CLASS_NAME, null);
        RegisterControl(LogoutControl.STR_MVC_CLASS_NAME, null);
        RegisterPage(new LoginDP());
        SetCurrentPage(LoginDP.STR_MVC_CLASS_NAME);
    }

    public boolean CheckBasicAccess(String strPage, String strControl, boolean bSameSpace)
    {
        return true;
    }

    public void SetError(String strError)
    {
        m_strError = strError;
    }

    // The message once; null when there is none.
    public String TakeError()
    {
        String strError = m_strError;
        m_strError = null;
        return strError;
    }
}
