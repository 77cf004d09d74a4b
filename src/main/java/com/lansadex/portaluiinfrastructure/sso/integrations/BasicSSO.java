package com.lansadex.portaluiinfrastructure.sso.integrations;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPBase64Coder;
import com.lansadex.openfoundation.util.XPEncoding;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.sso.ISSOIntegration;
import com.lansadex.portaluiinfrastructure.sso.SSOLoginInfo;

/**
 * Provides basic functionality for integration with single sign-on vendors that offer a simple implementation:
 * the product passes the user name and/or password in a header variable or user name may be
 * placed in the request automatically and accessible via <code>request.GetRemoteUser()</code>. A generic implementation is provided
 * which allows the administrator to configure the portal independent of the product.  The user name is the minimum required to
 * specify.
 * <p>The following settings are read from the settings map passed to <code>Initialize</code>:
 * <ul>
 *     <li><h4>NameHeader</h4> The name of the user name header to read.  This is the only required field.</li>
 *     <li><h4>PrefixHeader</h4> The name of the header which holds the domain prefix.</li>
 *     <li><h4>PasswordHeader</h4> The name of the password header to read.</li>
 *     <li><h4>UseRemoteUser</h4> An optional argument to use the remote user of the request for the username.</li>
 *     <li><h4>LogoutURL</h4> The URL to which the user will be redirected when logging out.  If the URL is
 *     defined with a trailing equals sign ('='), the encoded return URL is appended to it.</li>
 *     <li><h4>SecureHeader</h4> The secure headers reported by this integration.</li>
 *     <li><h4>Cookie</h4> The secure cookies reported by this integration.</li>
 * </ul>
 * <p>Sample configuration:
 * <pre><code>
 * NameHeader = { 'Test-User-DN' }
 * PrefixHeader = { 'Netegrity-Domain' }
 * PasswordHeader= { 'Test-User-WWN' }
 * UseRemoteUser = { '1' }
 * </code></pre>
 * Set the NameHeader to Authorization to support basic authentication.
 * @keyword sso
 */
public class BasicSSO implements ISSOIntegration
{

    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.sso.integrations.BasicSSO");
    private static final String COOKIE_SETTING = "Cookie";
    private static final String SECURE_HEADER = "SecureHeader";
    private static final String NAME_HEADER = "NameHeader";
    private static final String PREFIX_HEADER = "PrefixHeader";
    private static final String PASSWORD_HEADER = "PasswordHeader";
    private static final String USE_REMOTE_USER = "UseRemoteUser";
    private static final String LOGOUT_URL = "LogoutURL";
    protected String[] s_asHeaders;
    protected String[] s_asCookies;
    protected String s_sNameHeader;
    protected String s_sPrefixHeader;
    protected String s_sPasswordHeader;
    protected String m_sLogoutURL;
    protected boolean m_bUseRemoteUser;
    protected boolean s_bAuthName;
    protected boolean s_bAuthPrefix;
    protected boolean s_bAuthPassword;
    private static final String AUTH_HEADER = "Authorization";

