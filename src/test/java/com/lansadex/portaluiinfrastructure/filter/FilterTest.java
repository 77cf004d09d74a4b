package com.lansadex.portaluiinfrastructure.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portalhost.PortalClient;
import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTPropertyFilterClauses;
import com.lansadex.server.IPTPropertyFilterStatement;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

// The advanced search form to an IPTFilter and back, on the portal's search page serving a
// request of maria's, and the filter editor on that page.
class FilterTest
{
    private final AActivitySpace m_Space;

    FilterTest()
    {
        PortalClient.Request("SearchResult", "maria", "maria1");
        m_Space = AActivitySpace.CreateSpace("SearchResult", null, null);
    }

    @AfterEach
    void EndRequest()
    {
        PortalClient.EndRequest();
    }

    // One group of two statements: Location (103, text) and Review Date (101, a date).
    private static XPHashtable Form(String... astrMore)
    {
        XPHashtable form = new XPHashtable();
        String[] astrFields = { "in_ra_topoperator", "and", "in_tx_fulltext", "harbor", "in_hi_totalgroups", "1", "in_hi_depth_1", "0",
            "in_ra_groupoperator_1", "or", "in_hi_revealed_1", "2", "in_se_PropSelect_1_1", "103|8", "in_se_OpText_1_1", "7",
            "in_se_PropSelect_1_2", "101|7", "in_se_OpDate_1_2", "4", "in_tx_comparedate_1_2", "1719705600000" };
        for (int i = 0; i < astrFields.length; i += 2)
        {
            form.PutElement(astrFields[i], new String[] { astrFields[i + 1] });
        }
        for (int i = 0; i < astrMore.length; i += 2)
        {
            form.PutElement(astrMore[i], new String[] { astrMore[i + 1] });
        }
        return form;
    }

    @Test
    void formToFilterAndBack()
    {
        IPTFilter filter = FilterForm.BuildFilterFromForm(m_Space, Form("in_tx_compareval_1_1", "District"));
        IPTPropertyFilterClauses clause = (IPTPropertyFilterClauses)filter.GetPropertyFilter();
        assertEquals("harbor 1 2 2", filter.GetSearchString() + " " + filter.GetOperator() + " " + clause.GetOperator() + " " + clause.GetCount());
        XPHashtable args = new XPHashtable();
        assertTrue(FilterForm.EncodeFilterAsControlArgs((IPTSession)m_Space.GetUserSession(), m_Space, filter, args));
        assertEquals("District 1719705600000 or 2", ((String[])args.GetElement("in_tx_compareval_1_1"))[0] + " " + ((String[])args.GetElement("in_tx_comparedate_1_2"))[0]
            + " " + ((String[])args.GetElement("in_ra_groupoperator_1"))[0] + " " + ((String[])args.GetElement("in_hi_revealed_1"))[0]);
    }

    @Test
    void addStatementAfterSkippedBlank()
    {
        // the blank first statement is dropped; the new one follows the kept one
        IPTFilter filter = FilterForm.BuildFilterFromForm(m_Space, Form("in_hi_ignoreblanks", "ignore", "in_hi_groupaction", "ADDSTMT", "in_hi_activeclause", "1"));
        IPTPropertyFilterClauses clause = (IPTPropertyFilterClauses)filter.GetPropertyFilter();
        assertEquals(2, clause.GetCount());
        assertEquals("101 1", ((IPTPropertyFilterStatement)clause.GetItem(0)).GetOperand() + " " + ((IPTPropertyFilterStatement)clause.GetItem(1)).GetOperand());
    }

