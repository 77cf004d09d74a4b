package com.lansadex.portaluiinfrastructure.tags.common;

import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.portaluiinfrastructure.search.ISearchResultModelRO;
import com.lansadex.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.lansadex.portaluiinfrastructure.tags.data.IDataObject;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

/**
 * Page indexes are zero-based here, result positions are one-based, and page numbers written to
 * the data are page index + 1.
 */
public class SearchPaginationHelper 
{
	public AActivitySpace m_asOwner;
	public ISearchResultModelRO m_model;
	public ISearchURLHelper m_URLHelper;
	public int m_nFirstPageToDisplay;
	public int m_nLastPageToDisplay;
	public int m_nCurrentPage;
	public int m_nLastPage;
	
	/**
	 * GetItemsPerPage must not be 0, or the integer division below throws.
	 */
	public SearchPaginationHelper(AActivitySpace _asOwner, ISearchResultModelRO _model, ISearchURLHelper _URLHelper, int _nPagesToDisplay)
	{
		m_asOwner = _asOwner;
		m_model = _model;
		m_URLHelper = _URLHelper;
		
		int totResults = _model.GetTotalItems();
		int pageSize = _model.GetItemsPerPage();
		
		// Figure out the index of the last page
		m_nLastPage = totResults/pageSize;
		// This is the number of pages, the one-based number of the last page: 25 results at 10 per
		// page give 3, 20 give 2, and 5 and 10 give 1.
		if(totResults%pageSize > 0) m_nLastPage++;
		
		// Figure out the current page
		int currFirst = m_model.GetFirstDisplayableItem();
		// Example: first item 21 at 10 per page is page 2.
		m_nCurrentPage = (currFirst-1)/pageSize;
		
		// Figure out the first page to display
		m_nFirstPageToDisplay = m_nCurrentPage - _nPagesToDisplay;
		// Clamps the window to the list, for example current page 2 with 2 pages each side gives 0
		// to 4 before the upper clamp.
		if(m_nFirstPageToDisplay < 0) m_nFirstPageToDisplay = 0;
		
		// Figure out the last page to display
		m_nLastPageToDisplay = m_nCurrentPage + _nPagesToDisplay;
		if(m_nLastPageToDisplay > m_nLastPage) m_nLastPageToDisplay = m_nLastPage;
	}
	
	public IDataObject createMainData()
	{
		HashtableDataObject htObject = new HashtableDataObject();
		
		// Result positions are one-based
		
		String sortOrder = m_model.GetSortOrder();
		int currFirst = m_model.GetFirstDisplayableItem();
		int totResults = m_model.GetTotalItems();
		int pageSize = m_model.GetItemsPerPage();
		
		htObject.SetData(PaginationDataConstants.TOTAL_RESULTS, XPConvert.ToString(totResults));
		htObject.SetData(PaginationDataConstants.NUM_PER_PAGE, XPConvert.ToString(pageSize));
		
		// START is 0 when there are no results, otherwise the current first item.
		if(totResults==0)
		{
			htObject.SetData(PaginationDataConstants.START_COUNT, XPConvert.ToString(0));
		}
		else
		{
			htObject.SetData(PaginationDataConstants.START_COUNT, XPConvert.ToString(currFirst));
		}
		
		// END is capped at the total, for example first 21, 10 per page, 25 results gives 25, and
		// with 40 results gives 30.
		if(totResults <= pageSize)
		{
			htObject.SetData(PaginationDataConstants.END_COUNT, XPConvert.ToString(totResults));
		}
		else
		{
			int endCount = 0;
			
			if(totResults > currFirst + pageSize - 1)
			{
				endCount = currFirst + pageSize - 1;
			}
			else
			{
				endCount = totResults;
			}
		
			htObject.SetData(PaginationDataConstants.END_COUNT, XPConvert.ToString(endCount));
		}
		
		// with more than one result group, no navigation links are generated
		if(m_model.GetNumResultGroups()>1) return htObject;
		
		// Add previous link
		// Can never go past the first result
		
		int prevFirst = 0;
		// First 15 at 10 per page gives 5, first 5 gives 1, and first 1 gives no previous link.
		if(currFirst > pageSize)
		{
			prevFirst = currFirst - pageSize;
		}
		else if(currFirst > 1)
		{
			prevFirst = 1;
		}
		if(0 < prevFirst)
		{	
			String url = m_URLHelper.makeURL(m_asOwner,m_model,sortOrder,prevFirst,pageSize);
			htObject.SetData(PaginationDataConstants.PREVIOUS_URL, url);
		}
		
		// Add last page
		htObject.SetData(PaginationDataConstants.LAST_PAGE, XPConvert.ToString(m_nLastPage));
		
		// Add first page
		if(m_nFirstPageToDisplay > 0)
		{
			// Added only when page 0 lies outside the displayed window.
			String firstPageUrl = m_URLHelper.makeURL(m_asOwner,m_model,sortOrder,
					1,
					pageSize);
			htObject.SetData(PaginationDataConstants.FIRST_PAGE_URL, firstPageUrl);
		}
		
		// Add last page
		if(m_nLastPageToDisplay < m_nLastPage - 1)
		{
			// Starts at the first item of page m_nLastPage - 1, for example 25 results at 10 per
			// page gives item 21.
			String lastPageUrl = m_URLHelper.makeURL(m_asOwner,m_model,sortOrder,
					(m_nLastPage-1) * pageSize + 1,
					pageSize);
			htObject.SetData(PaginationDataConstants.LAST_PAGE_URL, lastPageUrl);
		}
		
		// Add next link
		// Can never go past the last result
		
		int nextFirst = currFirst + pageSize;
		// First 21 at 10 per page with 25 results gives 31, which is past the end, so there is no
		// next link.
		if(nextFirst > totResults)
		{
			nextFirst = 0;
		}
		if(0 != nextFirst)
		{
			int numOnNextPage = totResults - nextFirst + 1;
			// Really more than pageSize results can never appear on the next page, but just in case....
			if(numOnNextPage > pageSize) numOnNextPage = pageSize;

			String nextUrl = m_URLHelper.makeURL(m_asOwner,m_model,sortOrder,
					nextFirst,
					pageSize);
			htObject.SetData(PaginationDataConstants.NEXT_URL, nextUrl);
		}
		return htObject;
	}
	
