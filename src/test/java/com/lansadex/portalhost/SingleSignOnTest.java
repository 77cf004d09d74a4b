/*
 * Tests of single sign-on through the portal's sign-in service and of the static SSOIntegrator
 * behind it. The browser-level tests drive a PortalClient that looks like an office visitor: it is
 * redirected to the service, posts its credentials there and is sent back to the portal, and on
 * logout it is sent through the service's logout. The lower-level tests reconfigure process-wide
 * state, either SSOIntegrator's static configuration or the main application's ConfigVarPack, so
 * each one restores the shipped packs in a finally block. Without that restore, later tests would
 * run under the last vendor or the placeholder settings.
 */
package com.lansadex.portalhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.openfoundation.web.XPRequest;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTSSOVarPack;
import com.lansadex.portaluiinfrastructure.sso.SSOIntegrator;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.portaluiinfrastructure.statichelpers.SecurityConfigHelper;
import com.lansadex.server.IPTSSOInfo;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IVariablePackage;
import com.lansadex.uiinfrastructure.web.VarPackManager;

// The shipped settings switch SSO on (vendor 50); the office experience (rule 2: a visitor from
// 10.0.0.5) names an SSO vendor, the default experience none.
class SingleSignOnTest
{
    /**
     * The tests post credentials here with "?space=Login", the same query the first redirect to
     * the service keeps.
     */
    static final String SIGN_IN_URL = "http://localhost:8080/portal/sso/login";

    /**
     * The forwarded address is read as the visitor's address, so every request from this client
     * falls under the office experience rather than the default one.
     */
    static PortalClient OfficeVisitor()
    {
        PortalClient client = new PortalClient();
        client.SetHeader("X-Forwarded-For", "10.0.0.5");
        return client;
    }

    @Test
    void OfficeVisitorSignsOnAndOutThroughTheSignInService()
    {
        PortalClient client = OfficeVisitor();
        PortalClient.Reply form = client.Get("space=Login");
        // The first recorded redirect must go to the sign-in service path and keep the portal
        // query unchanged.
        assertEquals("/portal/sso/login?space=Login", form.m_listRedirects.get(0));
        assertTrue(form.m_strHTML.contains("<form id=\"signin\""), form.m_strHTML);

        PortalClient.Reply back = client.Send("POST", SIGN_IN_URL + "?space=Login", "in_tx_username=maria&in_pw_password=maria1");
        assertTrue(back.m_strHTML.contains("Logged in as Maria Lopez"), back.m_strHTML);
        // A successful post sets the plloginoccured cookie to "true".
        assertEquals("true", client.GetCookie("plloginoccured"));

        PortalClient.Reply out = client.Get("space=Login&control=Logout");
        // Logout first redirects to the service's logout with a return argument, and afterwards
        // the client no longer holds an SSOSESSION cookie.
        assertTrue(out.m_listRedirects.get(0).startsWith("/portal/sso/logout?return="), out.m_listRedirects.toString());
        assertEquals(null, client.GetCookie("SSOSESSION"));
        // logged out of both: the portal sends the visitor to sign in again
        assertTrue(out.m_strHTML.contains("<form id=\"signin\""), out.m_strHTML);
    }

    // A page whose query string carries a gateway path is shown again after the sign-on.
    @Test
    void SignOnReturnsToAPageWithAGatewayPathInItsQuery()
    {
        PortalClient client = OfficeVisitor();
        // The back argument carries the gateway path; the sign-in that follows must still answer
        // 200 and show the user as logged in.
        client.Get("space=Login&back=/gateway/PTARGS_0_1/news");
        PortalClient.Reply back = client.Send("POST", SIGN_IN_URL + "?space=Login", "in_tx_username=maria&in_pw_password=maria1");
        assertEquals(200, back.m_nStatus, back.m_strHTML);
        assertTrue(back.m_strHTML.contains("Logged in as Maria Lopez"), back.m_strHTML);
    }

    // After a sign-on that was left unfinished, the next request goes on as guest instead of
    // back to the sign-in service (no redirect loop); a wrong password gets no sign-in.
    @Test
    void UnfinishedOrRefusedSignOnIsNotRetriedAtOnce()
    {
        PortalClient client = OfficeVisitor();
        client.Get("space=Login");
        // A wrong password keeps the visitor on the service's form, which shows the error div.
        PortalClient.Reply refused = client.Send("POST", SIGN_IN_URL + "?space=Login", "in_tx_username=maria&in_pw_password=wrong");
        assertTrue(refused.m_strHTML.contains("<div id=\"error\">"), refused.m_strHTML);

        PortalClient.Reply next = client.Get("space=Login");
        // An empty redirect list means the portal did not send the visitor straight back to the
        // service, so there is no loop.
        assertTrue(next.m_listRedirects.isEmpty(), next.m_listRedirects.toString());
        assertFalse(next.m_strHTML.contains("Logged in as"), next.m_strHTML);
    }

