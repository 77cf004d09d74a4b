// Stand-in for the absent UI framework: a table of rows whose columns are named by IDs (property
// IDs for query results), kept in the order of a list of {column ID, direction} sort keys.
package com.lansadex.uiinfrastructure.arraywrapper;

import java.util.ArrayList;
import java.util.Comparator;

public class PTSortedArrayWrapper
{
    protected int[] m_arrColumnIDs = new int[0];
    protected int[][] m_arrSort = new int[0][2];
    // Each row holds one value per column, in the order of m_arrColumnIDs.
    protected ArrayList<Object[]> m_alRows = new ArrayList<Object[]>();

    /**
     * arrData is column-major: arrData[column position][row], as query results give it; null for
     * no rows. A sort key is {column ID, direction}: direction 1 ascending, any other descending.
     */
    public void Initialize(int[] arrColumnIDs, Object[][] arrData, int[][] arrSort, boolean bRequiresSort)
    {
        m_arrColumnIDs = (null == arrColumnIDs) ? new int[0] : arrColumnIDs;
        m_arrSort = (null == arrSort) ? new int[0][2] : arrSort;
        m_alRows = new ArrayList<Object[]>();
        if (null != arrData && arrData.length > 0 && null != arrData[0])
        {
            for (int nRow = 0; nRow < arrData[0].length; nRow++)
            {
                Object[] row = new Object[m_arrColumnIDs.length];
                for (int nCol = 0; nCol < row.length && nCol < arrData.length; nCol++)
                {
                    row[nCol] = arrData[nCol][nRow];
                }
                m_alRows.add(row);
            }
        }
        if (bRequiresSort)
        {
            SortArray();
        }
    }

    public int GetCount()
    {
        return m_alRows.size();
    }

    /**
     * Returns null when the column ID is not one of the table's columns.
     */
    public Object GetItem(int nRow, int nColumnID)
    {
        int nPos = GetColumnPosition(nColumnID);
        if (nPos < 0)
        {
            return null;
        }
        return m_alRows.get(nRow)[nPos];
    }

    public int[][] GetSort()
    {
        return m_arrSort;
    }

    /**
     * Makes arrSort the current sort and reorders the rows by it.
     */
    public void Sort(int[][] arrSort)
    {
        m_arrSort = (null == arrSort) ? new int[0][2] : arrSort;
        SortArray();
    }

    /**
     * Reorders the rows by the current sort; rows that compare equal keep their order.
     */
    public void SortArray()
    {
        m_alRows.sort(new Comparator<Object[]>()
        {
            public int compare(Object[] a, Object[] b)
            {
                for (int i = 0; i < m_arrSort.length; i++)
                {
                    int nPos = GetColumnPosition(m_arrSort[i][0]);
                    if (nPos < 0)
                    {
                        continue;
                    }
                    int nResult = CompareValues(a[nPos], b[nPos]);
                    if (0 != nResult)
                    {
                        return (1 == m_arrSort[i][1]) ? nResult : -nResult;
                    }
                }
                return 0;
            }
        });
    }

    protected int GetColumnPosition(int nColumnID)
    {
        for (int i = 0; i < m_arrColumnIDs.length; i++)
        {
            if (m_arrColumnIDs[i] == nColumnID)
            {
                return i;
            }
        }
        return -1;
    }

    // Nulls first; numbers by value; strings without regard to case; anything else by its text.
    @SuppressWarnings("unchecked")
    protected static int CompareValues(Object a, Object b)
    {
        if (a == b)
        {
            return 0;
        }
        if (null == a)
        {
            return -1;
        }
        if (null == b)
        {
            return 1;
        }
        if (a instanceof Number && b instanceof Number)
        {
            return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
        }
        if (a instanceof String && b instanceof String)
        {
            return ((String)a).compareToIgnoreCase((String)b);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass())
        {
            return ((Comparable<Object>)a).compareTo(b);
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }
}
