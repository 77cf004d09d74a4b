/*
 * Checks GatewayHelpers' URL builders against fixed strings. It covers the friendly path encoding
 * of a target URL, the match between friendly and regular gateway URLs built from the same
 * numbers, and the gateway entries of the state object AppDataObjectFactory gives a portlet in
 * maria's request.
 */
package com.lansadex.portaluiinfrastructure.statichelpers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.helpers.AppDataObjectFactory;
import com.lansadex.portaluiinfrastructure.tags.TagTestSupport;
import com.lansadex.server.IPTState;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

// Gateway URLs in their regular (PTARGS) and friendly forms, and the state object a portlet
// gets.
class GatewayHelpersTest
{
    private static final String BASE = PortalClient.BASE_URL;

    // GatewayHelpers reads the friendly gateway keyword once, when loaded: after the warm-up.
    @BeforeAll
    static void WarmUp()
    {
        // The client itself is dropped; only creating it matters, so the portal is set up before
        // any GatewayHelpers call.
        new PortalClient();
    }

    @AfterEach
    void EndRequest()
    {
        PortalClient.EndRequest();
    }

    @Test
    void gatewayPathComesBackWhenDecoded()
    {
        // In the target, "://" becomes ";/" and ":" becomes ";", a ";" already in the path becomes
        // %3B and "%" becomes %25, while the query stays as it is.
        String strPath = GatewayHelpers.CreateGatewayFriendlyURL("http://news.example:8081/a;b/c%20d?x=1");
        assertEquals("http;/news.example;8081/a%3Bb/c%2520d?x=1", strPath);
        // the gateway reads it back: ";/" and ";" are "://" and ":", then the path is URL-decoded
        assertEquals("http://news.example:8081/a;b/c%20d", URLDecoder.decode(strPath.substring(0, strPath.indexOf('?')).replace(";/", "://").replace(";", ":"), StandardCharsets.UTF_8));
    }

    @Test
    void friendlyAndRegularFormsNameTheSameTarget()
    {
        // The base's own query is dropped. The friendly form carries 3, 2, 1 and 2 in its first
        // segment, while the regular form below lists all six numbers after PTARGS in the order 3,
        // 0, 2, 1, 2, 47.
        String strFriendly = GatewayHelpers.ConstructGatewayURL(BASE + "?space=Opener", 2, 1, 2, 3, 47, 0, "http://localhost:8081/news;today");
        assertEquals(BASE + "/gw/r3_ws2_c1_p2/http;/localhost;8081/news%3Btoday", strFriendly);
        // Converting the friendly URL with keyword gw yields the same string as building the
        // regular URL directly.
        assertEquals(GatewayHelpers.ConstructRegularGatewayURL(BASE, 2, 1, 2, 3, 47, 0, "http://localhost:8081/news;today"),
            GatewayHelpers.ConvertToRegularGatewayURL(strFriendly, "gw"));
        assertEquals(BASE + "/gateway/PTARGS_3_0_2_1_2_47/http;/localhost;8081/news%3Btoday", GatewayHelpers.ConvertToRegularGatewayURL(strFriendly, "gw"));
    }

    @Test
    void portletStateNamesItsGatewayURLs()
    {
        AActivitySpace space = TagTestSupport.RequestSpace("maria", "maria1");

        IPTState state = AppDataObjectFactory.GetInstance().GetAppDataObject(1, 2, 1, BASE + "?space=CommunityPage", space);
        assertEquals("1 2 1 gw", state.GetAsString("COMMUNITY_ID") + " " + state.GetAsString("PAGE_ID") + " " + state.GetAsString("CAN_SET_PERSONAL")
            + " " + state.GetAsString("FRIENDLY_GATEWAY_KEYWORD"));
        assertEquals(BASE + "/gw/r17/a?b=c&", state.GetAsString("RETURN_URI"));
        // the settings put the user (maria, 3) into the gateway URLs
        assertEquals(BASE + "/gateway/PTARGS_1_3_", state.GetAsString("GATEWAY_URI"));
        assertEquals(BASE + "/gw/r1_u3", state.GetAsString("FRIENDLY_GATEWAY_URI"));
        assertEquals(BASE + "/gateway/PTARGS_6_3_", state.GetAsString("REFRESH_URL"));
    }
}
