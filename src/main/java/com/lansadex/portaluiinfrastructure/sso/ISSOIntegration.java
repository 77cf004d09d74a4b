package com.lansadex.portaluiinfrastructure.sso;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;

/** Interface for a class that implements SSO integration. */
public interface ISSOIntegration
{
	/** Initialize the object.
	    @param vpSettings The SSO vendor settings.
	    @return true if success, false if something is wrong with settings.
	*/
	public boolean Initialize(XPHashtable vpSettings);

	/** Return the name of the SSO vendor and product that is supported. */
	public String GetSSOProductName();
	
	/** Get the list of cookie names (and only cookie names --not data) to secure. */
	public String [] GetSecureCookies();

	/** Get the list of header names whose values should be secured. */
	public String [] GetSecureHeaders();

	/** Get the login info.
	    @param request The request.
	    @return Unencrypted information about the login.
	*/
	public SSOLoginInfo GetLoginInfo(IXPRequest request);

	/** Called when the user logs out. This might redirect the user to a
	    different URL.
	    @param response The response.
	    @param sPostLogoutURL The URL to redirect to after logout is complete.
	    @return true if the PT logout function should be called.
	*/
	public boolean OnLogout(IXPResponse response, String sPostLogoutURL);
}
