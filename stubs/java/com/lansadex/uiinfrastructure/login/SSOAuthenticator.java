// Stand-in for the absent UI framework: the host's single sign-on authenticator. A request is
// signed on through the portal's SSO helper when SSO is on and the visitor's experience names an
// SSO vendor (its guest log-in settings, "PTGLSSOVendor" in the HTTP session, not 0).
package com.lansadex.uiinfrastructure.login;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.uiinfrastructure.interpreter.RequestData;

public class SSOAuthenticator
{
    private static final SSOAuthenticator s_Instance = new SSOAuthenticator();

    public static SSOAuthenticator GetInstance()
    {
        return s_Instance;
    }

    public boolean UseThisAuth(RequestData requestData)
    {
        ISSOHelper helper = SSOHelper.GetHelper();
        Object oVendor = (null == requestData.m_SessionManager) ? null : requestData.m_SessionManager.GetAttribute("PTGLSSOVendor");
        return null != helper && helper.IsSSOEnabled() && 0 != XPConvert.ToInteger(oVendor);
    }
}