    public boolean Initialize(XPHashtable mapSettings)
    {
        // add the headers
        XPArrayList list = (XPArrayList) mapSettings.GetElement(SECURE_HEADER);
        if (list != null && list.GetSize() > 0)
        {
            s_asHeaders = new String[list.GetSize()];
            s_asHeaders = (String[]) list.ToArray(s_asHeaders);
        } else
        {
            s_asHeaders = null;
        }

        // add the cookies
        list = (XPArrayList) mapSettings.GetElement(COOKIE_SETTING);
        if (list != null && list.GetSize() > 0)
        {
            s_asCookies = new String[list.GetSize()];
            s_asCookies = (String[]) list.ToArray(s_asCookies);
        } else
        {
            s_asCookies = null;
        }

        // now get the user name header
        list = (XPArrayList) mapSettings.GetElement(NAME_HEADER);
        if (list != null && list.GetSize() > 0)
        {
            s_sNameHeader = (String) list.GetElement(0);
        }
        if (s_sNameHeader != null)
        {
            s_bAuthName = AUTH_HEADER.equalsIgnoreCase(s_sNameHeader);
        }

        // now get the prefix header
        list = (XPArrayList) mapSettings.GetElement(PREFIX_HEADER);
        if (list != null && list.GetSize() > 0)
        {
            s_sPrefixHeader = (String) list.GetElement(0);
        }
        if (s_sPrefixHeader != null)
        {
            s_bAuthPrefix = AUTH_HEADER.equalsIgnoreCase(s_sPrefixHeader);
        }

        // now get the password header
        list = (XPArrayList) mapSettings.GetElement(PASSWORD_HEADER);
        if (list != null && list.GetSize() > 0)
        {
            s_sPasswordHeader = (String) list.GetElement(0);
        }
        if (s_sPasswordHeader != null)
        {
            s_bAuthPassword = AUTH_HEADER.equalsIgnoreCase(s_sPasswordHeader);
        }

        // now check if the REMOTE_USER should be used
        list = (XPArrayList) mapSettings.GetElement(USE_REMOTE_USER);
        if (list != null && list.GetSize() > 0)
        {
            m_bUseRemoteUser = "1".equals(list.GetElement(0));
        } else
        {
            m_bUseRemoteUser = false;
        }

        // now get the logout url
        list = (XPArrayList) mapSettings.GetElement(LOGOUT_URL);
        if (list != null && list.GetSize() > 0)
        {
            m_sLogoutURL = (String) list.GetElement(0);
        }

        // log the variables
        log.Info("Lansadex BasicSSO " + NAME_HEADER + ": " + s_sNameHeader);
        log.Info("Lansadex BasicSSO " + PREFIX_HEADER + ": " + s_sPrefixHeader);
        log.Info("Lansadex BasicSSO " + PASSWORD_HEADER + ": " + s_sPasswordHeader);
        log.Info("Lansadex BasicSSO " + SECURE_HEADER + ": " + (s_asHeaders == null ? 0 : s_asHeaders.length) + " entries");
        log.Info("Lansadex BasicSSO " + COOKIE_SETTING + ": " + (s_asCookies == null ? 0 : s_asCookies.length) + " entries");
        log.Info("Lansadex BasicSSO " + USE_REMOTE_USER + ": {0}", m_bUseRemoteUser ? "true" : "false");
        log.Info("Lansadex BasicSSO " + LOGOUT_URL + ": " + m_sLogoutURL);

        if (s_sNameHeader == null && !m_bUseRemoteUser)
        {
            log.Error("Lansadex BasicSSO can't work without specifying a username header <" + NAME_HEADER + "> or enabling <" + USE_REMOTE_USER + ">");
            return false;
        }

        return true;
    }

    public SSOLoginInfo GetLoginInfo(IXPRequest request)
    {
        String sName = null;
        String sPassword = null;

        if (m_bUseRemoteUser)
        {
                sName = request.GetRemoteUser();
                log.Debug("BasicSSO looked at the RemoteUser variable and found this username: {0}", sName);
        }

        if (null == sName || sName.length() == 0)
        {
            if (s_bAuthName)
            {
                sName = GetAuthName(request);

                log.Debug("BasicSSO looked at basic auth header '{0}' and found this username: {1}",
                        s_sNameHeader, sName);
            } else if (null != s_sNameHeader)
            {
                sName = request.GetHeader(s_sNameHeader);

                log.Debug("BasicSSO looked at username header '{0}' and found this username: {1}",
                        s_sNameHeader, sName);
            } else {
                log.Error("BasicSSO did not find a valid username in the request.");
            }
        }

        // if a prefix header was specified, pull the value of the header and prefix the user name with it
        if (s_sPrefixHeader != null)
        {
            String sPrefix = null;
            if (s_bAuthPrefix)
            {
                if (!s_bAuthName)
                {
                    // get the user name from the username/password
                    String sAuthName = GetAuthName(request);
                    int nEnd = sAuthName == null ? -1 : sAuthName.indexOf('\\');
                    if (nEnd > 0)
                    {
                        sPrefix = sAuthName.substring(0, nEnd);
                    }
                }
            } else
            {
                sPrefix = request.GetHeader(s_sPrefixHeader);
            }

            log.Debug("BasicSSO looked at the prefix header '" + s_sPrefixHeader + "' and found this prefix: " + sPrefix);

            if (sPrefix != null && sPrefix.length() > 0 && sName != null)
            {
                int nSlash = sName.indexOf('\\');
                if (nSlash > 0)
                {
                    log.Debug("BasicSSO is stripping the prefix from the username '" + sName + "' and substituting this prefix from the header: " + sPrefix);
                    sName = sPrefix + sName.substring(nSlash);
                } else
                {
                    // add it to the name
                    sName = sPrefix + '\\' + sName;
                }
            }
            log.Debug("BasicSSO is using this combined prefix and username: " + sName);
        }

        if (s_sPasswordHeader != null)
        {
            if (s_bAuthPassword)
            {
                sPassword = GetAuthPassword(request);
            } else
            {
                sPassword = request.GetHeader(s_sPasswordHeader);
            }

            // avoid logging the password to be safe
            log.Debug("BasicSSO captured a password.");
        }
        return new SSOLoginInfo(sName, sPassword);
    }

