// Stand-in for the absent UI framework: a list of text rows with m_intNumColumns columns (IDs 1..n,
// column 0 is the row index), filled by its owner through AddRowsToList and kept in insertion
// order.
package com.lansadex.uiinfrastructure.expandablelist.multicolumnlist;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public abstract class MultiColumnListModel extends ExpListModel implements IMultiColumnListModelRO
{
    // Two text columns unless a subclass sets another number before the list is initialized.
    protected int m_intNumColumns = 2;
    protected PTImageType m_imgRowIcon;

    public int GetNumColumns()
    {
        return m_intNumColumns;
    }

    public PTImageType GetRowIcon()
    {
        return m_imgRowIcon;
    }

    public void InitializeSortedArray(PTGrowableSortedArrayWrapper _saData)
    {
        _saData.Initialize(GetColumnIDs(), null, new int[][] {{0, 1}}, false);
    }

    protected int[] GetColumnIDs()
    {
        int[] arrColumns = new int[m_intNumColumns + 1];
        for (int i = 0; i < arrColumns.length; i++)
        {
            arrColumns[i] = i;
        }
        return arrColumns;
    }

    /**
     * Adds one row per entry of the columns: _strData[column][row] (column 0 of the data is list
     * column 1).
     */
    public void AddRowsToList(String[][] _strData)
    {
        if (null == _strData || 0 == _strData.length)
        {
            return;
        }
        Object[][] arrRows = new Object[_strData[0].length][m_intNumColumns + 1];
        for (int nRow = 0; nRow < arrRows.length; nRow++)
        {
            arrRows[nRow][0] = Integer.valueOf(m_nNextIndex++);
            for (int nCol = 0; nCol < m_intNumColumns && nCol < _strData.length; nCol++)
            {
                arrRows[nRow][nCol + 1] = _strData[nCol][nRow];
            }
        }
        m_saData.AddRows(arrRows);
    }

    // Rows come from the owner through AddRowsToList; the page posts none.
    public void AddRowsOnRepost(XPHashtable _htFormData)
    {
    }

    // The cells are text only; nothing is posted for them.
    protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData)
    {
        return 1;
    }
}
