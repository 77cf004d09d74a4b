/*
 * Renders pagination links for a search result model as HTML. Init stores the model and owning
 * space, and Display passes them to DisplayPagination, which fills one styled span with a previous
 * entry, a window of page ranges and a next entry, separated by bars. Display508StylePagination is
 * a static alternative that writes the same navigation as sentence-like text with numbered pages.
 * Every link comes from PaginationControl.makeURL, given the target page's first item number and
 * the page size. Any exception is rethrown through XPException.GetInstance.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;

/**
 * Pagination for pages in a set of search results.
 *
 */
public class PaginationView implements IView {

    public static final String STR_MVC_CLASS_NAME = "PaginationView";
    /**
     * Instance containing this object.
     *
     */
    protected AActivitySpace m_asOwner = null;
    /**
     * Search results read by Display; stays null until Init runs.
     */
    protected IBaseSearchResultModelRO _model = null;

    /**
     * Construct the view.
     */
    public PaginationView() {
    }

    /**
     * Assemble the pagination controls.
     */
    public HTMLElement Display() {
        try {
            // Relies on the model and space stored by Init, so Init must run first.
            return DisplayPagination(_model, m_asOwner);
        } catch (Exception e) {
            throw (XPException.GetInstance(e));
        }
    }

    // Part of IView interface
    public HTMLScript DisplayJavascript() {
        // Pagination contributes no script.
        return null;
    }

