// Stand-in for the absent UI framework: a multi-column text list kept sorted on a column (by
// default m_nDefaultSortColumn, zero-based among the text columns), whose headers can resort it.
package com.lansadex.uiinfrastructure.expandablelist.multicolumnlist.sorted;

import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.expandablelist.multicolumnlist.MultiColumnListModel;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public abstract class SortedMultiColumnListModel extends MultiColumnListModel
{
    protected int m_nDefaultSortColumn = 0;

    public void InitializeSortedArray(PTGrowableSortedArrayWrapper _saData)
    {
        _saData.Initialize(GetColumnIDs(), null, new int[][] {{m_nDefaultSortColumn + 1, 1}, {0, 1}}, false);
    }

    /**
     * One column per header title (IDs 1..n, equal widths); _bEnableSort says which headers sort.
     */
    public void InitializeMultiColumnList(String _sSectionTitle, String[] _sSectionSubTitle, Boolean[] _bEnableSort,
        int _nDefaultSortColumn, PTImageType _imgAddIcon, String _sAddLabel, int _nListKey)
    {
        m_intNumColumns = _sSectionSubTitle.length;
        m_nDefaultSortColumn = _nDefaultSortColumn;
        String strWidth = (100 / Math.max(1, m_intNumColumns)) + "%";
        Object[][] arrExpListColInfo = new Object[m_intNumColumns][];
        for (int i = 0; i < m_intNumColumns; i++)
        {
            arrExpListColInfo[i] = new Object[] {Integer.valueOf(i + 1), _sSectionSubTitle[i], strWidth, "1", _bEnableSort[i]};
        }
        InitializeExpandableList(_sSectionTitle, arrExpListColInfo, _imgAddIcon, _sAddLabel, _nListKey);
    }
}
