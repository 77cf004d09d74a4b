// Stand-in for the absent portal server: rows of a query, column-major (Data() is
// Object[column][row], Columns() the property IDs of the columns).
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.server.IPTQueryResult;

public class PTMemoryQueryResult implements IPTQueryResult
{
    private final int[] m_arrColumns;
    private final Object[][] m_arrData;
    private final int m_nRowCount;
    private final boolean m_bOrdered;

    // alRows holds one Object[] per row, its values in the order of arrColumns.
    public PTMemoryQueryResult(int[] arrColumns, ArrayList<Object[]> alRows, boolean bOrdered)
    {
        m_arrColumns = arrColumns;
        m_nRowCount = alRows.size();
        m_arrData = new Object[arrColumns.length][m_nRowCount];
        for (int nRow = 0; nRow < m_nRowCount; nRow++)
        {
            for (int nCol = 0; nCol < arrColumns.length; nCol++)
            {
                m_arrData[nCol][nRow] = alRows.get(nRow)[nCol];
            }
        }
        m_bOrdered = bOrdered;
    }

    public int RowCount()
    {
        return m_nRowCount;
    }

    public Object Columns()
    {
        return m_arrColumns;
    }

    public Object Data()
    {
        return m_arrData;
    }

    public int IsOrdered()
    {
        return m_bOrdered ? 1 : 0;
    }

    // null when the result has no such column.
    public Object ItemAsObject(int nRow, int nPropID)
    {
        for (int nCol = 0; nCol < m_arrColumns.length; nCol++)
        {
            if (m_arrColumns[nCol] == nPropID)
            {
                return m_arrData[nCol][nRow];
            }
        }
        if (nRow < 0 || nRow >= m_nRowCount)
        {
            throw new IndexOutOfBoundsException("Row " + nRow + " of " + m_nRowCount);
        }
        return null;
    }

    // 0 for an empty value.
    public int ItemAsInt(int nRow, int nPropID)
    {
        Object oValue = ItemAsObject(nRow, nPropID);
        if (oValue instanceof Number)
        {
            return ((Number) oValue).intValue();
        }
        if (oValue instanceof Boolean)
        {
            return ((Boolean) oValue).booleanValue() ? 1 : 0;
        }
        return (null == oValue || oValue.toString().length() == 0) ? 0 : Integer.parseInt(oValue.toString().trim());
    }

    public String ItemAsString(int nRow, int nPropID)
    {
        Object oValue = ItemAsObject(nRow, nPropID);
        return (null == oValue) ? null : oValue.toString();
    }

    public XPDateTime ItemAsXPDateTime(int nRow, int nPropID)
    {
        Object oValue = ItemAsObject(nRow, nPropID);
        if (oValue instanceof Number)
        {
            return new XPDateTime(((Number) oValue).longValue());
        }
        return (XPDateTime) oValue;
    }
}
