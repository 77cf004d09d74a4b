// Stand-in for the absent UI framework: the host's single sign-on authenticator; it is used when
// the portal's SSO helper says SSO is on.
package com.lansadex.uiinfrastructure.login;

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
        return null != helper && helper.IsSSOEnabled();
    }
}
