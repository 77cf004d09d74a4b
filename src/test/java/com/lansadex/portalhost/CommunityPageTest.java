package com.lansadex.portalhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.web.XPRequest;
import com.lansadex.server.impl.memory.PTMemoryObject;
import com.lansadex.uiinfrastructure.interpreter.Interpreter;
import com.lansadex.uiinfrastructure.interpreter.RequestData;

// The host's community page through the layout service and the tag runtime, with
// the nav type's tabs above its body.
class CommunityPageTest
{
    private static final String COMMUNITY_PAGE = "space=CommunityPage&control=SetCommunity&CommunityID=1&PageID=0";

    @AfterEach
    void EndRequest()
    {
        PortalClient.EndRequest();
    }

    // tom's experience has layouts on: the base page's layout (web service 40) with its head
    // preprocessed, the host's tags rendered (an unknown tag as its comment) and the page's body
    // before </body>; maria's has them off: the page as without layouts.
    @Test
    void LayoutForTomNotForMaria()
    {
        String strHTML = PortalClient.LoggedIn("tom", "tom1").Get(COMMUNITY_PAGE).m_strHTML;
        assertTrue(strHTML.startsWith("<!DOCTYPE html>\n<html><head><pt:ptui.include pt:name=\"jsportlet\" pt:locale=\"en-us\"/>"
            + "<pt:standard.autojstransform pt:mainpage=\"true\"/><title>Base Page</title><pt:common.headincludes/></head><body>"
            + "<div id=\"hostbox1\"><h3>Welcome</h3><span id=\"hostgreeting2\" onclick=\"hostGreet(this)\">Hello, Tom!</span>"
            + "<!-- Tag greeting in library host used incorrectly: Missing required attribute name in tag greeting. --></div>"
            + "<!-- Could not find tag nosuch in library host. "), strHTML);
        assertTrue(strHTML.contains("all lowercase letters. --><div id=\"tabs\">"), strHTML);
        assertTrue(strHTML.contains("</div><div id=\"pt-page-1\"><h1>Intranet - Home</h1>"), strHTML);
        assertTrue(strHTML.endsWith("<p>Welcome to the intranet.</p></div></div></div></body></html>"), strHTML);

        String strMaria = PortalClient.LoggedIn("maria", "maria1").Get(COMMUNITY_PAGE).m_strHTML;
        assertTrue(strMaria.startsWith("<!DOCTYPE html>\n<html><head><title>Intranet - Home</title>"), strMaria);
        assertFalse(strMaria.contains("hostbox"), strMaria);
    }

    // The page-event plug-in the start registers drops the request's tag data after each page,
    // so a page shown again for the same request counts its unique IDs from 1 again.
    @Test
    void EachPageCountsItsUniqueIDsAnew()
    {
        RequestData rd = PortalClient.Request("CommunityPage", "tom", "tom1");
        XPRequest request = (XPRequest)rd.m_xpRequest;
        request.AddParameter("space", "CommunityPage");
        request.AddParameter("control", "SetCommunity");
        request.AddParameter("CommunityID", "1");
        for (int i = 0; i < 2; i++)
        {
            PortalResponse response = new PortalResponse();
            Interpreter.ProcessRequest(rd, response);
            assertTrue(response.GetHTML().contains("<div id=\"hostbox1\"><h3>Welcome</h3><span id=\"hostgreeting2\""), response.GetHTML());
        }
    }

    // A layout whose web service fails (experience 104 maps the base page to web service 2,
    // which has no markup): the page as without layouts, with the error the layout manager builds,
    // in full for an administrator.
    @Test
    void FailingLayoutShowsItsErrorToAnAdministrator()
    {
        PortalClient admin = new PortalClient();
        admin.SetHeader("X-Department", "Layout Check");
        admin.LogIn("administrator", "admin");
        PortalClient.Reply page = admin.Get(COMMUNITY_PAGE);
        assertEquals("The page layout could not be shown.: Layout with web service ID: 2 returned error code: -2147205114 and error message: "
            + "Web service 2 has no markup.", page.Find("<div id=\"error\">([^<]*)</div>"));
        assertTrue(page.m_strHTML.startsWith("<!DOCTYPE html>\n<html><head><title>Intranet - Home</title>"), page.m_strHTML);
    }

    // The loaded nav type names a view for the area above the body, so the tabs are written
    // there (and in no other area): right above the page's body, in tom's layout too.
    @Test
    void NavTypePutsTheTabsAboveTheBody()
    {
        String strHTML = PortalClient.LoggedIn("tom", "tom1").Get("space=CommunityPage&control=SetCommunity&CommunityID=3&PageID=0").m_strHTML;
        assertTrue(strHTML.contains("--><div id=\"tabs\"><span>Engineering Home</span></div><div id=\"pt-page-3\">"), strHTML);
        assertEquals(strHTML.indexOf("<div id=\"tabs\">"), strHTML.lastIndexOf("<div id=\"tabs\">"), strHTML);
    }

    // The tabs are a compound list of the community's pages: a link to each page but the one
    // shown; following a tab shows that page.
    @Test
    void TabsLinkTheCommunitysPages()
    {
        PortalClient maria = PortalClient.LoggedIn("maria", "maria1");
        PortalClient.Reply page = maria.Get(COMMUNITY_PAGE);
        String strTabs = page.Find("<body>(<div id=\"tabs\">.*?</div>)<div id=\"pt-page-1\">");
        assertTrue(strTabs.startsWith("<div id=\"tabs\"><span>Home</span><a href=\""), strTabs);
        assertTrue(strTabs.endsWith("&control=SetCommunity&CommunityID=1&PageID=2\">News</a></div>"), strTabs);
        page = maria.Follow(page, "<a href=\"([^\"]*)\">News</a>");
        assertTrue(page.m_strHTML.contains("&PageID=1\">Home</a><span>News</span></div><div id=\"pt-page-2\"><h1>Intranet - News</h1>"), page.m_strHTML);
    }

    // A portlet's help URL holding a quote stays inside the script string of its help link.
    @Test
    void HelpLinkKeepsTheURLInItsString()
    {
        PTMemoryObject notes = (PTMemoryObject)PortalClient.Session("administrator", "admin").GetWebServices().Open(20, false);
        notes.GetRecord().m_mapAttributes.put("info.PTC_I_GADGET_HELP_URL", "/help/o'neil.html");
        notes.Store();
        try
        {
            String strHTML = PortalClient.LoggedIn("maria", "maria1").Get(COMMUNITY_PAGE).m_strHTML;
            assertTrue(strHTML.contains("onclick=\"PTWindowUtil.openHelpWindow('/help/o\\u0027neil.html', '600', '600', true);return false;\""), strHTML);
        }
        finally
        {
            notes.GetRecord().m_mapAttributes.put("info.PTC_I_GADGET_HELP_URL", "/help/notes.html");
            notes.Store();
        }
    }
}