    // Each vendor ID makes the integration that reads the user where its code says.
    @Test
    void EachVendorReadsItsUserFromTheRequest()
    {
        // The shipped config and SSO var packs are kept here so the finally block can reinstall
        // them after LoginNameFor has replaced the config.
        VarPackManager vpm = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString()).GetVarPackManager();
        PTConfigVarPack vpConfig = (PTConfigVarPack)vpm.GetVariablePackage("ConfigVarPack");
        PTSSOVarPack vpSSO = (PTSSOVarPack)vpm.GetVariablePackage(PTSSOVarPack.VARPACK_ID);
        // One request carries every kind of user source at once, so each vendor is proven to pick
        // its own: the SM_USER header, the UID header, the remote user, the SSO-User header, or
        // PT_DOMAIN and PT_USERNAME joined with a backslash.
        XPRequest request = new XPRequest("GET", "http://localhost:8080/portal/sso/login");
        request.AddHeader("SM_USER", "alice");
        request.AddHeader("UID", "bob");
        request.SetRemoteUser("CORP\\carl");
        request.AddHeader("SSO-User", "dora");
        request.AddHeader("PT_DOMAIN", "CORP");
        request.AddHeader("PT_USERNAME", "erin");
        try
        {
            assertEquals("alice", LoginNameFor(vpSSO, request, "2", null));
            assertEquals("bob", LoginNameFor(vpSSO, request, "3", null));
            assertEquals("CORP\\carl", LoginNameFor(vpSSO, request, "5", null));
            assertEquals("dora", LoginNameFor(vpSSO, request, "50", null));
            // The custom class is named only for vendor "100"; for the other vendors the
            // custom-class setting is null.
            assertEquals("CORP\\erin", LoginNameFor(vpSSO, request, "100", "com.lansadex.portaluiinfrastructure.sso.integrations.SSOTest"));
        }
        finally
        {
            // The config goes back first and the SSO pack after it, the same order LoginNameFor
            // uses.
            SSOIntegrator.StaticInitConfig(vpConfig);
            SSOIntegrator.StaticInitSSO(vpSSO);
        }
    }

    /**
     * Installs a config whose GetValue answers only the vendor and custom-class keys, with null
     * for every other key and null for a custom class that is not given. It then re-initialises
     * SSO from the shipped pack and reads the prefixed login name from the request.
     */
    private static String LoginNameFor(PTSSOVarPack vpSSO, XPRequest request, String strVendor, String strCustomClass)
    {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("AuthenticationSSOVendor", strVendor);
        settings.put("AuthenticationCustomSSOClass", strCustomClass);
        SSOIntegrator.StaticInitConfig(new PTConfigVarPack("java")
        {
            protected Object GetValue(String strKey)
            {
                return settings.get(strKey);
            }
        });
        SSOIntegrator.StaticInitSSO(vpSSO);
        return SSOIntegrator.GetLoginInfo(request).GetPrefixAndName();
    }

    // The SSO data for portlets carries the configured secure cookies of the request, no others.
    @Test
    void SSOInfoKeepsOnlyTheSecureCookies()
    {
        // Constructed and discarded; only the side effects of its construction matter here.
        new PortalClient();
        XPRequest request = new XPRequest("GET", SIGN_IN_URL);
        request.AddCookie(new XPCookie("SSOSESSION", "s1"));
        request.AddCookie(new XPCookie("PTSESSIONID", "p1"));

        // The second argument is null; the request holds two cookies.
        IPTSSOInfo info = SSOIntegrator.GetSSOInfo(request, null);

        assertNotNull(info);
        // Only SSOSESSION survives, with its value; PTSESSIONID is dropped.
        assertEquals(1, info.GetTotalNumCookies());
        assertEquals("SSOSESSION", info.GetCookieOfIndex(0).GetCookieName());
        assertEquals("s1", info.GetCookieOfIndex(0).GetCookieValue());
    }

    // A main server URL left as the "*" placeholder: in security mode 1 the SSO log-in goes to the
    // SSO base URL, not to "null...".
    @Test
    void PlaceholderMainServerURLKeepsTheSSOBaseURL() throws Exception
    {
        new PortalClient();
        VarPackManager vpm = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString()).GetVarPackManager();
        IVariablePackage vpShipped = vpm.GetVariablePackage("ConfigVarPack");
        // This pack replaces ConfigVarPack. It answers "1" for the security mode, "*" for the main
        // server URL, and null for every other key.
        vpm.AddVariablePackage(new PTConfigVarPack("java")
        {
            protected Object GetValue(String strKey)
            {
                return "SystemPropertiesSecurityMode".equals(strKey) ? "1" : "SystemPropertiesMainServerApplicationURL".equals(strKey) ? "*" : null;
            }
        });
        try
        {
            // The constructor is reached through reflection and setAccessible, so the instance is
            // built only after the replacement pack is in place.
            Constructor<SecurityConfigHelper> ctor = SecurityConfigHelper.class.getDeclaredConstructor();
            ctor.setAccessible(true);
            assertEquals(PTConfigHelper.GetSSOBaseURL(), ctor.newInstance().GetSSOAbsoluteURL());
        }
        finally
        {
            // Puts the shipped pack back under its ID, even when the assertion failed.
            vpm.AddVariablePackage(vpShipped);
        }
    }
}
