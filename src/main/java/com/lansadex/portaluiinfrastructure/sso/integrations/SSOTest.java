package com.lansadex.portaluiinfrastructure.sso.integrations;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.sso.ISSOIntegration;
import com.lansadex.portaluiinfrastructure.sso.SSOLoginInfo;

/**
 * A class which implements the GetLoginInfo functionality for single sign on.
 * Useful for testing the basic single sign on architecture.  Information is pulled
 * from the PT_DOMAIN, PT_USERNAME and PT_PASSWORD headers.
 */
public class SSOTest implements ISSOIntegration
{
    private static OpenLogger log = OpenLogService.GetLogger(
        OpenLogService.GetComponent("Portal_UI_Infrastructure"), 
        "com.lansadex.portaluiinfrastructure.sso.integrations.SSOTest");
    
    public boolean Initialize(XPHashtable mapSettings) 
    { 
        return true;
    }
    
    public SSOLoginInfo GetLoginInfo(IXPRequest request)
    {
        String strUserName = request.GetHeader("PT_USERNAME");
        if (strUserName == null || strUserName.length() == 0)
        {
            strUserName = "SSOTestUser";
        }
        
        return new SSOLoginInfo(request.GetHeader("PT_DOMAIN"), strUserName, request.GetHeader("PT_PASSWORD"));
    }
    
    public String GetSSOProductName()
    {
        return "Lansadex Test SSO";
    }

    public String[] GetSecureCookies()
    {
        // no cookies
        return null;
    }

    public String[] GetSecureHeaders()
    {
        return null;
    }

    public boolean OnLogout(IXPResponse response, String sReturnURL)
    {
        // redirect to the test logout page, passing the return URL
        String sURL = "http://ssotest.example/gsroot/sso/redirect.asp?url=" + XPHttpUtility.UrlEncode(sReturnURL, "UTF-8");
        response.Redirect(sURL);
        
        // log it
        log.Info("SSOTest is redirecting to " + sURL);
        
        return true;
    }
}
