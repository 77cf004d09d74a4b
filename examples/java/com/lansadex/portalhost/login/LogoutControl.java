// The portal's part: the "Logout" control of the log-in space: ends the user's session (the
// user's spaces and sandbox go), drops the remember-me cookie and goes to the experience's log-out
// page, else shows the log-in page. A user signed on through SSO logs out through the SSO helper.
package com.lansadex.portalhost.login;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IHTTPControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.activityspace.utils.LoginHandlers;
import com.lansadex.uiinfrastructure.interpreter.Interpreter;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.login.SSOAuthenticator;
import com.lansadex.uiinfrastructure.login.SSOHelper;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class LogoutControl implements IControl, IHTTPControl
{
    public static final String STR_MVC_CLASS_NAME = "Logout";

    protected IWebData m_WebData;

    public Object Create()
    {
        return new LogoutControl();
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public void Init(IModel model, AActivitySpace space)
    {
    }

    public void SetHTTPItems(IXPRequest request, IWebData webData)
    {
        m_WebData = webData;
    }

    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        RequestData rd = HTTPHelpers.GetCurrentRequestData();
        // Signed on through SSO: the SSO helper logs out and sends the browser to the sign-in
        // service's log-out.
        if (null != rd.GetUserSession() && SSOAuthenticator.GetInstance().UseThisAuth(rd) && SSOHelper.GetHelper().DoLogoutRedirect(rd))
        {
            return null;
        }
        Redirect redirect = null;
        if (null != rd.GetUserSession())
        {
            redirect = LoginHelper.INSTANCE.DoTasksBeforeLogout(rd.GetUserSession(), rd.m_xpRequest, m_WebData, rd.m_Application, rd.m_smSandbox, rd.m_smPersistentSandbox);
        }
        LoginHandlers.DoLogout(rd);
        XPCookie cookie = new XPCookie(Interpreter.AUTOLOGIN_COOKIE, "");
        cookie.SetExpireTime(0);
        m_WebData.AddCookie(cookie);
        return redirect;
    }
}
