/*
 * Drives the portal over HTTP as maria with redirects left unfollowed, so each friendly path's
 * answer is read from the Location header instead of a followed page. The Open helper trims that
 * location to its query, so each case compares only the target space and its arguments. Two tests
 * construct a bare PortalClient, without logging in, before using the parser manager or the
 * gateway filter. EndRequest runs after each test.
 */
package com.lansadex.portaluiinfrastructure.friendlyurl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tags.TagTestSupport;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

// Friendly URLs built through the class-type descriptors with the keywords of FriendlyURLs.xml,
// and resolved back to their objects when a browser asks for them.
class FriendlyURLTest
{
    private static final String BASE = PortalClient.BASE_URL;

    @AfterEach
    void EndRequest()
    {
        PortalClient.EndRequest();
    }

    // Where the portal sends the browser that asks for the friendly path, from the target space on.
    private static String Open(PortalClient client, String strPath)
    {
        // With redirects off, m_strLocation is the portal's redirect target. If it held no
        // "?space=", indexOf would give -1 and substring would throw, failing the test.
        String strLocation = client.Send("GET", BASE + strPath, null).m_strLocation;
        // Dropping parentspaceID and its digits lets the expected strings leave that number out.
        return strLocation.substring(strLocation.indexOf("?space=")).replaceAll("&parentspaceID=\\d+", "");
    }

    @Test
    void builtURLsLeadBackToTheirObjects()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        client.m_bFollowRedirects = false;
        // Gives GetFriendlyURL the space, for maria, in whose context it builds each URL.
        AActivitySpace space = TagTestSupport.RequestSpace("maria", "maria1");

        // Each row holds the class ID, object ID, object name (null where none is passed), child
        // ID, expected friendly path and expected redirect query. In the last row, user 3 named
        // Maria Lopez with child page 20 gives /user/maria_lopez/3/%C3%BCber_mich/20, with the
        // page name URL-encoded. That path resolves to community 2's page 20 with ProfileID=3.
        String[][] aCases = {
            {"512", "1", null, "0", "/community/intranet/1", "?space=CommunityPage&cached=true&control=SetCommunity&CommunityID=1&PageID=0"},
            {"514", "2", null, "0", "/community/intranet/1/news", "?space=CommunityPage&cached=true&control=SetCommunity&CommunityID=1&PageID=2"},
            {"17", "2", null, "0", "/kd/policies/2", "?space=Dir&cached=true&control=OpenSubFolder&DirMode=1&subfolderID=2"},
            {"18", "2", null, "0", "/doc/2/employee_handbook", "?space=OpenDoc&cached=true&control=OpenDoc&page=OpenDoc&cardID=2"},
            {"518", "4", null, "0", "/mypage/my_page/4", "?space=MyPage&cached=true&control=SetPage&PageID=4"},
            {"1", "3", "Maria Lopez", "20", "/user/maria_lopez/3/%C3%BCber_mich/20",
                "?space=CommunityPage&cached=true&control=SetCommunity&CommunityID=2&PageID=20&ProfileID=3"}};
        for (String[] aCase : aCases)
        {
            // The constructor takes the class ID, then the name, then the object ID, so aCase[2]
            // is passed before aCase[1].
            FriendlyURL url = new FriendlyURL(Integer.parseInt(aCase[0]), aCase[2], Integer.parseInt(aCase[1]));
            url.SetChildId(Integer.parseInt(aCase[3]));
            // The built path must match exactly and must then lead back to its object, so each row
            // checks both directions.
            assertEquals(aCase[4], url.GetFriendlyURL(space));
            assertEquals(aCase[5], Open(client, aCase[4]));
        }
    }

    @Test
    void namesAloneAreLookedUp()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        client.m_bFollowRedirects = false;
        // Without the trailing ID the name alone is looked up: /kd/policies finds folder 2, the
        // same target as /kd/policies/2.
        assertEquals("?space=Dir&cached=true&control=OpenSubFolder&DirMode=1&subfolderID=2", Open(client, "/kd/policies"));
        assertEquals("?space=CommunityPage&cached=true&control=SetCommunity&CommunityID=3&PageID=3", Open(client, "/community/engineering/engineering_home"));
        // the page name is URL-decoded like the other names
        assertEquals("?space=CommunityPage&cached=true&control=SetCommunity&CommunityID=2&PageID=20&ProfileID=3", Open(client, "/user/maria_lopez/%C3%BCber_mich"));
        // An unknown community name falls back to an advanced search for that name, limited to
        // object type 512.
        assertEquals("?space=SearchResult&control=advancedstart&in_tx_query=nosuch&in_hi_req_objtype=512", Open(client, "/community/nosuch"));
        assertEquals("?space=SearchResult&control=bannerstart&in_tx_query=harbor", Open(client, "/search?q=harbor"));
        // The q parameter is accepted in either case.
        assertEquals("?space=SearchResult&control=bannerstart&in_tx_query=harbor", Open(client, "/search?Q=harbor"));
        // A first segment that is no known keyword is refused with 403 instead of redirected.
        assertEquals(403, client.Send("GET", BASE + "/nosuch/thing", null).m_nStatus);
    }

    @Test
    void keywordFoundIsKeptWhenTheNameIsNoSubKeyword()
    {
        new PortalClient();
        // The gw keyword picks the parser. Because "anything" is no sub-keyword of gw, the class
        // ID stays -1 and the segment is kept as the object name.
        IFriendlyURLParser parser = FriendlyURLParserManager.getInstance().GetParser(new XPStringTokenizer("gw/anything", "/", false));
        assertEquals("-1", parser.GetClassId());
        assertEquals("anything", parser.GetObjectName(false));
    }

    @Test
    void gatewayFilterRewritesAFriendlyGatewayURL()
    {
        // the filter hands the gateway the regular gateway URL
        PortalClient.Reply reply = new PortalClient().Send("GET", BASE + "/gw/ws1_c3/news/today?x=1", null);
        // Only the gw/ws1_c3 segment is replaced by the regular gateway prefix; the rest of the
        // path and the query pass through unchanged.
        assertTrue(reply.m_strHTML.contains(BASE + "/gateway/PTARGS_0_0_1_3_0_47/news/today?x=1"), reply.m_strHTML);
    }
}
