/*
 * Holds the tag name, attribute names, data keys and documentation text for pagination data tags.
 * The keys from TOTAL_RESULTS to PAGE_NUMBER are the names SearchPaginationHelper writes into the
 * main data object and into each per-page object. The descriptions embed those same constants, so
 * the documented names match the stored ones. The descriptions are built through
 * ATag.EncodeForTagDoc when the class loads, so they already hold CDATA sections.
 */
package com.lansadex.portaluiinfrastructure.tags.common;

import com.lansadex.portaluiinfrastructure.tags.ATag;

public class PaginationDataConstants
{
public static final String TAG_NAME="paginationdata";

public static final String ATTRIB_PAGESLIST_NAME="pageslist";
public static final String ATTRIB_PAGESLIST_DESCRIPTION="The list of pagination pages.";

public static final String ATTRIB_NUM_PAGES_NAME="pagestodisplay";
/**
 * Pages shown on each side of the current zero-based page, clamped at 0 and at the page count. For
 * example, 25 results at 10 per page on the first page give a range of 0 to 2, listed as pages 1
 * to 3.
 */
public static final String ATTRIB_NUM_PAGES_DEFAULT="2";
public static final String ATTRIB_NUM_PAGES_DESCRIPTION="The number of pages to display before and after the current page (if there are any). The default is " + ATTRIB_NUM_PAGES_DEFAULT + ".";

public static final String TOTAL_RESULTS="total";
public static final String NUM_PER_PAGE="numperpage";
public static final String PREVIOUS_URL="previousurl";
public static final String NEXT_URL="nexturl";
/**
 * The stored value is the page count, which is also the one-based number of the last page: 25
 * results at 10 per page store 3.
 */
public static final String LAST_PAGE="lastpage";
public static final String FIRST_PAGE_URL="firstpageurl";
public static final String LAST_PAGE_URL="lastpageurl";
public static final String START_COUNT="start";
public static final String END_COUNT="end";
/**
 * Set only on per-page entries other than the current page, so its absence marks the current page.
 */
public static final String PAGINATION_URL="url";
public static final String PAGE_NUMBER="number";

public static final String MAIN_DESCRIPTION_PREFIX="Generates the data for the pagination links for ";
public static final String MAIN_DESCRIPTION_SUFFIX=ATag.EncodeForTagDoc("and stores it in memory using the variable name specified by the <code>id</code> attribute. ");

/**
 * The <li> items have no closing tags, yet each kept spelling is matched on its own, so every <li>
 * and <code> still survives encoding as markup.
 */
public static final String MAIN_DATA_DESCRIPTION=ATag.EncodeForTagDoc(
		"The main data is stored as a DataObject with the following variables:" +
		"<br>" +
		"<ul>" +
		"<li> <code>" + TOTAL_RESULTS + "</code> - The total number of results." +
		"<li> <code>" + NUM_PER_PAGE + "</code> - The number of results to display per page." +
		"<li> <code>" + START_COUNT + "</code> - The first result displayed on the current page." +
		"<li> <code>" + END_COUNT + "</code> - The last result displayed on the current page." +
		"<li> <code>" + LAST_PAGE + "</code> - The index of the last page." +
		"<li> <code>" + PREVIOUS_URL + "</code> - The URL to the previous page." +
		"<li> <code>" + NEXT_URL + "</code> - The URL to the next page." +
		"<li> <code>" + FIRST_PAGE_URL + "</code> - The URL to the first page." +
		"<li> <code>" + LAST_PAGE_URL + "</code> - The URL to the last page." +
		"</ul>"
		);
public static final String PAGES_DATA_DESCRIPTION=ATag.EncodeForTagDoc(
		"Additionally, the list of page links to display is stored in memory using the variable name specified by the <code>" + ATTRIB_PAGESLIST_NAME + "</code> attribute. " +
		"Each result is a DataObject with the following variables:" +
		"<br>" +
		"<ul>" +
		"<li> <code>" + PAGE_NUMBER + "</code> - The index of the page." +
		"<li> <code>" + START_COUNT + "</code> - The first result displayed on the page." +
		"<li> <code>" + END_COUNT + "</code> - The last result displayed on the page." +
		"<li> <code>" + PAGINATION_URL + "</code> - The URL to the page; will not be present if the page is the current page." +
		"</ul>" +
		"Use tags from the Logic tags library to iterate over the list and display the results."
		);

public static final String EXAMPLE=null;
}
