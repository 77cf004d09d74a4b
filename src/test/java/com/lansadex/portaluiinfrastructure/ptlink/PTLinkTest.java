/*
 * Builds link objects directly from a display name and their parts, then compares GetFullURL and
 * GetData with literal expected strings. The log-in test instead reads the redirect a fresh client
 * gets after logging in as tom. EndRequest closes the portal request after each test.
 */
package com.lansadex.portaluiinfrastructure.ptlink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tags.TagTestSupport;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

// Link objects give the URL and the data their values describe.
class PTLinkTest
{
    private static final String BASE = PortalClient.BASE_URL;

    @AfterEach
    void EndRequest()
    {
        PortalClient.EndRequest();
    }

    @Test
    void landingAfterLogInIsTheExperiencesFriendlyURL()
    {
        // tom lands on community 3's friendly path, not on a space query.
        assertEquals(BASE + "/community/engineering/3", new PortalClient().LogIn("tom", "tom1").m_strLocation);
    }

    @Test
    void linksDescribeTheirURL()
    {
        AActivitySpace space = TagTestSupport.RequestSpace("maria", "maria1");

        CommonOpenerFriendlyURL friendly = new CommonOpenerFriendlyURL("Policies", 17, 2, space);
        // Given a name, the common opener link is the same friendly path the opener helpers build
        // for folder 2.
        assertEquals(BASE + "/kd/policies/2", friendly.GetFullURL());

        CommonOpenerOpenObjIDURL open = new CommonOpenerOpenObjIDURL("Edit", 17, 2, 1, space);
        open.AddControlParameter("DirMode", 1);
        // An added parameter goes after the built arguments with a trailing "&". userID=3 is the
        // space's user.
        assertEquals(BASE + "?space=Opener&control=Opener&mode=1&userID=3&open=17&objID=2&DirMode=1&", open.GetFullURL());

        CommonOpenerOpenASURL as = new CommonOpenerOpenASURL("Search", BASE + "?", "SearchResult", 3);
        // Built from an explicit base ending in "?" with mode -1; with no control parameter added,
        // the URL has no trailing "&".
        assertEquals(BASE + "?space=Opener&control=Opener&mode=-1&userID=3&asname=SearchResult", as.GetFullURL());
    }

    @Test
    void fullURLJoinsQueryAndParameters()
    {
        FullURL url = new FullURL("Travel", "/docs/view?id=1");
        // With no control parameter, the URL comes back exactly as given.
        assertEquals("/docs/view?id=1", url.GetFullURL());
        url.AddControlParameter("q", "travel policy");
        // The value is form-encoded, so its space becomes "+". It is joined to the existing query
        // with "&" and also followed by "&".
        assertEquals("/docs/view?id=1&q=travel+policy&", url.GetFullURL());
        // GetData splits at the "?": baseurl is the part before it, uri the query after it, and
        // params the added parameters without the trailing "&".
        assertEquals("/docs/view id=1 q=travel+policy", url.GetData("baseurl") + " " + url.GetData("uri") + " " + url.GetData("params"));
        FullURL bare = new FullURL("Docs", "/docs");
        bare.AddControlParameter("page", 2);
        // With no query in the URL, the first parameter starts one with "?".
        assertEquals("/docs?page=2&", bare.GetFullURL());
        // a query that holds a "?" is kept whole; no control parameter gives empty params
        FullURL back = new FullURL("Back", "/docs/view?back=/portal/server.pt?space=Dir");
        assertEquals("/docs/view?back=/portal/server.pt?space=Dir", back.GetFullURL());
        assertEquals("", back.GetData("params"));
    }
}
