package com.lansadex.portalhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.lansadex.server.impl.memory.PTMemoryRecord;
import com.lansadex.server.impl.memory.PTMemorySession;
import com.lansadex.server.impl.memory.PTMemoryStore;

// The portal's search page (space SearchResult) over the sample data, where ten objects of
// three types (4 documents, 3 folders, 3 portlets) hold "harbor" and two of them "lighthouse".
class SearchTest
{
    private final PortalClient m_Client = new PortalClient();
    private String m_strSpaceID;

    // A new search on a new search page, 4 results a page; then its page.
    private PortalClient.Reply Search(String strArgs)
    {
        m_Client.LogIn("maria", "maria1");
        PortalClient.Reply reply = m_Client.Get("space=SearchResult&control=searchstart&num=4&" + strArgs);
        m_strSpaceID = reply.Find("name=\"in_hi_spaceID\" id=\"in_hi_spaceID\" value=\"(\\d+)\"");
        return reply;
    }

    // A control of the same search page.
    private PortalClient.Reply Control(String strArgs)
    {
        return m_Client.Get("spaceID=" + m_strSpaceID + "&control=" + strArgs);
    }

    private static String Counts(PortalClient.Reply reply)
    {
        return reply.Find("<div id=\"counts\">([^<]*)</div>");
    }

    // The names of the results shown, in order.
    private static List<String> Names(PortalClient.Reply reply)
    {
        List<String> list = new ArrayList<String>();
        Matcher matcher = Pattern.compile("<a href=\"[^\"]*\">([^<]*)</a><br>").matcher(reply.m_strHTML);
        while (matcher.find())
        {
            list.add(matcher.group(1));
        }
        return list;
    }

    @Test
    void basicSearchWithOptionalSetting()
    {
        PortalClient.Reply first = Search("in_tx_query=harbor&in_hi_req_props=103");
        assertEquals("1-4 / 10", Counts(first));
        // a required setting (here the properties to return) travels with the search's links
        assertTrue(first.m_strHTML.contains("&r_props=103&"), first.m_strHTML);
        // the box's type select picks an optional setting group; the next search of the same
        // control has none, and "search again" must not bring the old one back
        PortalClient.Reply portlets = Control("searchstart&in_tx_query=harbor&in_se_sel_1=ClassID43&in_hi_opt_ClassID43_objtype=43");
        assertEquals(List.of("Harbor News", "Lighthouse Camera", "Tide Table"), Names(portlets));
        assertTrue(portlets.m_strHTML.contains("&in_hi_opt_a_objtype=43&in_se_sel_=a&in_tx_query=harbor\">Search again"), portlets.m_strHTML);
        PortalClient.Reply all = Control("searchstart&in_tx_query=harbor&num=4");
        assertEquals("1-4 / 10", Counts(all));
        assertFalse(all.m_strHTML.contains("in_se_sel_="), all.m_strHTML);
    }

    @Test
    void pageAndSort()
    {
        Search("in_tx_query=harbor");
        PortalClient.Reply page2 = Control("page&in_hi_key=/&first=5&num=4&order=0");
        assertEquals("5-8 / 10", Counts(page2));
        assertTrue(page2.m_strHTML.contains("first=1&num=4\">1-4</a>&nbsp;|&nbsp;5-8&nbsp;|&nbsp;<a "), page2.m_strHTML);
        // sorted by name, still the second page
        assertEquals(List.of("Harbor Photos", "Harbor Project", "Lighthouse Camera", "Lighthouse Survey"), Names(Control("orderby&in_hi_key=/&order=1")));
        // newest first, still the second page: documents by their dates, then the folders by their creation dates
        assertEquals(List.of("Harbor Master Plan", "Quay Inspection", "Lighthouse Survey", "Harbor Photos"), Names(Control("orderby&in_hi_key=/&order=-4")));
    }

    @Test
    void regroupByTypeAndFewResults()
    {
        Search("in_tx_query=harbor");
        PortalClient.Reply byType = Control("reorganization&in_hi_key=/&in_se_OrganizationMenu=subtype");
        // the groups with results on this page: 1 of 4 documents, 2 of 3 folders, 1 of 3 portlets
        assertTrue(byType.m_strHTML.matches("(?s).*:296:en\\]</b>  \\(\\[ptmsgs_portalbrowsingmsgs:831:en\\] 1 4.*:297:en\\]</b>  \\(\\[ptmsgs_portalbrowsingmsgs:831:en\\] 2 3.*"),
            byType.m_strHTML);
        // fewer than 6 results: no "organize by" at the top level, but below it
        assertFalse(Search("in_tx_query=lighthouse").m_strHTML.contains("in_se_OrganizationMenu"));
        assertTrue(Control("swr&in_hi_key=/&in_tx_swrquery=survey").m_strHTML.contains("in_se_OrganizationMenu"));
    }

