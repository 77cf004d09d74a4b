/*
 * Loads a folder's cards into the sorted array base and chooses between in-memory sorting and
 * requerying for later sorts. QueryCards sends the server only the first sort key's property ID,
 * skips m_nSkippedRows rows and caps the result at m_iMaxRows. A full page switches to truncated
 * mode, where Sort calls QueryCards again with the saved mask, approval flag and filter.
 */
package com.lansadex.portaluiinfrastructure.resultwrapper;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.server.IPTFolder;
import com.lansadex.server.IPTQueryResult;

public class PTSortedDocumentsQueryWrapper extends APTQueryWrapper
{
	protected IPTFolder m_ptFolder;
	protected Object[][] m_ptqf = null;
	protected int m_iPropIDMask;
	protected boolean m_bShowUnapproved; 
	/**
	 * Set by SetSkippedRows and read on every QueryCards call, including requeries from Sort, so
	 * it must be set before querying.
	 */
	protected int m_nSkippedRows=0;
	 
	 
	public PTSortedDocumentsQueryWrapper(IPTFolder ptFolder)
	{
		super();
		m_ptFolder = ptFolder;
	}
	
	/**
	 * Blocked so that data enters only through QueryCards, which calls the base Initialize
	 * directly.
	 */
	public void Initialize(int arrColumnIDs[], Object[][] arrData, int[][] arrSort, boolean bRequiresSort)
	{
		throw new XPException("APTQueryWrapper::Initialize(int[] arrColumnIDs, Object[][] arrData, int[][] arrSort, boolean bRequiresSort) is NOT supported.  Call Initialize(IPTObjectManager om) instead.");
	}
	/**
	 * Queries the folder's cards, skipping the configured number of rows.
	 * @param queryFilter
	 */
	public boolean QueryCards(int iPropIDMask, boolean bShowUnapproved, int[][] arrSort, Object queryFilter[][])
	{
		// Stored before the query whatever the mode, so Sort can pass the same filter on a
		// requery.
		m_ptqf = queryFilter;
		int[][] arrSrvSort;
		boolean bRequiresClientSort = false;
		
		if(null == arrSort) {
			arrSort = new int[1][2];
			arrSort[0][0] = 16;		// Name property ID
			arrSort[0][1] = 1;
		}
		
		if(3 < arrSort.length) {
			bRequiresClientSort = true;
			arrSrvSort = new int[3][2];
			for(int iSortIndex = 0; iSortIndex < 3; iSortIndex++) {
				arrSrvSort[iSortIndex][0] = arrSort[iSortIndex][0];
				arrSrvSort[iSortIndex][1] = arrSort[iSortIndex][1];
			}
		}
		else {
			arrSrvSort = arrSort;
			bRequiresClientSort = false;
		}
		
		// Only the property ID of the first key reaches the server; its direction and any further
		// keys are not sent.
		IPTQueryResult qr = m_ptFolder.QueryCards(iPropIDMask, bShowUnapproved, arrSort[0][0], m_nSkippedRows, m_iMaxRows, m_ptqf);
		
		int[] cols = (int[]) qr.Columns();
		Object[][] data = (Object[][]) qr.Data();
		
		int iRowsReturned = qr.RowCount();
		
		// Reaching the limit means the page may be cut short, so the rows keep server order and
		// the mask and approval flag are saved for Sort to requery.
		if(iRowsReturned >= m_iMaxRows) {
			m_iMode = PTTQRW_MODE_TRUNCATED;
			m_iPropIDMask = iPropIDMask;
			m_bShowUnapproved = bShowUnapproved;
			super.Initialize(cols, data, arrSrvSort, false);
			return true;
		}
		
		m_iMode = PTTQRW_MODE_CLIENT;
		
//		 used to determine sort value from server
		if (bRequiresClientSort == false) {
			int iServerSorted = qr.IsOrdered();
			
			if (0 == iServerSorted)
				bRequiresClientSort = true;
		}
		
		// The full arrSort goes to the base so a client sort uses every key, including those the
		// server never saw.
		super.Initialize(cols, data, arrSort, bRequiresClientSort);
		return true;
	}
	/**
	 * Sets the number of rows to skip when querying the folder.
	 * @param nSkippedRows
	 */
	public void SetSkippedRows(int nSkippedRows){
		this.m_nSkippedRows=nSkippedRows;
	}
	public void Sort(int[][] arrSort)
	{
		if(PTTQRW_MODE_CLIENT == m_iMode) {
			super.Sort(arrSort);
		}
		else if(PTTQRW_MODE_TRUNCATED == m_iMode) {
			// The requery uses the current skip count and resets the mode from the new row count.
			if(!QueryCards(m_iPropIDMask, m_bShowUnapproved, arrSort, m_ptqf )) {
				throw new XPException("Error in PTSortedDocumentsQueryWrapper::Sort, requery failed.");
			}
		}
		else {
			throw new XPException("Error in PTSortedDocumentsQueryWrapper::Sort, unknown mode: " + XPConvert.ToString(m_iMode) + ".");
		}
	}
}