    @Test
    void filterEditorOnTheSearchPage()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        // a new advanced search: one group with one blank row
        PortalClient.Reply page = client.Get("space=SearchResult");
        assertTrue(page.m_strHTML.contains("<select name=\"in_se_PropSelect_1_1\""), page.m_strHTML);
        String strSpaceID = page.Find("name=\"in_hi_spaceID\" id=\"in_hi_spaceID\" value=\"(\\d+)\"");
        // Description contains "harbor" OR Name contains "travel" OR (Location contains "district" AND Name contains "quay")
        String[] astrForm = { "in_hi_spaceID", strSpaceID, "in_hi_control", "advancedstart", "num", "20", "in_ra_topoperator", "and", "in_hi_totalgroups", "2",
            "in_hi_depth_1", "0", "in_ra_groupoperator_1", "or", "in_hi_revealed_1", "2", "in_se_PropSelect_1_1", "2|8", "in_se_OpText_1_1", "7",
            "in_tx_compareval_1_1", "harbor", "in_se_PropSelect_1_2", "1|8", "in_se_OpText_1_2", "7", "in_tx_compareval_1_2", "travel",
            "in_hi_depth_2", "1", "in_ra_groupoperator_2", "and", "in_hi_revealed_2", "2", "in_se_PropSelect_2_1", "103|8", "in_se_OpText_2_1", "7",
            "in_tx_compareval_2_1", "district", "in_se_PropSelect_2_2", "1|8", "in_se_OpText_2_2", "7", "in_tx_compareval_2_2", "quay" };
        PortalClient.Reply reply = client.Post("", astrForm);
        assertEquals("1-11 / 11", reply.Find("<div id=\"counts\">([^<]*)</div>"));
        assertTrue(reply.m_strHTML.contains(">Travel Policy</a>") && reply.m_strHTML.contains(">Quay Inspection</a>"), reply.m_strHTML);
        // the editor shown with the results holds the filter
        assertTrue(reply.m_strHTML.matches("(?s).*name=\"in_hi_depth_2\" id=\"in_hi_depth_2\" value=\"1\".*name=\"in_ra_groupoperator_1\" value=\"or\" checked.*value=\"travel\""
            + ".*<option value=\"103\\|8\" selected=\"selected\">Location</option>.*value=\"quay\".*"), reply.m_strHTML);
        // a word for a number: the row shows why
        astrForm[17] = "102|3";
        astrForm[21] = "twelve";
        assertTrue(client.Post("", astrForm).m_strHTML.contains("value=\"twelve\"></td><td nowrap=\"nowrap\"><span class=\"alert-error-text\">[ptmsgs_portalinfrastructure:44:en]"));
        // a value with an apostrophe reaches the row's group chooser as an escaped script string
        astrForm[17] = "2|8";
        astrForm[21] = "O'Neil";
        assertTrue(client.Post("", astrForm).m_strHTML.contains("onclick=\"OpenGroupChooser(2, '1|1', 2, 'O\\u0027Neil'); return false;\""));
    }

    @Test
    void filterEditorWithSixtyStatements()
    {
        // a group of more than 50 statements is searched and shown in the editor, up to its last row
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        String strSpaceID = client.Get("space=SearchResult").Find("name=\"in_hi_spaceID\" id=\"in_hi_spaceID\" value=\"(\\d+)\"");
        List<String> listForm = new ArrayList<String>(List.of("in_hi_spaceID", strSpaceID, "in_hi_control", "advancedstart", "num", "20", "in_ra_topoperator", "and",
            "in_hi_totalgroups", "1", "in_hi_depth_1", "0", "in_ra_groupoperator_1", "or", "in_hi_revealed_1", "60"));
        for (int i = 1; i <= 60; i++)
        {
            listForm.addAll(List.of("in_se_PropSelect_1_" + i, "1|8", "in_se_OpText_1_" + i, "7", "in_tx_compareval_1_" + i, (60 == i) ? "quay" : "pier"));
        }
        PortalClient.Reply reply = client.Post("", listForm.toArray(new String[0]));
        assertEquals("1-1 / 1", reply.Find("<div id=\"counts\">([^<]*)</div>"), reply.m_strHTML);
        assertTrue(reply.m_strHTML.contains("name=\"in_tx_compareval_1_60\" class=\"form-textbox-text\" size=\"40\" value=\"quay\""), reply.m_strHTML);
    }
}
