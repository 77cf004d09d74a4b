// Stand-in for the absent UI framework: base of expandable list views. Display renders the list's
// title, action bar (add, remove checked, subclass actions), column headers with sort links, one
// table row per visible item (check box + GetHTMLForRow) or the empty-list messages; the hidden
// fields and scripts that the list's actions post through.
package com.lansadex.uiinfrastructure.expandablelist;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public abstract class ExpListView extends EditorView
{
    // The last row Display rendered so far (-1 before the first).
    protected int m_nLastVisibleRow = -1;
    protected int m_nVisibleRows = 0;

    // The cells of one row.
    public abstract HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex);

    protected IExpListModelRO GetListModel()
    {
        return (IExpListModelRO)m_model;
    }

    public HTMLElement Display()
    {
        IExpListModelRO myModel = GetListModel();
        HTMLElementCollection result = new HTMLElementCollection();
        AddHidden(result, myModel.GetUniqueString(ExpListModel.HTMLHIDDEN_ROWINDEX));
        AddHidden(result, myModel.GetUniqueString(ExpListModel.HTMLHIDDEN_COLUMNID));

        HTMLTable myTable = new HTMLTable();
        result.AddInnerHTMLElement(myTable);
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("0");
        myTable.SetCellSpacing("0");
        String strTitle = myModel.GetSectionTitle();
        if (null != strTitle && strTitle.length() > 0)
        {
            AddInRow(myTable, GetHeaderView(strTitle));
        }
        String strInstructions = myModel.GetTableInstructions();
        if (null != strInstructions && strInstructions.length() > 0)
        {
            HTMLSpan mySpan = new HTMLSpan();
            mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
            mySpan.AddInnerHTMLString(strInstructions);
            AddInRow(myTable, mySpan);
        }
        if (!myModel.GetIsListReadOnly() || myModel.GetCheckBoxesEnabled())
        {
            AddInRow(myTable, GetHTMLForActionBar());
        }
        AddInRow(myTable, GetHTMLBelowActionBar());

        HTMLTable myList = new HTMLTable();
        myList.SetWidth("100%");
        myList.SetBorder("0");
        myList.SetCellPadding("0");
        myList.SetCellSpacing("0");
        HTMLTableRow mySubHeader = GetHTMLForSubHeader();
        if (null != mySubHeader)
        {
            myList.AddInnerHTMLElement(mySubHeader);
        }
        IPTGrowableSortedArrayWrapperRO saData = myModel.GetReadOnlyItems();
        m_nLastVisibleRow = -1;
        m_nVisibleRows = 0;
        for (int i = 0; i < saData.GetCount(); i++)
        {
            if (!CheckRowIsVisible(i))
            {
                continue;
            }
            HTMLTableRow myRow = new HTMLTableRow();
            SetRowStyle(myRow, i);
            if (myModel.GetCheckBoxesEnabled())
            {
                myRow.AddInnerHTMLElement(GetHTMLForCheckBox(i));
            }
            myRow.AddInnerHTMLElement(GetHTMLForRow(saData, i));
            myList.AddInnerHTMLElement(myRow);
            m_nLastVisibleRow = i;
            m_nVisibleRows++;
        }
        if (0 == m_nVisibleRows)
        {
            myList.AddInnerHTMLElement(GetHTMLForEmptyList());
        }
        HTMLTableRow myBottom = GetHTMLForBottomRow();
        if (null != myBottom)
        {
            myList.AddInnerHTMLElement(myBottom);
        }
        AddInRow(myTable, myList);
        AddInRow(myTable, GetHTMLBelowMainTable());
        return result;
    }

    /**
     * SortBy(column ID), MoveRow(row, action), CountCheckedRows() and CheckAll(box), each named
     * with GetUniqueString.
     */
    public HTMLScript DisplayJavascript()
    {
        IExpListModelRO myModel = GetListModel();
        String strCheckBox = myModel.GetUniqueString(ExpListModel.HTMLCHECKBOX_ITEM);
        XPStringBuilder sb = new XPStringBuilder(800);
        sb.Append("function ").Append(myModel.GetUniqueString("SortBy")).Append("(nColumnID)\n{\n");
        sb.Append("  document.mainform.").Append(myModel.GetUniqueString(ExpListModel.HTMLHIDDEN_COLUMNID)).Append(".value = nColumnID;\n");
        sb.Append("  postToSelf(").Append(myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_SORTBY)).Append(");\n}\n");
        sb.Append("function ").Append(myModel.GetUniqueString("MoveRow")).Append("(nRow, nAction)\n{\n");
        sb.Append("  document.mainform.").Append(myModel.GetUniqueString(ExpListModel.HTMLHIDDEN_ROWINDEX)).Append(".value = nRow;\n");
        sb.Append("  postToSelf(nAction);\n}\n");
        sb.Append("function ").Append(myModel.GetUniqueString("CountCheckedRows")).Append("()\n{\n");
        sb.Append("  var n = 0;\n  var f = document.mainform;\n");
        sb.Append("  for (var i = 0; i < f.elements.length; i++)\n");
        sb.Append("    if (f.elements[i].name == '").Append(strCheckBox).Append("' && f.elements[i].checked) n++;\n");
        sb.Append("  return n;\n}\n");
        sb.Append("function ").Append(myModel.GetUniqueString("CheckAll")).Append("(varBox)\n{\n");
        sb.Append("  var f = document.mainform;\n");
        sb.Append("  for (var i = 0; i < f.elements.length; i++)\n");
        sb.Append("    if (f.elements[i].name == '").Append(strCheckBox).Append("') f.elements[i].checked = varBox.checked;\n}\n");
        HTMLScript myScript = new HTMLScript("text/javaScript");
        myScript.AddInnerHTMLString(sb.ToString());
        return myScript;
    }

    protected boolean CheckRowIsVisible(int _nRowIndex)
    {
        return true;
    }

    // Alternating backgrounds over the visible rows.
    protected void SetRowStyle(HTMLTableRow _myRow, int _nRowIndex)
    {
        _myRow.SetStyleClass((0 == m_nVisibleRows % 2) ? PTStyleClass.LIST_ITEM_ONE_BG : PTStyleClass.LIST_ITEM_TWO_BG);
    }

    // The row's check box; its value is the row index.
    protected HTMLTableCell GetHTMLForCheckBox(int _nRowIndex)
    {
        HTMLTableCell myCell = new HTMLTableCell();
        myCell.SetWidth("20");
        myCell.SetHeight("30");
        myCell.SetAlign("center");
        myCell.SetVAlign("middle");
        myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
        HTMLInput myInput = new HTMLInput(HTMLInputTypes.CHECKBOX_TYPE, GetListModel().GetUniqueString(ExpListModel.HTMLCHECKBOX_ITEM), "");
        myInput.SetValue(XPConvert.ToString(_nRowIndex));
        myCell.AddInnerHTMLElement(myInput);
        return myCell;
    }

    // Up and down arrows that move the row.
    protected HTMLTableCell GetHTMLForMoveRowActions(int _nRowIndex)
    {
        IExpListModelRO myModel = GetListModel();
        HTMLTableCell myCell = new HTMLTableCell();
        myCell.SetWidth("40");
        myCell.SetAlign("center");
        myCell.SetNoWrap(true);
        myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
        if (_nRowIndex > 0)
        {
            myCell.AddInnerHTMLElement(GetMoveAnchor(_nRowIndex, myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_MOVEUP), PTImageType.ICON_ARROW_ASCEND, 57));
        }
        if (_nRowIndex < myModel.GetReadOnlyItems().GetCount() - 1)
        {
            myCell.AddInnerHTMLElement(GetMoveAnchor(_nRowIndex, myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_MOVEDOWN), PTImageType.ICON_ARROW_DESCEND, 58));
        }
        return myCell;
    }

    protected HTMLAnchor GetMoveAnchor(int _nRowIndex, int nAction, PTImageType imgType, int nAltMessage)
    {
        HTMLAnchor myAnchor = new HTMLAnchor("#");
        myAnchor.SetOnClick(GetListModel().GetUniqueString("MoveRow") + "(" + _nRowIndex + ", " + nAction + "); return false;");
        HTMLImg myImage = GetHTMLForIcon(imgType);
        // Host messages: move up, move down.
        myImage.SetAlt(m_asOwner.GetString(nAltMessage, "ptmsgs_infrastructure"));
        myAnchor.AddInnerHTMLElement(myImage);
        return myAnchor;
    }

    /**
     * Header cells: a select-all box over the check boxes, then one cell per column entry; a
     * sortable column links to its sort (the current sort column reverses the order).
     */
    protected HTMLTableRow GetHTMLForSubHeader()
    {
        IExpListModelRO myModel = GetListModel();
        HTMLTableRow myRow = new HTMLTableRow();
        myRow.SetStyleClass(PTStyleClass.LIST_SORT_HEADER_BG);
        if (myModel.GetCheckBoxesEnabled())
        {
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetWidth("20");
            myCell.SetAlign("center");
            myCell.SetStyleClass(PTStyleClass.LIST_SORT_HEADER);
            HTMLInput myCheckAll = new HTMLInput(HTMLInputTypes.CHECKBOX_TYPE, myModel.GetUniqueString("in_cb_All"), "");
            myCheckAll.SetOnClick(myModel.GetUniqueString("CheckAll") + "(this);");
            myCell.AddInnerHTMLElement(myCheckAll);
        }
        Object[][] arrColInfo = myModel.GetArrExpListColInfo();
        for (int i = 0; i < arrColInfo.length; i++)
        {
            Object[] colInfo = arrColInfo[i];
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetWidth((String)colInfo[2]);
            myCell.SetColSpan((String)colInfo[3]);
            myCell.SetHeight("20");
            myCell.SetNoWrap(!myModel.GetWrapColumnHeaders());
            myCell.SetStyleClass(PTStyleClass.LIST_SORT_HEADER);
            myCell.AddInnerHTMLString("&nbsp;");
            boolean bSortable = colInfo.length > 4 && null != colInfo[4] && XPConvert.ToBoolean(colInfo[4]);
            int nColumnID = XPConvert.ToInteger(colInfo[0]);
            if (bSortable)
            {
                HTMLAnchor myAnchor = new HTMLAnchor("#");
                myCell.AddInnerHTMLElement(myAnchor);
                myAnchor.AddInnerHTMLString((String)colInfo[1]);
                if (nColumnID == myModel.GetMainColumnSort())
                {
                    myAnchor.SetOnClick("postToSelf(" + myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_REVERSESORT) + "); return false;");
                    boolean bDescendArrow = 1 == myModel.GetMainColumnSortDirection();
                    HTMLImg myImage = GetHTMLForIcon(bDescendArrow ? PTImageType.ICON_ARROW_DESCEND : PTImageType.ICON_ARROW_ASCEND);
                    myImage.SetAlt(m_asOwner.GetString(bDescendArrow ? 55 : 54, "ptmsgs_infrastructure"));
                    myAnchor.AddInnerHTMLElement(myImage);
                }
                else
                {
                    myAnchor.SetOnClick(myModel.GetUniqueString("SortBy") + "('" + nColumnID + "'); return false;");
                }
            }
            else
            {
                if (colInfo.length > 5 && colInfo[5] instanceof PTImageType)
                {
                    HTMLImg myImage = GetHTMLForIcon((PTImageType)colInfo[5]);
                    myImage.SetAlt((String)colInfo[1]);
                    myCell.AddInnerHTMLElement(myImage);
                }
                myCell.AddInnerHTMLString((String)colInfo[1]);
            }
        }
        return myRow;
    }

    protected HTMLTableRow GetHTMLForEmptyList()
    {
        IExpListModelRO myModel = GetListModel();
        HTMLTableRow myRow = new HTMLTableRow();
        myRow.SetStyleClass(PTStyleClass.LIST_ITEM_ONE_BG);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetColSpan(XPConvert.ToString(myModel.GetArrExpListColInfo().length + 1));
        myCell.SetHeight("30");
        myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
        myCell.AddInnerHTMLString("&nbsp;");
        myCell.AddInnerHTMLString(myModel.GetEmptyListMessage());
        if (myModel.GetAddButtonEnabled() && myModel.GetEmptyListHint().length() > 0)
        {
            myCell.AddInnerHTMLString("<br>&nbsp;");
            myCell.AddInnerHTMLString(myModel.GetEmptyListHint());
        }
        return myRow;
    }

    /**
     * Add (when enabled), remove checked (when rows have check boxes), the subclass's actions, and
     * a filler cell.
     */
    protected HTMLTable GetHTMLForActionBar()
    {
        IExpListModelRO myModel = GetListModel();
        HTMLTable myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("0");
        myTable.SetCellSpacing("0");
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        myRow.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BG);
        if (myModel.GetAddButtonEnabled())
        {
            myRow.AddInnerHTMLElement(GetHTMLForAddAction());
            myRow.AddInnerHTMLElement(GetHTMLForEmptyCellInActionBar());
        }
        if (myModel.GetCheckBoxesEnabled() && !myModel.GetIsListReadOnly())
        {
            myRow.AddInnerHTMLElement(GetHTMLForRemoveAction());
            myRow.AddInnerHTMLElement(GetHTMLForEmptyCellInActionBar());
        }
        AddHTMLToActionBar(myRow);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetWidth("100%");
        myCell.SetHeight("25");
        myCell.AddInnerHTMLString("&nbsp;");
        return myTable;
    }

    // Subclasses add their own action cells to the bar here.
    protected void AddHTMLToActionBar(HTMLTableRow _myRow)
    {
    }

    protected HTMLAnchor GetAnchorForAddAction()
    {
        HTMLAnchor myAnchor = new HTMLAnchor("#");
        myAnchor.SetOnClick("postToSelf(" + GetListModel().GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_ADD) + "); return false;");
        return myAnchor;
    }

    protected HTMLTableCell GetHTMLForAddAction()
    {
        IExpListModelRO myModel = GetListModel();
        HTMLTableCell myCell = GetActionCell();
        HTMLAnchor myAnchor = GetAnchorForAddAction();
        myAnchor.AddInnerHTMLString("&nbsp;");
        if (null != myModel.GetAddIcon())
        {
            myAnchor.AddInnerHTMLElement(GetHTMLForIcon(myModel.GetAddIcon()));
        }
        myAnchor.AddInnerHTMLElement(GetActionLabel(myModel.GetAddLabel()));
        myCell.AddInnerHTMLElement(myAnchor);
        return myCell;
    }

    // Removes the checked rows; nothing is posted while no row is checked.
    protected HTMLTableCell GetHTMLForRemoveAction()
    {
        IExpListModelRO myModel = GetListModel();
        HTMLTableCell myCell = GetActionCell();
        HTMLAnchor myAnchor = new HTMLAnchor("#");
        myAnchor.SetOnClick("if (0 != " + myModel.GetUniqueString("CountCheckedRows") + "()) postToSelf("
            + myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_DELETE) + "); return false;");
        myAnchor.AddInnerHTMLString("&nbsp;");
        HTMLImg myImage = GetHTMLForIcon(myModel.GetDeleteIcon());
        myImage.SetAlt(myModel.GetDeleteIconAlt());
        myAnchor.AddInnerHTMLElement(myImage);
        myAnchor.AddInnerHTMLElement(GetActionLabel(myModel.GetDeleteIconAlt()));
        myCell.AddInnerHTMLElement(myAnchor);
        return myCell;
    }

    // A thin divider between two actions of the bar.
    protected HTMLTableCell GetHTMLForEmptyCellInActionBar()
    {
        HTMLTableCell myCell = new HTMLTableCell();
        myCell.SetHeight("25");
        myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_DIVIDER);
        HTMLImg myImage = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.SPACER, true, m_asOwner).GetHTMLElement();
        myImage.SetAlt("");
        myImage.SetWidth("1");
        myImage.SetHeight("1");
        myImage.SetBorder("0");
        myCell.AddInnerHTMLElement(myImage);
        return myCell;
    }

    protected HTMLImg GetHTMLForIcon(PTImageType _imgType)
    {
        HTMLImg myImage = (HTMLImg)UIConstructFactory.GetConstruct(_imgType, true, m_asOwner).GetHTMLElement();
        myImage.SetAlt("");
        myImage.SetBorder("0");
        myImage.SetAlign("absmiddle");
        return myImage;
    }

    // Shown between the action bar and the rows (nothing by default).
    protected HTMLTable GetHTMLBelowActionBar()
    {
        return null;
    }

    // Shown below the rows (nothing by default).
    protected HTMLTable GetHTMLBelowMainTable()
    {
        return null;
    }

    // A last row of the list table (none by default).
    protected HTMLTableRow GetHTMLForBottomRow()
    {
        return null;
    }

    protected HTMLTableCell GetActionCell()
    {
        HTMLTableCell myCell = new HTMLTableCell();
        myCell.SetHeight("25");
        myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
        myCell.SetNoWrap(true);
        return myCell;
    }

    protected static HTMLSpan GetActionLabel(String strLabel)
    {
        HTMLSpan mySpan = new HTMLSpan();
        mySpan.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
        mySpan.AddInnerHTMLString(strLabel);
        mySpan.AddInnerHTMLString("&nbsp;&nbsp;");
        return mySpan;
    }

    protected static void AddInRow(HTMLTable myTable, HTMLElement element)
    {
        if (null == element)
        {
            return;
        }
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.AddInnerHTMLElement(element);
    }

    protected static void AddHidden(HTMLElementCollection parent, String strName)
    {
        HTMLInput myInput = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE, strName, "");
        myInput.SetValue("");
        parent.AddInnerHTMLElement(myInput);
    }
}
