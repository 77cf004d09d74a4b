package com.lansadex.portaluiinfrastructure.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portalhost.PortalClient;
import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTPropertyFilterClauses;
import com.lansadex.server.IPTPropertyFilterStatement;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.pagecontrols.framework.PageMgr;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatetimepicker.JSDateTimePickerMgr;

// Q8: the advanced search form to an IPTFilter and back, and the filter editor's rows; on the
// portal's search page serving a request of maria's.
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
    void editorRowsKeepTheirDatePicker()
    {
        IPTFilter filter = FilterForm.BuildFilterFromForm(m_Space, Form("in_tx_compareval_1_1", "District"));
        FilterIterator iterator = new FilterIterator((IPTSession)m_Space.GetUserSession(), filter, m_Space);
        QueryCondition condition = iterator.MakeQueryCondition();
        iterator.GetNextClausePosition();
        iterator.GetNextStatementAndSetQC(null);
        iterator.GetNextStatementAndSetQC(null);
        PageMgr pageMgr = new PageMgr(AccessStyles.STANDARD, null, null, "", "");
        JSDateTimePickerMgr pickers = new JSDateTimePickerMgr(null, null, pageMgr);
        String strRow = condition.GetTableRow("adv", "1", "2", true, false, pickers, pageMgr, false).ToString();
        assertTrue(strRow.contains("<option value=\"101|7\" selected=\"selected\">Review Date</option>"), strRow);
        assertTrue(strRow.contains("name=\"in_tx_DPInput_adv_1_2\""), strRow);
        // the row drawn again (the page shown again) keeps the picker and what was typed into it
        Object picker = pickers.GetComponent("adv_1_2");
        condition.GetTableRow("adv", "1", "2", true, false, pickers, pageMgr, false);
        assertSame(picker, pickers.GetComponent("adv_1_2"));
    }
}
