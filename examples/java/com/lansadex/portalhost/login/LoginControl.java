// The portal's part: the "Login" control of the log-in space. Arguments: in_tx_username and
// in_pw_password (the name prefixed by the authentication source in_se_authsource, else by the
// default one, as "<source>\<name>"; in_cb_remember=true keeps a log-in token in a cookie for the
// configured time), or guest=true. A failure stays on the log-in page with the helper's detailed
// message; a success starts the user's session afresh, has the experience rules choose the user's
// experience (log-in destination) and goes back to the request that was sent to log in, else to
// the user's default page (GetDefaultPageRedirect).
package com.lansadex.portalhost.login;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.portaluiinfrastructure.login.PTLoginHelper;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IHTTPControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.activityspace.utils.LoginHandlers;
import com.lansadex.uiinfrastructure.interpreter.IExpressionEvaluator;
import com.lansadex.uiinfrastructure.interpreter.Interpreter;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.login.LoginResult;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class LoginControl implements IControl, IHTTPControl
{
    public static final String STR_MVC_CLASS_NAME = "Login";

    protected LoginAS m_asOwner;
    protected IWebData m_WebData;

    public Object Create()
    {
        return new LoginControl();
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public void Init(IModel model, AActivitySpace space)
    {
        m_asOwner = (LoginAS)space;
    }

    public void SetHTTPItems(IXPRequest request, IWebData webData)
    {
        m_WebData = webData;
    }

    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        RequestData rd = HTTPHelpers.GetCurrentRequestData();
        Object userSession;
        if (HTTPHelpers.GetArgumentAsBoolean(arguments, "guest", false))
        {
            Object oGuestID = rd.m_SessionManager.GetAttribute("PTGLGuestID");
            try
            {
                userSession = LoginHelper.GetHelper().AttemptGuestLogin((null == oGuestID) ? -1 : XPConvert.ToInteger(oGuestID), null, rd.m_smSandbox, rd.m_Application, rd.GetRequestURL());
            }
            catch (RuntimeException e)
            {
                m_asOwner.SetError(LoginHelper.GetHelper().GetDetailedFailureMessage(e, rd.m_smSandbox, rd.m_Application));
                return null;
            }
        }
        else
        {
            String strName = HTTPHelpers.GetArgumentAsString(arguments, "in_tx_username", "");
            String strPrefix = PTLoginHelper.AllowAuthDropdown() ? HTTPHelpers.GetArgumentAsString(arguments, "in_se_authsource", "") : "";
            strPrefix = (0 == strPrefix.length()) ? PTLoginHelper.GetDefaultPrefix() : strPrefix;
            if (null != strPrefix && strPrefix.length() > 0 && strName.indexOf('\\') < 0)
            {
                strName = strPrefix + "\\" + strName;
            }
            LoginResult result = LoginHelper.INSTANCE.AttemptLogin(strName,
                HTTPHelpers.GetArgumentAsString(arguments, "in_pw_password", ""), null, false, rd.m_smSandbox, rd.m_smPersistentSandbox,
                rd.m_Application, rd.GetRequestURL(), rd.m_xpRequest, m_WebData);
            if (!result.m_bSuccess)
            {
                m_asOwner.SetError(result.m_strError);
                return null;
            }
            userSession = result.m_UserSession;
            if (PTLoginHelper.ShowRememberMyPassword() && HTTPHelpers.GetArgumentAsBoolean(arguments, "in_cb_remember", false))
            {
                LoginHelper.GetHelper().SetAutologinToken(m_WebData, userSession, -1, true, false);
            }
        }

        String strReturnQuery = (String)rd.m_smPersistentSandbox.GetAttribute(Interpreter.LOGIN_RETURN_QUERY);
        rd.m_smPersistentSandbox.RemoveAttribute(Interpreter.LOGIN_RETURN_QUERY);
        LoginHandlers.DoLogout(rd);
        rd.SetUserSession(userSession);
        LoginHandlers.DoLogin(rd);
        // The experience rules choose the user's experience (the log-in destination).
        ((IExpressionEvaluator)rd.m_Application.GetCachingManager().GetEntry("ExpressionEvaluator")).EvaluateExpressionForLogInDestination(m_asOwner, rd.m_Application, rd.m_xpRequest, userSession);

        Redirect redirect = new Redirect();
        if (null != strReturnQuery && strReturnQuery.length() > 0)
        {
            redirect.SetLinkToExternalURL(ConfigHelper.GetApplicationBaseURL(m_asOwner) + strReturnQuery);
            return redirect;
        }
        redirect = (Redirect)LoginHelper.GetHelper().GetDefaultPageRedirect(redirect, userSession, rd.m_xpRequest);
        redirect.SetIsHTTPRedirect(true);
        return redirect;
    }
}
