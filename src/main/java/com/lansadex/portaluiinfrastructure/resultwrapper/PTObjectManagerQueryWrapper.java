/*
 * Loads object manager query results into the sorted array base and decides whether later sorts
 * run in memory or by querying the server again. Query asks the server for at most m_iMaxRows
 * rows, ordered by no more than three sort keys. A full page puts the wrapper in truncated mode
 * and saves the query arguments in the fields below, which Sort reuses to requery with the new
 * order. A short page leaves it in client mode, where Sort reorders the rows already loaded.
 */
package com.lansadex.portaluiinfrastructure.resultwrapper;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTQueryResult;

public class PTObjectManagerQueryWrapper extends APTQueryWrapper
{
	/**
	 * These query fields are saved only when Query ends in truncated mode, so that Sort can rerun
	 * the same query; after a client-mode query they keep their earlier values.
	 */
	protected IPTObjectManager m_ObjectManager;
	protected Object[][] m_objQueryFilter;
	protected int m_iFolderID;
	protected int m_iPropIDMask;
	private int m_iSkipRows;
	
	public PTObjectManagerQueryWrapper(IPTObjectManager om)
	{
		super();
		m_ObjectManager = om;
	}
	
	/**
	 * Blocked so that data enters only through Query and QuerySingleObject, which call the base
	 * Initialize directly.
	 */
	public void Initialize(int arrColumnIDs[], Object[][] arrData, int[][] arrSort, boolean bRequiresSort)
	{
		throw new XPException("APTQueryWrapper::Initialize(int[] arrColumnIDs, Object[][] arrData, int[][] arrSort, boolean bRequiresSort) is NOT supported.");
	}
	
	public boolean Query(int iPropIDMask, int iFolderID, int[][] arrSort, Object[][] objQueryFilter) 

	{
		// Starts at the first row, with no rows skipped.
		return Query(iPropIDMask, iFolderID, arrSort, 0, objQueryFilter);
	}
	/*
	 * Query that skips the given number of rows.
	 */
	public boolean Query(int iPropIDMask, int iFolderID, int[][] arrSort, int iSkipRows, Object[][] objQueryFilter)
	{
		int arrSrvSort[][];
		boolean bRequiresClientSort = false;
		
		if(null == arrSort) {
			arrSort = new int[1][2];
			arrSort[0][0] = 16;		// Name property ID
			arrSort[0][1] = 1;
		}
		
		// The server gets at most the first three keys; with more, the full list must be applied
		// in memory. For example, five keys send keys one to three to the server and mark a client
		// sort.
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
		
		IPTQueryResult qr = m_ObjectManager.Query(iPropIDMask, iFolderID, arrSrvSort, iSkipRows, m_iMaxRows, objQueryFilter);
		
		int[] cols = (int[]) qr.Columns();
		Object[][] data = (Object[][]) qr.Data();
		
		int iRowsReturned = qr.RowCount();
		
		// A result that reaches the row limit may be cut short, so sorting the loaded rows would
		// not order the whole set. The base keeps the server order and the arguments are saved for
		// a requery. With the default limit of 1000, 1000 rows returned means truncated and 999
		// means client mode.
		if(iRowsReturned >= m_iMaxRows) {
			m_iMode = PTTQRW_MODE_TRUNCATED;
			m_iPropIDMask = iPropIDMask;
			m_iFolderID = iFolderID;
			m_iSkipRows = iSkipRows;
			m_objQueryFilter = objQueryFilter;
			super.Initialize(cols, data, arrSrvSort, false);
			return true;
		}
		
		m_iMode = PTTQRW_MODE_CLIENT;
		
//		 used to determine sort value from server
		if (bRequiresClientSort == false) {
			// A zero from IsOrdered means the server did not order the rows, so the base must sort
			// them by arrSort.
			int iServerSorted = qr.IsOrdered();
			
			if (0 == iServerSorted)
				bRequiresClientSort = true;
		}
		
		// Passes the full arrSort, not the three-key copy, so a client sort uses every key.
		super.Initialize(cols, data, arrSort, bRequiresClientSort);
		return true;
	}
	
	public boolean QuerySingleObject(int iObjectID) 
	{
		IPTQueryResult qr = m_ObjectManager.QuerySingleObject(iObjectID);
		
		int[] cols = (int[]) qr.Columns();
		Object[][] data = (Object[][]) qr.Data();
		// A single object needs no real ordering, so the base gets a one-key sort and is told no
		// sort is needed.
		int[][] sort = new int[1][2];
		sort[0][0] = 1;
		sort[0][1] = 1;
		super.Initialize(cols, data, sort, false);
		return true;
	}
	
	public void SetMaxRows(int iMaxRows)
	{
		if(0 < iMaxRows)
			m_iMaxRows = iMaxRows;
		else
			throw new XPException("Error in PTObjectManagerQueryWrapper::SetMaxRows, " + XPConvert.ToString(iMaxRows) + " is not an allowed value for Max Rows.  Value must be greater than 0.");
	}
	
	public boolean SimpleQuery()
	{
		return SimpleQuery(-1, 16);
	}
	
	public boolean SimpleQuery(int iFolderID)
	{
		return SimpleQuery(iFolderID, 16);
	}
	
	public boolean SimpleQuery(int iFolderID, int iPropToOrderBy)
	{
		int[][] arrSort = new int[1][2];
		arrSort[0][0] = iPropToOrderBy;
		arrSort[0][1] = 1;
		return SimpleQuery(iFolderID, arrSort);
	}
	
	public boolean SimpleQuery(int iFolderID, int[][] arrSort)	
	{
		int iPropIDMask = -16385;
		Object[][] objFilter = null;
		return Query(iPropIDMask, iFolderID, arrSort, objFilter);
	}
	
	public void Sort(int[][] arrSort)
	{
		if(PTTQRW_MODE_CLIENT == m_iMode) {
			super.Sort(arrSort);
		}
		else if(PTTQRW_MODE_TRUNCATED == m_iMode) {
			// The requery replaces the loaded data and sets the mode again from the new row count,
			// so a smaller result switches later sorts to memory.
			if(!Query(m_iPropIDMask, m_iFolderID, arrSort, m_iSkipRows, m_objQueryFilter)) {
				throw new XPException("Error in PTObjectManagerQueryWrapper::Sort, requery failed.");
			}
		}
		else {
			throw new XPException("Error in PTObjectManagerQueryWrapper::Sort, unknown mode: " + XPConvert.ToString(m_iMode) + ".");
		}
	}
}
