/*
 * Builds a search-results page URL; SearchPaginationHelper passes a one-based first item and the
 * page size.
 */
package com.lansadex.portaluiinfrastructure.tags.common;

import com.lansadex.portaluiinfrastructure.search.ISearchResultModelRO;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public interface ISearchURLHelper 
{
	String makeURL(AActivitySpace _asOwner, ISearchResultModelRO _model, String sortOrder, int firstItem, int itemsPerPage);
}
