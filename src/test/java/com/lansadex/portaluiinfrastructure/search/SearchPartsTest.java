/*
 * Runs the search page code with no browser, inside a request opened for maria in the constructor
 * and ended after each test. One test checks the hidden fields of a built search form. One feeds
 * bad queries to the session's search request and checks how SearchUIUtility maps each error to an
 * exception and message key. One checks the pagination text of a rendered results page.
 */
package com.lansadex.portaluiinfrastructure.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portalhost.PortalClient;
import com.lansadex.portalhost.PortalResponse;
import com.lansadex.portaluiinfrastructure.search.exceptions.EmptyQueryException;
import com.lansadex.portaluiinfrastructure.search.exceptions.EndsInOperatorsException;
import com.lansadex.portaluiinfrastructure.search.exceptions.Error6321Exception;
import com.lansadex.portaluiinfrastructure.search.exceptions.InappropriateOperatorException;
import com.lansadex.portaluiinfrastructure.search.exceptions.InsufficientWildcardCharactersException;
import com.lansadex.portaluiinfrastructure.search.exceptions.NoSearchServerException;
import com.lansadex.portaluiinfrastructure.search.exceptions.SocketTimeoutException;
import com.lansadex.portaluiinfrastructure.search.exceptions.TooManyRightParensException;
import com.lansadex.portaluiinfrastructure.search.exceptions.TwoOperatorsException;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.statichelpers.PersonalSettingsHelper;

// The search box's settings, the search server's errors as the page shows them, and the
// accessible pagination; on the portal's search page serving a request of maria's.
class SearchPartsTest
{
    private final RequestData m_Request;
    private final AActivitySpace m_Space;

    /**
     * JUnit creates a new instance for every test method by default, so each test gets its own
     * request and space, and EndRequest below closes that request after the test.
     */
    SearchPartsTest()
    {
        m_Request = PortalClient.Request("SearchResult", "maria", "maria1");
        m_Space = AActivitySpace.CreateSpace("SearchResult", null, null);
    }

    @AfterEach
    void EndRequest()
    {
        PortalClient.EndRequest();
    }

    @Test
    void boxCarriesRequiredSettings()
    {
        SearchSettingCollection settings = new SearchSettingCollection();
        settings.add(17, new int[] { 18, 43 });
        settings.add(40, new int[] { 103 });
        SearchFormFactory factory = new SearchFormFactory("box", "box", m_Space);
        factory.AddRequiredSettings(settings);
        String strForm = factory.GetForm().ToString();
        // The closing quote right after 43 means this field's value is exactly 43, not a list
        // holding 18 and 43.
        assertTrue(strForm.contains("name=\"in_hi_req_objtype\" id=\"in_hi_req_objtype\" value=\"43\""), strForm);
        assertTrue(strForm.contains("name=\"in_hi_req_props\" id=\"in_hi_req_props\" value=\"103\""), strForm);
    }

    @Test
    void serverErrorsBecomeSearchExceptions()
    {
        // Each row holds the query, the exception type it must map to, and a message key to check,
        // where 0 skips the message check; only the trailing-operator case checks its key.
        Object[][] aCases = {
            { "harbor AND", EndsInOperatorsException.class, 455 }, { "AND harbor", InappropriateOperatorException.class, 0 },
            { "harbor AND OR tide", TwoOperatorsException.class, 0 }, { "ha*", InsufficientWildcardCharactersException.class, 0 },
            { "(harbor))", TooManyRightParensException.class, 0 }, { " ", EmptyQueryException.class, 0 } };
        for (Object[] aCase : aCases)
        {
            try
            {
                ((IPTSession)m_Space.GetUserSession()).GetSearchRequest().CreateBasicQuery((String)aCase[0], null);
                // AssertionError is an Error, not a RuntimeException, so the catch below does not
                // swallow it, and a query that raises no error fails the test.
                throw new AssertionError("no error for " + aCase[0]);
            }
            catch (RuntimeException e)
            {
                SearchExecutionException mapped = SearchUIUtility.GetI18NException(e, m_Space);
                assertEquals(aCase[1], mapped.getClass(), (String)aCase[0]);
                assertTrue(0 == (Integer)aCase[2] || mapped.GetMessage().equals("[ptmsgs_portalinfrastructure:" + aCase[2] + ":en]"), mapped.GetMessage());
            }
        }
        // a message names the fault when no type does; anything else is error 6321
        assertEquals(NoSearchServerException.class, SearchUIUtility.GetI18NException(new RuntimeException("Working server list is empty"), m_Space).getClass());
        assertEquals(SocketTimeoutException.class, SearchUIUtility.GetI18NException(new RuntimeException("read: SOCKET_TIMEOUT"), m_Space).getClass());
        SearchExecutionException other = SearchUIUtility.GetI18NException(new IllegalStateException("disk full"), m_Space);
        assertEquals("[ptmsgs_portalinfrastructure:344:en]", other.GetMessage());
        assertTrue(((Error6321Exception)other).GetComment().ToString().contains("disk full"));
    }

    @Test
    void accessiblePagination()
    {
        // an accessible access style: page 2 of 3 shows "previous", "next", then the pages
        PersonalSettingsHelper.SetPersonalSettingValue("strAccessStyle", "1", m_Request.m_smSandbox);
        // The search asks for 4 results per page; the page control then jumps to first=5, which is
        // page 2 because page 1 holds results 1 to 4.
        m_Space.ExecuteControl("searchstart", Args("in_tx_query", "harbor", "num", "4"), null);
        m_Space.ExecuteControl("page", Args("in_hi_key", "/", "first", "5", "num", "4", "order", "0"), null);
        PortalResponse page = new PortalResponse();
        m_Space.DisplayPage(null, page);
        // Each link's href is cut down to its first value, so a link to first=9 reads as <a 9> and
        // the assertion need not spell out the full URL.
        String strPages = page.GetHTML().replaceAll("<a href=\"[^\"]*first=(\\d+)&num=4\">", "<a $1>");
        // Previous points to first=1 and next to first=9, pages 1 and 3; the current page 2 is
        // plain text, not a link.
        assertTrue(strPages.contains("<span>[ptmsgs_portalinfrastructure:492:en] 2  <a 1>[ptmsgs_portalinfrastructure:494:en]</a>.  <a 9>"
            + "[ptmsgs_portalinfrastructure:493:en]</a>.  [ptmsgs_portalinfrastructure:495:en] <a 1>1</a>, 2, <a 9>3</a>.</span>"), strPages);
    }

    /**
     * Builds control arguments from alternating names and values, each value wrapped in a
     * one-element array; an odd count of strings throws on the missing last value.
     */
    private static XPHashtable Args(String... astrNamesAndValues)
    {
        XPHashtable args = new XPHashtable();
        for (int i = 0; i < astrNamesAndValues.length; i += 2)
        {
            args.PutElement(astrNamesAndValues[i], new String[] { astrNamesAndValues[i + 1] });
        }
        return args;
    }
}
