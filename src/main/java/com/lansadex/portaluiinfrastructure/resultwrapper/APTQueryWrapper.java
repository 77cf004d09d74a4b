package com.lansadex.portaluiinfrastructure.resultwrapper;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.uiinfrastructure.arraywrapper.PTSortedArrayWrapper;

/**
   Sorted array wrapper that also serves as a query result with a row limit. */
  public class APTQueryWrapper extends PTSortedArrayWrapper implements IASQueryResult
  {
    /**
     * Client mode means the query returned fewer rows than the limit, so the wrapper holds every
     * matching row.
     */
    public static final int PTTQRW_MODE_CLIENT = 0;		// Client-Side mode: OM returned us less stuff that we asked for, sort in the client.
    /**
     * Truncated mode means the limit was reached, so more rows may exist on the server.
     */
    public static final int PTTQRW_MODE_TRUNCATED = 1;	// Truncated mode: OM returned us as much stuff as we asked for; requery, sort in the OM.
    public static final int PTTQRW_DEFAULT_MAX_ROWS = 1000;
    protected int m_iMaxRows = 0;
    protected int m_iMode = PTTQRW_MODE_CLIENT;
    
	public APTQueryWrapper()
	{
		m_iMaxRows = PTTQRW_DEFAULT_MAX_ROWS;
		m_iMode = PTTQRW_MODE_CLIENT;
	}
	
	public Object GetFields(int iRow, int iPropID)
	{
		return GetItem(iRow, iPropID);
	}
	
	
	/**
	 * True only in client mode. A truncated result may be missing rows beyond the limit.
	 */
	public boolean IsComplete()
	{
		if(PTTQRW_MODE_CLIENT == m_iMode) 
			return true;
		else
			return false;
	}
	
	public int MaxRows()
	{
		return m_iMaxRows;
	}
	
	/**
	 * Zero and negative limits throw XPException and leave the current limit unchanged.
	 */
	public void SetMaxRows(int iMaxRows)
	{
		if(0 < iMaxRows)
			m_iMaxRows = iMaxRows;
		else
			throw new XPException("Error in APTQueryWrapper::SetMaxRows, " + XPConvert.ToString(iMaxRows) + " is not an allowed value for Max Rows.  Value must be greater than 0.");
	}
	
  }