    /**
     * Standard style pagination controls, used for the default Objects search pages.
     */
    public static HTMLElement DisplayPagination(IBaseSearchResultModelRO model, AActivitySpace parent) {
        HTMLElementCollection group = new HTMLElementCollection();
        HTMLSpan span = new HTMLSpan();
        span.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
        {
            // The span is attached before any checks, so early returns still hand back a group
            // holding this span, possibly empty.
            group.AddInnerHTMLElement(span);

            int PAGES_TO_DISPLAY = 10;

            try {
                String sortOrder = model.GetSortOrder();

                int currFirst = model.GetFirstDisplayableItem();
                int totResults = model.GetTotalItems();
                int pageSize = model.GetItemsPerPage();

                boolean shownOneItem = false;

                // If there is only one page of results, there is no need for Pagination
                if (totResults <= pageSize) {
                    // Zero results or a single page give an empty styled span with no links.
                    return group;
                }

                span.AddInnerHTMLString("&nbsp;");

                // Display the link to the previous page of results
                int prevFirst = 0;
                // Item numbers are 1-based. With pageSize 10, currFirst 35 gives 25, and currFirst
                // 5 gives 1, so a short first page is never skipped. currFirst 1 leaves prevFirst
                // 0.
                if (currFirst > pageSize) {
                    prevFirst = currFirst - pageSize;
                } else if (currFirst > 1) {
                    prevFirst = 1;
                }

                // A prevFirst of 0 means we are on the first page, so the label (string 207) is
                // plain text instead of a link.
                if (0 < prevFirst) {
                    span.AddInnerHTMLElement(PaginationControl.makeURL(model, parent, parent.GetString(207, "ptmsgs_portalinfrastructure"), sortOrder, prevFirst, pageSize));
                } else {
                    span.AddInnerHTMLString(parent.GetString(207, "ptmsgs_portalinfrastructure"));
                }
                // Set after the previous entry, so every page entry below gets a leading
                // separator.
                shownOneItem = true;

                // Display the links to the pages of results
                int currPage = (currFirst - 1) / pageSize;
                // Windows hold PAGES_TO_DISPLAY pages, plus one extra slot on each side. With
                // pageSize 10 and currFirst 105, currPage is 10, the window starts at page 9 and
                // ends at page 20. With currFirst 35, currPage is 3 and the window runs from -1 to
                // 10.
                int firstPageToDisplay = currPage / PAGES_TO_DISPLAY;
                firstPageToDisplay = firstPageToDisplay * PAGES_TO_DISPLAY - 1;
                int lastPageToDisplay = firstPageToDisplay + PAGES_TO_DISPLAY + 1;
                for (int page = firstPageToDisplay; page <= lastPageToDisplay; page++) {
                    // Page -1 appears only for the first window and is skipped.
                    if (page >= 0) {
                        int firstResultInPage = page * pageSize + 1;
                        int lastResultInPage = firstResultInPage + pageSize - 1;

                        if (firstResultInPage > totResults) {
                            // Later pages start even further past the end, so the loop can stop
                            // here.
                            break;
                        }

                        if (lastResultInPage > totResults) {
                            lastResultInPage = totResults;
                        }

                        String linkText = "...";
                        // The two edge slots show "..." and link into the neighbouring window. In
                        // the currFirst 105 example, page 9 links to item 91 and page 20 links to
                        // item 201 if that many results exist.
                        if (page > firstPageToDisplay && page < lastPageToDisplay) {
                            linkText = XPConvert.ToString(firstResultInPage) + "-" + XPConvert.ToString(lastResultInPage);
                        }

                        if (shownOneItem) {
                            span.AddInnerHTMLString("&nbsp;|&nbsp;");
                        }
                        shownOneItem = true;

                        // The current page is shown as unlinked text.
                        if (page != currPage) {
                            span.AddInnerHTMLElement(PaginationControl.makeURL(model, parent, linkText, sortOrder, firstResultInPage, pageSize));
                        } else {
                            span.AddInnerHTMLString(linkText);
                        }
                    }
                }

                // Display the next link
                int nextFirst = currFirst + pageSize;
                // With 95 results, pageSize 10 and currFirst 91, nextFirst 101 is past the end and
                // becomes 0, meaning there is no next page.
                if (nextFirst > totResults) {
                    nextFirst = 0;
                }

                if (shownOneItem) {
                    span.AddInnerHTMLString("&nbsp;|&nbsp;");
                }
                shownOneItem = true;

                // The next label (string 208) is a link only when another page exists. Otherwise
                // it is plain text.
                if (0 != nextFirst) {
                    int numOnNextPage = totResults - nextFirst + 1;
                    if (numOnNextPage > pageSize) {
                        numOnNextPage = pageSize;
                    }
                    span.AddInnerHTMLElement(PaginationControl.makeURL(model, parent, parent.GetString(208, "ptmsgs_portalinfrastructure"), sortOrder, (nextFirst), pageSize));
                } else {
                    span.AddInnerHTMLString(parent.GetString(208, "ptmsgs_portalinfrastructure"));
                }

                span.AddInnerHTMLString("&nbsp;"); // for some extra padding
            } catch (Exception e) {
                throw (XPException.GetInstance(e));
            }
        }

        return group;
    }

