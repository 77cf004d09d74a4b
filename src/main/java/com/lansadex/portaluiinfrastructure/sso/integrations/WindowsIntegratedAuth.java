package com.lansadex.portaluiinfrastructure.sso.integrations;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.portaluiinfrastructure.sso.ISSOIntegration;
import com.lansadex.portaluiinfrastructure.sso.SSOLoginInfo;

/**
 * Direct support for Windows Integrated Authentication.  Pulls the user name from the LOGON_USER server variable and 
 * the password from basic authentication.  The optional UseDomain setting ('1' to keep) controls whether the
 * domain prefix is kept in the user name.
 */
public class WindowsIntegratedAuth implements ISSOIntegration
{
    private static final String[] HEADERS = null;
    private static final String[] COOKIES = null;
    
    private boolean m_bUseDomain = true;
    
    public boolean Initialize(XPHashtable mapSettings)
    {
        // get the settings - UseDomain
        XPArrayList list = (XPArrayList) mapSettings.GetElement("UseDomain");
        if (list != null && list.GetSize() > 0)
            m_bUseDomain = "1".equals(list.GetElement(0));
        
        return true;
    }
    
    public SSOLoginInfo GetLoginInfo(IXPRequest request) 
    {
        String sUserName;
        
        try
        {
            // get the logon user server variable
            sUserName = XPConvert.ToString(request.GetServerVariable("LOGON_USER"));
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
        
        // if the domain shouldn't be used, strip off everything in front of the slash
        if (!m_bUseDomain)
            sUserName = sUserName.substring(sUserName.indexOf('\\') + 1);
        
        // return it
        return new SSOLoginInfo(sUserName, request.GetBasicAuthPassword()); 
    }
    
    public String GetSSOProductName()
    {
        return "Windows Integrated Authentication";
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
