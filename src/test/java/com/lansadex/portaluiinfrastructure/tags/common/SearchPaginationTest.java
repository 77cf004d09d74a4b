/*
 * Checks the figures SearchPaginationHelper derives from a search result model: the totals and
 * range on the main data object, the previous and next links, and one data object per page. Result
 * fakes the model with a dynamic proxy, and URLS builds links from only the sort order and first
 * item, so every expected value can be worked out by hand.
 */
package com.lansadex.portaluiinfrastructure.tags.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.portaluiinfrastructure.search.ISearchResultModelRO;
import com.lansadex.portaluiinfrastructure.tags.data.IDataObject;

// The page data a pagination tag gets for a search result.
class SearchPaginationTest
{
    // A result of nTotal items, 10 a page, showing the page that starts at nFirst.
    private static ISearchResultModelRO Result(int nTotal, int nFirst)
    {
        // Only the five getters listed answer; any other call throws with the method's name, so a
        // helper that starts reading more of the model fails here visibly.
        return (ISearchResultModelRO)Proxy.newProxyInstance(ISearchResultModelRO.class.getClassLoader(), new Class<?>[] { ISearchResultModelRO.class },
            (proxy, method, args) -> switch (method.getName())
            {
                case "GetTotalItems" -> nTotal;
                case "GetItemsPerPage" -> 10;
                case "GetFirstDisplayableItem" -> nFirst;
                case "GetNumResultGroups" -> 1;
                case "GetSortOrder" -> "name";
                default -> throw new UnsupportedOperationException(method.getName());
            });
    }

    private static final ISearchURLHelper URLS = (space, model, sortOrder, nFirstItem, nPerPage) -> "search?sort=" + sortOrder + "&first=" + nFirstItem;

    @Test
    void secondPageOfThree()
    {
        SearchPaginationHelper helper = new SearchPaginationHelper(null, Result(25, 11), URLS, 1);
        IDataObject main = helper.createMainData();
        // With 25 items at 10 a page and first item 11, end is 11 + 10 - 1 = 20 and the last page
        // is 25 / 10 rounded up = 3.
        assertEquals("25 10 11 20 3", main.GetData("total") + " " + main.GetData("numperpage") + " " + main.GetData("start") + " "
            + main.GetData("end") + " " + main.GetData("lastpage"));
        // Previous starts at 11 - 10 = 1, next at 11 + 10 = 21.
        assertEquals("search?sort=name&first=1", main.GetData("previousurl"));
        assertEquals("search?sort=name&first=21", main.GetData("nexturl"));

        IXPList pages = helper.createPageList();
        assertEquals(3, pages.GetSize());
        IDataObject current = (IDataObject)pages.GetElement(1);
        IDataObject last = (IDataObject)pages.GetElement(2);
        assertEquals("2 11 20", current.GetData("number") + " " + current.GetData("start") + " " + current.GetData("end"));
        // The page being shown carries no url.
        assertNull(current.GetData("url"));
        // The last page ends at the total, 25, not at 21 + 9 = 30.
        assertEquals("3 21 25 search?sort=name&first=21", last.GetData("number") + " " + last.GetData("start") + " " + last.GetData("end") + " " + last.GetData("url"));

        // a result shorter than a page has one page, the last
        assertEquals("1", new SearchPaginationHelper(null, Result(5, 1), URLS, 2).createMainData().GetData("lastpage"));
    }
}
