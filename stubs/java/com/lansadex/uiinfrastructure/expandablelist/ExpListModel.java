// Stand-in for the absent UI framework: base of expandable list models. The rows are kept in a
// PTGrowableSortedArrayWrapper (m_saData) that subclasses lay out in InitializeSortedArray; column
// 0 holds each row's index (m_nNextIndex is the next free one). Names and action codes of the list
// are made unique on the page with the list key (GetUniqueString, GetUniqueInt).
package com.lansadex.uiinfrastructure.expandablelist;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.editor.EditorHelperModel;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public abstract class ExpListModel extends EditorHelperModel implements IExpListModelRO
{
    // Action codes (before GetUniqueInt) handled by ExpListControl.
    public static final int POSTTOSELF_ACTION_ADD = 30;
    public static final int POSTTOSELF_ACTION_DELETE = 31;
    public static final int POSTTOSELF_ACTION_MOVEUP = 32;
    public static final int POSTTOSELF_ACTION_MOVEDOWN = 33;
    public static final int POSTTOSELF_ACTION_SORTBY = 34;
    public static final int POSTTOSELF_ACTION_REVERSESORT = 35;
    public static final int POSTTOSELF_ACTION_MODIFYROW = 36;
    public static final int POSTTOSELF_ACTION_ADD_INPLACE = 37;
    // Field names (before GetUniqueString) shared by the list's view and control.
    public static final String HTMLCHECKBOX_ITEM = "in_cb_Item";
    public static final String HTMLHIDDEN_ROWINDEX = "in_hi_RowIndex";
    public static final String HTMLHIDDEN_COLUMNID = "in_hi_ColumnID";

    protected PTGrowableSortedArrayWrapper m_saData = new PTGrowableSortedArrayWrapper();
    protected int m_nNextIndex = 0;
    protected int m_nListKey = 0;
    protected boolean m_bIsReadOnly = false;
    protected Object[][] m_arrExpListColInfo = new Object[0][];
    protected boolean m_bEnableMoveRowActions = false;
    protected String m_strSectionTitle = "";
    protected PTImageType m_imgAddIcon;
    protected String m_strAddLabel = "";
    protected boolean m_bAddButtonEnabled = true;
    protected boolean m_bCheckBoxesEnabled = true;
    protected boolean m_bWrapColumnHeaders = false;
    protected String m_strEmptyListMessage = "";
    protected String m_strEmptyListHint = "";
    protected String m_strTableInstructions;

    // Lays out the columns and initial rows of the list.
    public abstract void InitializeSortedArray(PTGrowableSortedArrayWrapper _saData);

    // Adds the rows that the page (or a pop-up it opened) posted (action 30).
    public abstract void AddRowsOnRepost(XPHashtable _htFormData);

    // Saves the posted fields of one row; 1 when saved, 2 on failure.
    protected abstract int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData);

    public void InitializeExpandableList(String _sSectionTitle, Object[][] _arrExpListColInfo, PTImageType _imgAddIcon, String _sAddLabel, int _nListKey)
    {
        m_strSectionTitle = _sSectionTitle;
        m_arrExpListColInfo = _arrExpListColInfo;
        m_imgAddIcon = _imgAddIcon;
        m_strAddLabel = _sAddLabel;
        m_nListKey = _nListKey;
        m_saData = new PTGrowableSortedArrayWrapper();
        InitializeSortedArray(m_saData);
        m_nNextIndex = 0;
        for (int i = 0; i < m_saData.GetCount(); i++)
        {
            Object oIndex = m_saData.GetItem(i, 0);
            if (oIndex instanceof Number && ((Number)oIndex).intValue() >= m_nNextIndex)
            {
                m_nNextIndex = ((Number)oIndex).intValue() + 1;
            }
        }
    }

    // A list that shows rows only: no add button, no check boxes, nothing saved.
    public void InitializeReadOnlyExpandableList(String _sSectionTitle, Object[][] _arrExpListColInfo, int _nListKey)
    {
        InitializeExpandableList(_sSectionTitle, _arrExpListColInfo, null, "", _nListKey);
        SetIsListReadOnly(true);
        m_bCheckBoxesEnabled = false;
    }

    public String GetUniqueString(String _sName)
    {
        return _sName + "_" + m_nListKey;
    }

    public int GetUniqueInt(int _nCode)
    {
        return m_nListKey * 1000 + _nCode;
    }

    /**
     * Saves every row; 2 when any row failed. Rows of a read-only list are saved too: a list is
     * read-only for its own actions (add, remove), and each SaveRow says what it keeps then.
     */
    public int SaveSection(XPHashtable _htFormData)
    {
        int nStatus = 1;
        for (int i = 0; i < m_saData.GetCount(); i++)
        {
            if (2 == SaveRow(m_saData, i, _htFormData))
            {
                nStatus = 2;
            }
        }
        return nStatus;
    }

    // Removes the checked rows (action 31).
    public void DeleteRowsOnRepost(XPHashtable _htFormData)
    {
        m_saData.RemoveRows(GetArrayOfObjToDelete(_htFormData));
    }

    // Rows whose check box was posted checked (values are row indexes).
    public int[] GetArrayOfObjToDelete(XPHashtable _htFormData)
    {
        String[] astrValues = (String[])_htFormData.GetElement(GetUniqueString(HTMLCHECKBOX_ITEM));
        if (null == astrValues)
        {
            return new int[0];
        }
        int[] anRows = new int[astrValues.length];
        for (int i = 0; i < astrValues.length; i++)
        {
            anRows[i] = Integer.parseInt(astrValues[i].trim());
        }
        return anRows;
    }

    // Changes the row posted in in_hi_RowIndex from a pop-up's result (action 36); the base list
    // has no rows edited that way.
    public void ModifyRow(XPHashtable _htFormData)
    {
    }

    /**
     * Moves the row posted in in_hi_RowIndex one place up (nDelta -1) or down (1) by exchanging
     * its index with its neighbour's; the list is kept sorted on the index column.
     */
    public void MoveRow(XPHashtable _htFormData, int nDelta)
    {
        String[] astrRow = (String[])_htFormData.GetElement(GetUniqueString(HTMLHIDDEN_ROWINDEX));
        if (null == astrRow || 0 == astrRow.length || null == astrRow[0] || 0 == astrRow[0].length())
        {
            return;
        }
        int nRow = Integer.parseInt(astrRow[0].trim());
        int nOther = nRow + nDelta;
        if (nRow < 0 || nOther < 0 || nRow >= m_saData.GetCount() || nOther >= m_saData.GetCount())
        {
            return;
        }
        Object oIndex = m_saData.GetItem(nRow, 0);
        m_saData.SetItem(nRow, 0, m_saData.GetItem(nOther, 0));
        m_saData.SetItem(nOther, 0, oIndex);
        m_saData.Sort(new int[][] {{0, 1}});
    }

    /**
     * Sorts on the column posted in in_hi_ColumnID (action 34), ascending.
     */
    public void SortByColumn(XPHashtable _htFormData)
    {
        String[] astrColumn = (String[])_htFormData.GetElement(GetUniqueString(HTMLHIDDEN_COLUMNID));
        if (null == astrColumn || 0 == astrColumn.length || null == astrColumn[0] || 0 == astrColumn[0].length())
        {
            return;
        }
        m_saData.Sort(new int[][] {{Integer.parseInt(astrColumn[0].trim()), 1}});
    }

    // Turns every sort key the other way (action 35).
    public void ReverseCurrentSort()
    {
        int[][] arrSort = m_saData.GetSort();
        for (int i = 0; i < arrSort.length; i++)
        {
            arrSort[i][1] = (1 == arrSort[i][1]) ? 0 : 1;
        }
        m_saData.Sort(arrSort);
    }

    public PTGrowableSortedArrayWrapper GetItems()
    {
        return m_saData;
    }

    public IPTGrowableSortedArrayWrapperRO GetReadOnlyItems()
    {
        return m_saData;
    }

    public void DisableAddButton()
    {
        m_bAddButtonEnabled = false;
    }

    public void DisableCheckBoxes()
    {
        m_bCheckBoxesEnabled = false;
    }

    // _sEmptyMessage is shown when the list has no rows, _sEmptyHint below it when rows can be added.
    public void SetEmptyListMessages(String _sEmptyMessage, String _sEmptyHint)
    {
        m_strEmptyListMessage = _sEmptyMessage;
        m_strEmptyListHint = _sEmptyHint;
    }

    public void SetEnableMoveRowActions(boolean _bEnableMoveRowActions)
    {
        m_bEnableMoveRowActions = _bEnableMoveRowActions;
    }

    public boolean GetEnableMoveRowActions()
    {
        return m_bEnableMoveRowActions;
    }

    public void SetWrapColumnHeaders(boolean _bWrapColumnHeaders)
    {
        m_bWrapColumnHeaders = _bWrapColumnHeaders;
    }

    public boolean GetWrapColumnHeaders()
    {
        return m_bWrapColumnHeaders;
    }

    public void SetIsListReadOnly(boolean _bIsReadOnly)
    {
        m_bIsReadOnly = _bIsReadOnly;
    }

    public boolean GetIsListReadOnly()
    {
        return m_bIsReadOnly;
    }

    public boolean GetAddButtonEnabled()
    {
        return m_bAddButtonEnabled && !m_bIsReadOnly;
    }

    // A read-only list (rows not added, edited, moved or removed) keeps its check boxes for the
    // actions on checked rows, unless they are disabled.
    public boolean GetCheckBoxesEnabled()
    {
        return m_bCheckBoxesEnabled;
    }

    public String GetSectionTitle()
    {
        return m_strSectionTitle;
    }

    public PTImageType GetAddIcon()
    {
        return m_imgAddIcon;
    }

    public String GetAddLabel()
    {
        return m_strAddLabel;
    }

    public Object[][] GetArrExpListColInfo()
    {
        return m_arrExpListColInfo;
    }

    // The column of the first sort key.
    public int GetMainColumnSort()
    {
        int[][] arrSort = m_saData.GetSort();
        return (arrSort.length > 0) ? arrSort[0][0] : 0;
    }

    public int GetMainColumnSortDirection()
    {
        int[][] arrSort = m_saData.GetSort();
        return (arrSort.length > 0) ? arrSort[0][1] : 1;
    }

    // Text shown between the list's title and its rows.
    public void SetTableInstructions(String _sTableInstructions)
    {
        m_strTableInstructions = _sTableInstructions;
    }

    public String GetTableInstructions()
    {
        return m_strTableInstructions;
    }

    // The icon and alternative text of row delete actions.
    public PTImageType GetDeleteIcon()
    {
        return PTImageType.ACTION_DELETE_MENU;
    }

    public String GetDeleteIconAlt()
    {
        // Host message: remove.
        return m_asOwner.GetString(56, "ptmsgs_infrastructure");
    }

    public String GetEmptyListMessage()
    {
        return m_strEmptyListMessage;
    }

    public String GetEmptyListHint()
    {
        return m_strEmptyListHint;
    }
}
