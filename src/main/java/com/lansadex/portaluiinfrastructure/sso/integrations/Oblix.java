/*
 * Takes the user name from the single UID request header and builds SSOLoginInfo with its
 * one-argument constructor, so no password is read. Settings are ignored, Initialize always
 * succeeds, and OnLogout returns false without touching the response.
 */
package com.lansadex.portaluiinfrastructure.sso.integrations;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.portaluiinfrastructure.sso.ISSOIntegration;
import com.lansadex.portaluiinfrastructure.sso.SSOLoginInfo;

/**
 * Implements the functionality of GetLoginInfo(IXPRequest) for Oblix, reading the
 * UID header.
 */
public class Oblix implements ISSOIntegration
{
    /**
     * This is null rather than an empty array, so GetSecureHeaders reports no headers by returning
     * null.
     */
    private static final String[] HEADERS = null;
    /**
     * This is the only secure cookie reported, returned as the same static array on each call.
     */
    private static final String[] COOKIES = {"ObSSOCookie"};
    
    public boolean Initialize(XPHashtable mapSettings)
    {
        return true;
    }
    
    public SSOLoginInfo GetLoginInfo(IXPRequest request) 
    {
        return new SSOLoginInfo(request.GetHeader("UID")); 
    }
    
    public String GetSSOProductName()
    {
        return "Oblix NetPoint";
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