    /**
     * 508-friendly pagination controls, used for the 508-friendly search pages.
     */
    public static HTMLElement Display508StylePagination(ISearchResultModelRO model, AActivitySpace parent) {
        HTMLElementCollection group = new HTMLElementCollection();
        HTMLSpan span = new HTMLSpan();
        group.AddInnerHTMLElement(span);

        int PAGES_TO_DISPLAY = 10;

        try {
            String sortOrder = model.GetSortOrder();

            int currFirst = model.GetFirstDisplayableItem();
            int totResults = model.GetTotalItems();
            int pageSize = model.GetItemsPerPage();

            // pageSize must be above zero, because this division runs even before the single-page
            // check. currPage is zero-based, and currPage + 1 is the number inserted into message
            // 492.
            int currPage = (currFirst - 1) / pageSize;

            // If there is only one page of results, there is no need for Pagination
            if (totResults <= pageSize) {
                return group;
            }

            // Display message
            span.AddInnerHTMLString(XPResourceManager.FormatMessage(parent.GetString(492, "ptmsgs_portalinfrastructure"), XPConvert.ToString(currPage + 1)));
            span.AddInnerHTMLString("  ");

            // Display the link to the previous page of results
            int prevFirst = 0;
            if (currFirst > pageSize) {
                prevFirst = currFirst - pageSize;
            } else if (currFirst > 1) {
                prevFirst = 1;
            }

            // Unlike DisplayPagination, the previous entry is omitted entirely on the first page,
            // instead of being shown as plain text.
            if (0 < prevFirst) {
                HTMLElement prevLink = PaginationControl.makeURL(model, parent, parent.GetString(494, "ptmsgs_portalinfrastructure"), sortOrder, prevFirst, pageSize);
                span.AddInnerHTMLElement(prevLink);
                span.AddInnerHTMLString(".  ");
            }

            // Display the next link
            int nextFirst = currFirst + pageSize;
            if (nextFirst > totResults) {
                nextFirst = 0;
            }

            // The next entry is likewise omitted on the last page.
            if (0 != nextFirst) {
                int numOnNextPage = totResults - nextFirst + 1;
                if (numOnNextPage > pageSize) {
                    numOnNextPage = pageSize;
                }
                span.AddInnerHTMLElement(PaginationControl.makeURL(model, parent, parent.GetString(493, "ptmsgs_portalinfrastructure"), sortOrder, (nextFirst), pageSize));
                span.AddInnerHTMLString(".  ");
            }

            // Display the links to the pages of results
            int firstPageToDisplay = currPage / PAGES_TO_DISPLAY;
            // The window has the same bounds as in DisplayPagination, e.g. currPage 10 gives pages
            // 9 to 20.
            firstPageToDisplay = firstPageToDisplay * PAGES_TO_DISPLAY - 1;
            int lastPageToDisplay = firstPageToDisplay + PAGES_TO_DISPLAY + 1;
            boolean shownOneLink = false;
            for (int page = firstPageToDisplay; page <= lastPageToDisplay; page++) {
                if (page >= 0) {
                    int firstResultInPage = page * pageSize + 1;
                    int lastResultInPage = firstResultInPage + pageSize - 1;

                    if (firstResultInPage > totResults) {
                        break;
                    }

                    if (lastResultInPage > totResults) {
                        lastResultInPage = totResults;
                    }

                    String linkText = "";
                    // Slots show 1-based page numbers, so page 9 reads "10". The last slot uses
                    // string 496 instead of a number. The first slot is numbered rather than given
                    // a special label.
                    if (page < lastPageToDisplay) {
                        linkText = XPConvert.ToString(page + 1);
                    } else {
                        linkText = parent.GetString(496, "ptmsgs_portalinfrastructure");
                    }

                    // String 495 introduces the page list before the first entry, and commas
                    // separate later entries.
                    if (shownOneLink) {
                        span.AddInnerHTMLString(", ");
                    } else {
                        span.AddInnerHTMLString(parent.GetString(495, "ptmsgs_portalinfrastructure"));
                        span.AddInnerHTMLString(" ");
                        shownOneLink = true;
                    }

                    if (page != currPage) {
                        span.AddInnerHTMLElement(PaginationControl.makeURL(model, parent, linkText, sortOrder, firstResultInPage, pageSize));
                    } else {
                        span.AddInnerHTMLString(linkText);
                    }
                }
            }

            // The list closes with a period only if at least one page entry was written.
            if (shownOneLink) {
                span.AddInnerHTMLString(".");
            }
        } catch (Exception e) {
            throw (XPException.GetInstance(e));
        }

        return group;
    }

    public Object Create() {
        return (new PaginationView());
    }

    public String GetName() {
        return STR_MVC_CLASS_NAME;
    }

    // Part of IView interface
    public void Init(IModelRO model, AActivitySpace parent) {
        // The model must be an IBaseSearchResultModelRO, or this cast throws.
        _model = (IBaseSearchResultModelRO) model;
        m_asOwner = parent;
    }
}