    /**
     * Gets the user name from the basic auth header, falling back to the basic auth user name of the request.
     * @return Returns the user name used for basic auth or null if none could be found.
     */
    private static String GetAuthName(IXPRequest request)
    {
        String sAuth = request.GetHeader(AUTH_HEADER);
        if (sAuth != null && XPStringUtility.ToUpperCase(sAuth).startsWith("BASIC "))
        {
            log.Debug("BasicSSO is parsing the basic auth username.");

            // now get the base 64 and decode it
            // skip the first 6 characters ("BASIC ")
            sAuth = XPEncoding.GetString(XPBase64Coder.Decode(sAuth.substring(6)), "utf-8");

            // now find the colon
            int nEnd = sAuth.indexOf(':');
            if (nEnd < 0)
            {
                return sAuth;
            } else
            {
                return sAuth.substring(0, nEnd);
            }
        }
        else
        {
            if(sAuth == null)
                log.Debug("BasicSSO: Authentication header was null. Trying basic auth server variable instead.");
            else
                log.Debug("BasicSSO: Authentication header was invalid (didn't start with \"BASIC \". Trying basic auth server variable instead.");
        }

        return request.GetBasicAuthUserName();
    }

    private static String GetAuthPassword(IXPRequest request)
    {
        String sAuth = request.GetHeader(AUTH_HEADER);
        if (sAuth != null && XPStringUtility.StartsWith(XPStringUtility.ToUpperCase(sAuth), "BASIC "))
        {
            log.Debug("BasicSSO is parsing basic auth password.");

            // now get the base 64 and decode it
            // skip the first 6 characters ("BASIC ")
            sAuth = XPEncoding.GetString(XPBase64Coder.Decode(sAuth.substring(6)), "utf-8");

            // now find the colon and take the second chunk
            return sAuth.substring(sAuth.indexOf(':') + 1);
        }
        else
        {
            if(sAuth == null)
                log.Debug("BasicSSO: Authentication header was null. Trying basic auth server variable instead.");
            else
                log.Debug("BasicSSO: Authentication header was invalid (didn't start with \"BASIC \". Trying basic auth server variable instead.");
        }

        return request.GetBasicAuthPassword();
    }

    public String GetSSOProductName()
    {
        return "Lansadex Basic SSO";
    }

    public String[] GetSecureCookies()
    {
        return s_asCookies;
    }

    public String[] GetSecureHeaders()
    {
        return s_asHeaders;
    }

    public boolean OnLogout(IXPResponse response, String sReturnURL)
    {
        if (null != m_sLogoutURL && m_sLogoutURL.length() > 0)
        {
            String sURL = m_sLogoutURL;

            // add the URL if there is an equals
            if (XPStringUtility.EndsWith(m_sLogoutURL, "="))
            {
                sURL += XPHttpUtility.UrlEncode(sReturnURL, "UTF-8");
            }
            response.Redirect(sURL);

            // log it
            log.Info("BasicSSO is redirecting to " + sURL);

            return true;
        }

        return false;
    }
}
