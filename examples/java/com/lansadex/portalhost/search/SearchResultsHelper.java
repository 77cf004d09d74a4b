// The host's part: what the portal's search page hands GroupedResultsView to draw the results: a
// table, the standard header row of each group, and one row per result (icon, linked name, the
// text around the query's words, type and folder).
package com.lansadex.portalhost.search;

import com.lansadex.portaluiinfrastructure.search.GroupedResultsView;
import com.lansadex.portaluiinfrastructure.search.IGroupedResultsViewHelper;
import com.lansadex.portaluiinfrastructure.search.ISearchResultModelRO;
import com.lansadex.portaluiinfrastructure.search.SearchResultModel;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * GroupedResultsView calls this helper to draw results. Init must come first, because the rows
 * read the model and the group header is built by the view.
 */
public class SearchResultsHelper implements IGroupedResultsViewHelper
{
    private AActivitySpace m_asOwner;
    private ISearchResultModelRO m_Model;
    private GroupedResultsView m_View;

    public void Init(AActivitySpace owner, ISearchResultModelRO model, GroupedResultsView view)
    {
        m_asOwner = owner;
        m_Model = model;
        m_View = view;
    }

    public HTMLElement DisplayCollection()
    {
        // The container is an empty full-width table, and the group headers and result rows are
        // table rows.
        HTMLTable table = new HTMLTable();
        table.SetWidth("100%");
        return table;
    }

    public HTMLElement DisplayGroupHeader(int group)
    {
        // The "20" and "2" match this helper's 20-wide icon cell and the two cells of each result
        // row.
        return m_View.DisplayStandardGroupHeaderRow(group, "20", "2", true);
    }

    public HTMLElement DisplaySingleResult(int index, boolean isAlternate, int resultsGroup)
    {
        HTMLTableRow row = new HTMLTableRow();
        // Alternating rows take the second background class, so rows stripe.
        row.SetStyleClass(isAlternate ? PTStyleClass.LIST_ITEM_TWO_BG : PTStyleClass.LIST_ITEM_ONE_BG);
        HTMLTableCell cell = new HTMLTableCell();
        cell.SetWidth("20");
        cell.AddInnerHTMLElement((HTMLImg) m_Model.GetResultIcon(index));
        row.AddInnerHTMLElement(cell);
        cell = new HTMLTableCell();
        cell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
        HTMLAnchor name = m_Model.GetResultClickthroughURL(index, false);
        name.AddInnerHTMLEncodedString(m_Model.GetResultName(index));
        // A best-bet result has its name anchor wrapped in bold tags.
        cell.AddInnerHTMLString(m_Model.isResultBestBet(index) ? "<b>" : "");
        cell.AddInnerHTMLElement(name);
        cell.AddInnerHTMLString(m_Model.isResultBestBet(index) ? "</b>" : "");
        // The KWIC text is added as HTML between line breaks. The encoded type name and path
        // follow it, separated by two spaces.
        cell.AddInnerHTMLString("<br>" + m_Model.GetKWIC(index) + "<br>");
        cell.AddInnerHTMLEncodedString(SearchResultModel.getDisplayableNameForType(m_asOwner, m_Model.GetResultClassID(index)) + "  " + m_Model.GetResultPath(index));
        row.AddInnerHTMLElement(cell);
        return row;
    }

    /**
     * This helper supplies no script, no header or footer and no group footer; each of those
     * methods returns null.
     */
    public HTMLScript DisplayJavascript()
    {
        return null;
    }

    public HTMLElement DisplayHeader()
    {
        return null;
    }

    public HTMLElement DisplayFooter()
    {
        return null;
    }

    public HTMLElement DisplayHeaderIfUngrouped()
    {
        return null;
    }

    public HTMLElement DisplayFooterIfUngrouped()
    {
        return null;
    }

    public HTMLElement DisplayGroupFooter(int group)
    {
        return null;
    }

    /**
     * No preparation is needed before the results are drawn.
     */
    public void InitDisplayResults()
    {
    }
}
