/*
 * Reads the login from two fixed request headers, SM_USER and SM_PASSWORD, and reports a fixed
 * product name, secure header list and cookie list. The class keeps no per-instance state, ignores
 * any settings given to Initialize, and OnLogout performs no redirect and returns false.
 */
package com.lansadex.portaluiinfrastructure.sso.integrations;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.portaluiinfrastructure.sso.ISSOIntegration;
import com.lansadex.portaluiinfrastructure.sso.SSOLoginInfo;

/**
 * Implements the functionality of GetLoginInfo(IXPRequest) for Netegrity, reading the
 * SM_USER and SM_PASSWORD headers.
 */
public class Netegrity implements ISSOIntegration
{
    /**
     * The same static array instance is handed back by every GetSecureHeaders call.
     */
    private static final String[] HEADERS = {"SM_", "Authorization"};
    private static final String[] COOKIES = {"SMSESSION"};
    
    public boolean Initialize(XPHashtable mapSettings)
    {
        return true;
    }
    
    public SSOLoginInfo GetLoginInfo(IXPRequest request)
    {
        // Neither header is checked for absence or emptiness; both values go straight into
        // SSOLoginInfo.
        return new SSOLoginInfo(request.GetHeader("SM_USER"), request.GetHeader("SM_PASSWORD"));
    }
    
    public String GetSSOProductName()
    {
        return "Netegrity SiteMinder";
    }

    public String[] GetSecureCookies()
    {
        return COOKIES;
    }

    public String[] GetSecureHeaders()
    {
        return HEADERS;
    }

    public boolean OnLogout(IXPResponse response, String sReturnURL)
    {
        return false;
    }
}
