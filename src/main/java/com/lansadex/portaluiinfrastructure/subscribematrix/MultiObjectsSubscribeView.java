/*
 * Renders the subscribe matrix as HTML cells, together with the client script that drives it. Each
 * grid row gets a name cell, then one checkbox cell per group of three model columns starting at
 * index 9, then a trailing cell that toggles the whole row. The bottom row holds one toggle per
 * column group. Each checkbox name is the model's unique subscribe string followed by the row
 * index and then the group's start index. The generated SetRow and SetColumn scripts rebuild
 * exactly these names, so GetHTMLForRow and DisplayJavascript must change together.
 */
package com.lansadex.portaluiinfrastructure.subscribematrix;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.IObjectSecurityModelRO;
import com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.SelectPTObjectView;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.HTMLConstructHelpers;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class MultiObjectsSubscribeView extends SelectPTObjectView
{
    /**
     * Static and shared by every instance; used only to log a failure while the client script is
     * built.
     */
    private  static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.subscribematrix.MultiObjectsSubscribeView");
    public  static final  String STR_MVC_CLASS_NAME = "MultiObjectsSubscribe";
    /**
     * Prefix passed to the model's GetUniqueString to form each checkbox name; the generated
     * script fetches the same unique string, so server and client names agree.
     */
    public static final String HTMLCHECKBOX_SUBSCRIBE = "in_cb_Subscribe";
    /**
     * Prefix of the per-row toggle input. The generated SetRow script spells out this literal
     * instead of reading the constant, so renaming it means editing the script text as well.
     */
    public static final String HTMLINPUT_SETROW = "in_hi_SetRow";
    /**
     * Prefix of the per-column toggle input; the SetColumn script hard-codes the same literal.
     */
    public static final String HTMLINPUT_SETCOLUMN = "in_hi_SetColumn";
    public MultiObjectsSubscribeView()
    {
    }

    /**
     * Builds a new instance with none of this instance's state.
     */
    public Object Create()
    {
        return new MultiObjectsSubscribeView();
    }

    /**
     * Returns the cells of one grid row, for row _nRowIndex of _saData, in a flat collection
     * rather than inside a table row element.
     */
    public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
    {
      
        HTMLElementCollection result = new HTMLElementCollection();
        result.AddInnerHTMLElement(GetHTMLForNameColumn(_saData, _nRowIndex));

        // Columns are read in groups of three from index 9. The first entry of a group names the
        // data column holding the access level, and the third names the column holding "Y" when
        // the box is checked. With 15 entries, k takes 9 and 12, giving two checkbox cells.
        int[] arrColumns = ((IMultiObjectsSubscribeModelRO)m_model).GetColumns();
        for (int k = 9; k < arrColumns.length; k += 3) 
        {
          	int nRowAccessLevelIDToSelect = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, arrColumns[k]));

          	// This is string concatenation, not addition: row 2 and k 12 give the unique string
          	// followed by "212", the same form SetRow and SetColumn search for.
          	String sInputName = ((IObjectSecurityModelRO)m_model).GetUniqueString(HTMLCHECKBOX_SUBSCRIBE) + _nRowIndex + k;
            result.AddInnerHTMLElement( GetHTMLForAccessLevelCell(sInputName,nRowAccessLevelIDToSelect, "Y".equals(_saData.GetItem(_nRowIndex, arrColumns[k + 2]))) );
        }
        // The last cell lets the user flip every checkbox of this row at once through the client
        // SetRow function.
        PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_CHECK_ROW, true, m_asOwner);
        HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
        myImage.SetAlt(m_asOwner.GetString(522, "ptmsgs_portalinfrastructure"));
        myImage.SetAlign("absmiddle");
        HTMLTableCell myCell = new HTMLTableCell();
        myCell.SetHeight("30");
        myCell.SetAlign("center");
        myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
        myCell.SetNoWrap(true);
        HTMLAnchor myAnchor = new HTMLAnchor("#");
        myAnchor.SetOnClick((new StringBuilder()).append("SetRow(").append(_nRowIndex).append("); return false;").toString());
        myAnchor.AddInnerHTMLElement(myImage);
        myCell.AddInnerHTMLElement(myAnchor);
        // The toggle input starts at "1", so the first SetRow click checks the row's boxes;
        // UpdateInputValue then flips it to 0, so the next click clears them.
        HTMLInput myInput = new HTMLInput(4, (new StringBuilder()).append(HTMLINPUT_SETROW).append(_nRowIndex).toString(), "");
        myInput.SetValue("1");
        myCell.AddInnerHTMLElement(myInput);
        result.AddInnerHTMLElement(myCell);
      
        return result;

    }

    /**
     * An access level below 1, such as 0 or a negative value, yields a cell holding only a
     * non-breaking space. SetRow and SetColumn skip that position, because no element of that name
     * exists.
     */
    protected HTMLTableCell GetHTMLForAccessLevelCell(String _sInputName, int _nRowAccessLevelIDToSelect, boolean _bChecked)
    {
      
        HTMLTableCell myCell;
        myCell = new HTMLTableCell();
        myCell.SetHeight("30");
        myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
        myCell.SetNoWrap(true);
        myCell.SetAlign("center");
        if (_nRowAccessLevelIDToSelect < 1)
        {
            myCell.AddInnerHTMLString("&nbsp;");
        }
        else
        {
            HTMLInput myCheckBox = new HTMLInput(HTMLInputTypes.CHECKBOX_TYPE, _sInputName, "checkbox1");
            myCheckBox.SetValue("1");
            // a box checked on an earlier post stays checked
            myCheckBox.SetChecked(_bChecked);
            myCheckBox.SetStyleClass(PTStyleClass.FORM_CHECKBOX_TEXT);
            myCell.AddInnerHTMLElement(myCheckBox);
            return myCell;
        }
        return myCell;
    }

    /**
     * Returns null in place of an action bar table.
     */
    protected HTMLTable GetHTMLForActionBar()
    {
        return null;
    }

    /**
     * Builds the bottom row: a label cell, then one column toggle per group of three columns, then
     * an empty trailing cell under the row toggles.
     */
    protected HTMLTableRow GetHTMLForBottomRow()
    {
        HTMLTableRow myRow = new HTMLTableRow();
        myRow.SetStyleClass(PTStyleClass.LIST_SORT_HEADER_BG);
        PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_CHECK_COLUMN, true, m_asOwner);
        HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
        myImage.SetAlt(m_asOwner.GetString(521, "ptmsgs_portalinfrastructure"));
        myImage.SetAlign("absmiddle");
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetHeight("20");
        myCell.SetStyleClass(PTStyleClass.LIST_SORT_HEADER);
        myCell.AddInnerHTMLString(m_asOwner.GetString(361, "ptmsgs_portalinfrastructure"));

        int[] arrColumns = ((IMultiObjectsSubscribeModelRO)m_model).GetColumns();
        // The loop stops two short of the array length, so a group counts only if its third entry
        // exists; with 15 entries k is 9 and 12. The onclick passes k itself, the same number that
        // ends each checkbox name.
        for (int k = 9; k < arrColumns.length - 2; k += 3) 
        {
            myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetHeight("20");
            myCell.SetNoWrap(true);
            myCell.SetAlign("center");
            myCell.SetStyleClass(PTStyleClass.LIST_SORT_HEADER);
            HTMLAnchor myAnchor = new HTMLAnchor("#");
            myAnchor.SetOnClick((new StringBuilder()).append("SetColumn(").append(k).append("); return false;").toString());
            myAnchor.AddInnerHTMLElement(myImage);
            myCell.AddInnerHTMLElement(myAnchor);
            // Each column toggle starts at "1" and behaves like the row toggle: the first click
            // checks every box, the next clears them.
            HTMLInput myInput = new HTMLInput(4, (new StringBuilder()).append(HTMLINPUT_SETCOLUMN).append(k).toString(), "");
            myInput.SetValue("1");
            myCell.AddInnerHTMLElement(myInput);
        }

        // This trailing empty cell sits under the row-toggle column of the grid rows.
        myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        return myRow;
    }

    public String GetName()
    {
        return "MultiObjectsSubscribe";
    }

    protected HTMLTable GetHTMLBelowActionBar()
    {
        HTMLTable myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("5");
        myTable.SetCellSpacing("0");
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        myRow.SetStyleClass(PTStyleClass.DIR_CONTENT_BG);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetWidth("100%");
        myCell.SetStyleClass(PTStyleClass.DIR_CONTENT_TEXT);
        myCell.AddInnerHTMLString(m_asOwner.GetString(516, "ptmsgs_portalinfrastructure"));
        myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetWidth("0");
        myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
        myCell.SetVAlign("top");
        myCell.SetAlign("right");
        HTMLAnchor help = HTMLConstructHelpers.GetHelpAnchor(m_asOwner);
        myCell.AddInnerHTMLElement(help);
        return myTable;
    }

    /**
     * Appends three client functions to the inherited script. The counts that bound their loops
     * are written into the script text at render time, so they reflect the model as it was when
     * the page was built.
     */
    public HTMLScript DisplayJavascript()
    {
        HTMLScript myScript = super.DisplayJavascript();
        int[] arrColumns = ((IMultiObjectsSubscribeModelRO)m_model).GetColumns();
        try
        {
            XPStringBuilder sb = new XPStringBuilder(200);
            sb.Append("function SetRow(varRowID)\n");
            sb.Append("{\n");
            sb.Append("  var i = 9;\n");
            sb.Append("  var intNewVal = eval(\"document.mainform.in_hi_SetRow\" + varRowID + \".value\");\n");
            sb.Append("  \n");
            // For 15 column entries this writes "while (i < 13)", visiting 9 and 12, the same
            // groups GetHTMLForRow renders.
            sb.Append("  while (i < " + (arrColumns.length - 2) + ") \n");
            sb.Append("  {\n");
            // JavaScript concatenates here as well, giving the unique string, then the row, then
            // i, which matches the Java name. A checkbox that was never rendered evaluates to
            // undefined and is skipped by the test below.
            sb.Append("    var strCheckBoxName = eval(\"document.mainform." + ((IObjectSecurityModelRO)m_model).GetUniqueString(HTMLCHECKBOX_SUBSCRIBE) + "\" + varRowID + i); ");
            sb.Append("    if (strCheckBoxName) {\n");
            sb.Append("      strCheckBoxName.checked = (1==intNewVal) ? true : false;\n");
            sb.Append("    }\n");
            sb.Append("    i = i + 3;\n");
            sb.Append("  }\n");
            sb.Append("  UpdateInputValue(eval(\"document.mainform.in_hi_SetRow\" + varRowID));\n");
            sb.Append("}\n");
            myScript.AddInnerHTMLString(sb.ToString());

            sb = new XPStringBuilder(200);
            sb.Append("function SetColumn(varColumnID)\n");
            sb.Append("{\n");
            sb.Append("  var i = 0;\n");
            sb.Append("  var intNewVal = eval(\"document.mainform.in_hi_SetColumn\" + varColumnID + \".value\");\n");
            sb.Append("  \n");
            // Loops over every row index from 0 up to the model's item count at render time,
            // building each name as unique string, then row, then the column's start index.
            sb.Append("  while (i < " + ((IMultiObjectsSubscribeModelRO)m_model).GetReadOnlyItems().GetCount() + ") \n");
            sb.Append("  {\n");
            sb.Append("    var strCheckBoxName = eval(\"document.mainform." + ((IObjectSecurityModelRO)m_model).GetUniqueString(HTMLCHECKBOX_SUBSCRIBE) + "\" + i + varColumnID); ");
            sb.Append("    if (strCheckBoxName) {\n");
            sb.Append("      strCheckBoxName.checked = (1==intNewVal) ? true : false;\n");
            sb.Append("    }\n");
            sb.Append("    i = i + 1;\n");
            sb.Append("  }\n");
            sb.Append("  UpdateInputValue(eval(\"document.mainform.in_hi_SetColumn\" + varColumnID));\n");
            sb.Append("}\n");
            myScript.AddInnerHTMLString(sb.ToString());

            sb = new XPStringBuilder(200);
            // Flips a toggle input between 1 and 0 after each use, so the next click reverses the
            // previous action; any value other than 1 becomes 1.
            sb.Append("function UpdateInputValue(varInput)\n");
            sb.Append("{\n");
            sb.Append("  if (1 == varInput.value) \n");
            sb.Append("  {\n");
            sb.Append("    varInput.value = 0;\n");
            sb.Append("  }\n");
            sb.Append("  else \n");
            sb.Append("  {\n");
            sb.Append("    varInput.value = 1;\n");
            sb.Append("  }\n");
            sb.Append("}\n");
            myScript.AddInnerHTMLString(sb.ToString());

        }
        catch(HTMLException he)
        {
    	    // On failure the error is logged, and the script is returned holding whatever
    	    // functions were already added.
    	    log.Error(he, "MultiObjectsSecurityView::DisplayJavascript An error occured when trying to display the JavaScript.");
        }
      
        return myScript;

    }

    /**
     * Builds the header row from the model's column info, where each entry holds the column ID,
     * label, width, colspan, a sortable flag and an optional image, at indices 0 to 5.
     */
    protected HTMLTableRow GetHTMLForSubHeader()
    {
        HTMLTableRow myRow = new HTMLTableRow();
        myRow.SetStyleClass(PTStyleClass.LIST_SORT_HEADER_BG);
        Object oArrExpListColInfo[][] = ((IExpListModelRO)m_model).GetArrExpListColInfo();
        for (int i = 0; i < oArrExpListColInfo.length; i++)
        {
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetWidth((String)oArrExpListColInfo[i][2]);
            myCell.SetColSpan((String)oArrExpListColInfo[i][3]);
            myCell.SetHeight("20");
            myCell.SetNoWrap(((IExpListModelRO)m_model).GetWrapColumnHeaders());
            myCell.SetStyleClass(PTStyleClass.LIST_SORT_HEADER);
            myCell.AddInnerHTMLString("&nbsp;");
            if (XPConvert.ToBoolean(oArrExpListColInfo[i][4]))
            {
                int nColumnID = XPConvert.ToInteger(oArrExpListColInfo[i][0]);
                // The column currently sorted gets an anchor that posts back to the page, plus an
                // arrow for the direction: 1 shows the descending arrow, and any other value the
                // ascending one.
                if (nColumnID == ((IExpListModelRO)m_model).GetMainColumnSort())
                {
                    HTMLAnchor myAnchor = new HTMLAnchor("#");
                    myAnchor.SetOnClick((new StringBuilder()).append("postToSelf('").append(((IExpListModelRO)m_model).GetUniqueInt(35)).append("'); return false;").toString());
                    myCell.AddInnerHTMLElement(myAnchor);
                    myAnchor.AddInnerHTMLString((String)oArrExpListColInfo[i][1]);
                    if (1 == ((IExpListModelRO)m_model).GetMainColumnSortDirection())
                    {
                        PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ICON_ARROW_DESCEND, true, m_asOwner);
                        HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
                        myImage.SetAlt(m_asOwner.GetString(55, "ptmsgs_infrastructure"));
                        myImage.SetAlign("absmiddle");
                        myAnchor.AddInnerHTMLElement(myImage);
                    } else
                    {
                        PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ICON_ARROW_ASCEND, true, m_asOwner);
                        HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
                        myImage.SetAlt(m_asOwner.GetString(54, "ptmsgs_infrastructure"));
                        myImage.SetAlign("absmiddle");
                        myAnchor.AddInnerHTMLElement(myImage);
                    }
                } else
                {
                    // Other sortable columns call the model's unique SortBy function with their
                    // column ID.
                    HTMLAnchor myAnchor = new HTMLAnchor("#");
                    myAnchor.SetOnClick((new StringBuilder()).append(((IExpListModelRO)m_model).GetUniqueString("SortBy")).append("('").append(oArrExpListColInfo[i][0]).append("'); return false;").toString());
                    myCell.AddInnerHTMLElement(myAnchor);
                    myAnchor.AddInnerHTMLString((String)oArrExpListColInfo[i][1]);
                }
            } else
            {
                // Columns that cannot be sorted show an optional icon followed by the plain label.
                PTImageType img = (PTImageType)oArrExpListColInfo[i][5];
                if (null != img)
                {
                    HTMLImg htmlImg = (HTMLImg)img.GetHTMLElement();
                    htmlImg.SetAlt((String)oArrExpListColInfo[i][1]);
                    myCell.AddInnerHTMLElement(htmlImg);
                }
                myCell.AddInnerHTMLString((String)oArrExpListColInfo[i][1]);
            }
        }
      
        return myRow;
    }


}
