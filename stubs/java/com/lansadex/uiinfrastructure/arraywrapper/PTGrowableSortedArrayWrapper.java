// Stand-in for the absent UI framework: a sorted table of rows that rows can be added to, changed
// in and removed from (the rows of an expandable list).
package com.lansadex.uiinfrastructure.arraywrapper;

import java.util.Arrays;

public class PTGrowableSortedArrayWrapper extends PTSortedArrayWrapper implements IPTGrowableSortedArrayWrapperRO
{
    /**
     * nInitialSize is the expected number of rows; the table grows past it as needed.
     */
    public void Initialize(int[] arrColumnIDs, Object[][] arrData, int[][] arrSort, boolean bRequiresSort, int nInitialSize)
    {
        Initialize(arrColumnIDs, arrData, arrSort, bRequiresSort);
        m_alRows.ensureCapacity(nInitialSize);
    }

    /**
     * A row holds one value per column, in the order the columns were given; the table is
     * re-sorted afterwards.
     */
    public void AddRow(Object[] arrRow)
    {
        AddRowWithoutSort(arrRow);
        SortArray();
    }

    public void AddRowWithoutSort(Object[] arrRow)
    {
        m_alRows.add(Arrays.copyOf(arrRow, m_arrColumnIDs.length));
    }

    /**
     * arrRows is row-major: arrRows[row][column position].
     */
    public void AddRows(Object[][] arrRows)
    {
        if (null == arrRows)
        {
            return;
        }
        for (int i = 0; i < arrRows.length; i++)
        {
            AddRowWithoutSort(arrRows[i]);
        }
        SortArray();
    }

    public void SetItem(int nRow, int nColumnID, Object oValue)
    {
        m_alRows.get(nRow)[GetColumnPosition(nColumnID)] = oValue;
    }

    /**
     * Removes the rows at the given indexes (indexes into the current order).
     */
    public void RemoveRows(int[] arrRowIndexes)
    {
        int[] arrSorted = arrRowIndexes.clone();
        Arrays.sort(arrSorted);
        for (int i = arrSorted.length - 1; i >= 0; i--)
        {
            if (i < arrSorted.length - 1 && arrSorted[i] == arrSorted[i + 1])
            {
                continue;
            }
            m_alRows.remove(arrSorted[i]);
        }
    }

    public void RemoveRow(int nRowIndex)
    {
        m_alRows.remove(nRowIndex);
    }

    public void ClearArray()
    {
        m_alRows.clear();
    }
}