	public IXPList createPageList()
	{
		String sortOrder = m_model.GetSortOrder();
		int totalResults = m_model.GetTotalItems();
		int pageSize = m_model.GetItemsPerPage();
		
		// Create a list of all the pages to display
		IXPList listPages = new XPArrayList();
		
		// Never contains more than pagestodisplay pages on each side of the current page.
		for(int page = m_nFirstPageToDisplay; page <= m_nLastPageToDisplay; page++)
		{
			if(page>=0)
			{
				int firstResultInPage = page * pageSize + 1;
				int lastResultInPage = firstResultInPage + pageSize - 1;
				
				// The window can reach m_nLastPage, which for 25 results at 10 per page is 3 while
				// only pages 0 to 2 hold results. That page stops the loop here.
				if(firstResultInPage > totalResults) 
				{
					// must always have the first page, even if there are no results
					if(page==0)
					{
						// With no results, page 0 still gets start and end 1 and no URL.
						HashtableDataObject htPageData = new HashtableDataObject();
						htPageData.SetData(PaginationDataConstants.PAGE_NUMBER, XPConvert.ToString(page + 1));
						htPageData.SetData(PaginationDataConstants.START_COUNT, "1");
						htPageData.SetData(PaginationDataConstants.END_COUNT, "1");
						listPages.Add(htPageData);
					}
					break;
				}
				// The last page is cut at the total, for example page 2 with 25 results covers 21
				// to 25.
				if(lastResultInPage > totalResults) lastResultInPage = totalResults;

				HashtableDataObject htPageData = new HashtableDataObject();
				htPageData.SetData(PaginationDataConstants.PAGE_NUMBER, XPConvert.ToString(page + 1));
				htPageData.SetData(PaginationDataConstants.START_COUNT, XPConvert.ToString(firstResultInPage));
				htPageData.SetData(PaginationDataConstants.END_COUNT, XPConvert.ToString(lastResultInPage));
				
				// The current page gets no URL, so display tags can render it as plain text.
				if(page != m_nCurrentPage)
				{	
					String url = m_URLHelper.makeURL(m_asOwner,m_model,sortOrder,firstResultInPage,pageSize);
					htPageData.SetData(PaginationDataConstants.PAGINATION_URL, url);
				}
				
				listPages.Add(htPageData);
			}
		}
		
		return listPages;
	}
}