    @Test
    void drillIntoGroupAfterRegroupAndBack()
    {
        // grouped by folder first, regrouped by type, then drilled into the folders
        Search("in_tx_query=harbor&in_hi_req_groupby=ancestors");
        Control("reorganization&in_hi_key=/ancestors&in_se_OrganizationMenu=subtype");
        PortalClient.Reply folders = Control("drill&in_hi_key=/subtype&ddgroupby=subtype&ddcat=1");
        assertEquals(200, folders.m_nStatus, folders.m_strHTML);
        assertEquals(List.of("Harbor Maps", "Harbor Photos", "Harbor Project"), Names(folders));
        // the drill-down menu lists the groups of the page it came from
        assertEquals("/subtype", folders.Find("<form id=\"Drilldown\".*?name=\"in_hi_key\" id=\"in_hi_key\" value=\"([^\"]*)\""));
        assertEquals("restorekey=%2Fsubtype\">*</a>", folders.Find("(restorekey=[^\"]*\">\\*</a>)"));
        assertEquals("1-4 / 10", Counts(Control("crumb&in_hi_key=/subtype.1/subtype&restorekey=/subtype")));
        // a key of no page of this search is refused, the page stays
        assertEquals("1-4 / 10", Counts(Control("drill&in_hi_key=/ancestors.3/subtype&ddgroupby=subtype&ddcat=0")));
    }

    @Test
    void typeFilter()
    {
        Search("in_tx_query=harbor");
        assertEquals(List.of("Harbor News", "Lighthouse Camera", "Tide Table"), Names(Control("typefilter&in_hi_key=/&filterId=43")));
        assertEquals("1-4 / 4", Counts(Control("typefilter&in_hi_key=/&filterId=10000")));
        assertEquals("1-4 / 10", Counts(Control("typefilter&in_hi_key=/&filterId=-1")));
    }

    @Test
    void reconstructFromLinkArguments()
    {
        m_Client.LogIn("maria", "maria1");
        // a search page that does not hold the search rebuilds it from the r_ arguments
        assertEquals("5-8 / 10", Counts(m_Client.Get("space=SearchResult&control=page&in_hi_key=/&r_in_tx_query=harbor&r_page=4&first=5&num=4&order=0")));
        // without them it cannot
        assertTrue(m_Client.Get("space=SearchResult&control=reconstruct&in_hi_key=/").m_strHTML.contains("[ptmsgs_portalinfrastructure:202:en]"));
    }

    @Test
    void advancedSearchOnAProperty()
    {
        PortalClient.Reply reply = Search("in_ra_topoperator=and&in_tx_fulltext=harbor&in_hi_totalgroups=1&in_hi_depth_1=0&in_ra_groupoperator_1=and"
            + "&in_hi_revealed_1=1&in_se_PropSelect_1_1=103%7C8&in_se_OpText_1_1=7&in_tx_compareval_1_1=district");
        assertEquals(List.of("Quay Inspection"), Names(reply));
        // "search again" carries the filter form's fields
        assertTrue(reply.m_strHTML.contains("&in_se_PropSelect_1_1=103%7C8&in_se_OpText_1_1=7&in_tx_compareval_1_1=district&"), reply.m_strHTML);
    }

    @Test
    void bestBetKeywords()
    {
        m_Client.LogIn("maria", "maria1");
        // a best bet on a web service opens it through the gateway
        m_Client.m_bFollowRedirects = false;
        assertEquals("http://localhost:8080/portal/server.pt/gw/ws2/http;/localhost;8081/cams/harbor",
            m_Client.Get("space=Opener&control=Opener&tbb=harbor_webcam").m_strLocation);
        // a Collab best bet with a positive ID opens a portlet through the gateway
        PTMemoryRecord bet = new PTMemoryRecord();
        bet.m_nClassID = PTMemoryStore.CLASS_KEYWORD;
        bet.m_strName = "harbor works";
        bet.m_mapAttributes.putAll(Map.of("app", "collab", "title", "Harbor Works", "urlprefix", "http://localhost:8082/collab/", "url", "project/4", "ws", "4"));
        ((PTMemorySession)PortalClient.Session("maria", "maria1")).GetStore().PutRecord(bet);
        assertEquals("http://localhost:8080/portal/server.pt/gw/pt4/http;/localhost;8082/collab/project/4",
            m_Client.Get("space=Opener&control=Opener&tbb=harbor_works").m_strLocation);
        // the best bet comes first, in bold
        m_Client.m_bFollowRedirects = true;
        assertTrue(Search("in_tx_query=harbor%20plan&in_hi_req_bbs=1").m_strHTML.contains("<b><a href=\"http://localhost:8080/portal/server.pt/doc/5/harbor_master_plan\">"));
    }

    @Test
    void queryEndingInAnOperator()
    {
        PortalClient.Reply reply = Search("in_tx_query=harbor%20AND");
        assertEquals("[ptmsgs_portalinfrastructure:455:en]", reply.Find("<div id=\"searchmessage\">([^<]*)</div>"));
        assertFalse(reply.m_strHTML.contains("id=\"counts\""));
    }

    @Test
    void searchWithinResultsAndRefresh()
    {
        Search("in_tx_query=harbor");
        PortalClient.Reply within = Control("swr&in_hi_key=/&in_tx_swrquery=lighthouse");
        assertEquals(List.of("Lighthouse Camera", "Lighthouse Survey"), Names(within));
        assertTrue(within.m_strHTML.contains("<div id=\"breadcrumbs\"><a ") && within.m_strHTML.contains("restorekey=%2F\">*</a> &gt; lighthouse</div>"),
            within.m_strHTML);
        assertEquals("1-2 / 2", Counts(Control("refresh&in_hi_key=/swr1/")));
    }
}
