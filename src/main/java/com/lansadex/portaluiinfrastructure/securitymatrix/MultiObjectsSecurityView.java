package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.IObjectSecurityModelRO;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.ObjectSecurityView;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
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
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * Renders the multi-object security matrix. Each object gets one row with an access-level select
 * per column triplet. Each row and each column gets a "Set" control, and this class also emits the
 * script those controls call.
 */
public class MultiObjectsSecurityView extends ObjectSecurityView {

   private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.securitymatrix.MultiObjectsSecurityView");
   public static final String STR_MVC_CLASS_NAME = "MultiObjectsSecurity";
   public static final String HTMLINPUT_SETROW = "in_hi_SetRow";
   public static final String HTMLINPUT_SETCOLUMN = "in_hi_SetColumn";
   
   
   @Override
    public Object Create() {
        return new MultiObjectsSecurityView();
    }

   @Override
    public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex) {
       //Display the row
       HTMLElementCollection result = new HTMLElementCollection();
       
       //Add the name column
       result.AddInnerHTMLElement(GetHTMLForNameColumn(_saData, _nRowIndex));
       
       //Add the rest of the columns
       int[] arrColumns = ((IMultiObjectsSecurityModelRO) m_model ).GetColumns();
       int nRowAccessLevelIDToSelect;
       boolean bRowAccessFlag;
       String sInputSelectName;
       
       //The access level columns start at index 9 
       //                              (the NAME, OWNERID, SECTIONID
       //                                 and CLASSID columns are hidden).
       for(int k = 9; k < arrColumns.length; k+=3) {
          //Get the access level ID (SecurityBitingID) for the current row and column.
          //Each column triplet contains 3 entries.
          nRowAccessLevelIDToSelect = XPConvert.ToInteger((Object)_saData.GetItem(_nRowIndex,arrColumns[k])); //the SecurityBitingID column
          // Assumes arrColumns holds only whole triplets from index 9 on, so k+2 stays inside the
          // array.
          bRowAccessFlag = XPConvert.ToBoolean((Object)_saData.GetItem(_nRowIndex,arrColumns[k+2])); //the DisplayType column
          // The name is the unique prefix followed by the row index, then the column index, as
          // strings: row 2, column 12 gives prefix + "212". SetRow and SetColumn rebuild this
          // exact name in the browser, so the order must stay row-then-column.
          sInputSelectName = ((IObjectSecurityModelRO) m_model ).GetUniqueString("in_se_AccessLevel") + _nRowIndex + k;
          result.AddInnerHTMLElement( GetHTMLForAccessLevelCell(sInputSelectName, nRowAccessLevelIDToSelect, bRowAccessFlag, _nRowIndex ) );
       }
       
       //Add a column for the per-row "Set" button. 
       
       //A PTButtonConstruct should probably be used here as well, but
       //creating one takes some crufty plumbing. But this looks ok.
       PTConstruct myConstruct = UIConstructFactory.GetConstruct( PTImageType.ICON_ROW, true, m_asOwner );
       // The cast relies on the ICON_ROW construct wrapping an HTMLImg; any other element type
       // throws ClassCastException here.
       HTMLImg myImage = ( HTMLImg ) myConstruct.GetHTMLElement();
       myImage.SetAlt( m_asOwner.GetString( 427, "ptmsgs_portalinfrastructure") );
       myImage.SetAlign( "absmiddle" );
       
       HTMLTableCell myCell = new HTMLTableCell();
       myCell.SetHeight("30");
       myCell.SetAlign("center");
       myCell.SetStyleClass( PTStyleClass.LIST_TEXT );
       myCell.SetNoWrap(true);
       HTMLAnchor myAnchor = new HTMLAnchor( "#" );
       // SetRow is emitted by DisplayJavascript; "return false" keeps the "#" link from
       // navigating.
       myAnchor.SetOnClick( "SetRow(" + _nRowIndex + "); return false;" );
       myAnchor.AddInnerHTMLElement( myImage );
       myCell.AddInnerHTMLElement( myAnchor );
       //Input type 4: holds the value the row's "Set" button applies
       HTMLInput myInput = new HTMLInput(4,
                  HTMLINPUT_SETROW + _nRowIndex,
                  "");
       // Starts at 1. Each SetRow call applies this value to the row, then UpdateInputValue moves
       // it along 1, 3, 7, 15, 0, 1, so repeated clicks cycle through those values.
       myInput.SetValue( XPConvert.ToString( 1 ) );
       myCell.AddInnerHTMLElement(myInput);
       result.AddInnerHTMLElement( myCell ); 
       
       return result;
    }
   

    /**
     * Footer row of per-column "Set" controls. It has a name cell spanning two columns, one cell
     * per access triplet, then one empty cell.
     */
    protected HTMLTableRow GetHTMLForBottomRow()
    {
        HTMLTableRow myRow = new HTMLTableRow();
        myRow.SetStyleClass(PTStyleClass.LIST_SORT_HEADER_BG);

        //Add "Name" column
        //The name cell spans two columns and contains the text "Name".
        PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ICON_COLUMN, true, m_asOwner);
        HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
        myImage.SetAlt(m_asOwner.GetString(426, "ptmsgs_portalinfrastructure"));
        myImage.SetAlign("absmiddle");
        
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetColSpan("2");
        myCell.SetHeight("20");
        myCell.SetStyleClass(PTStyleClass.LIST_SORT_HEADER);
        myCell.AddInnerHTMLString(m_asOwner.GetString(361, "ptmsgs_portalinfrastructure"));

        //Add columns for each displayed access right
        //
        //The access level columns start at index 9 (the NAME, OWNERID,
        //SECTIONID and CLASSID columns are hidden), but we want to leave out
        //the DisplayType column, too. Thus, the loop below starts at 9 and
        //iterates to arrColumns.length - 2 (because the DisplayType column is 
        //at arrColumns.length - 1).
        int[] arrColumns = ((IMultiObjectsSecurityModelRO) m_model).GetColumns();
        // This visits only whole triplets: with 15 columns, k is 9 and 12 here, and also 9 and 12
        // in GetHTMLForRow.
        for (int k = 9; k < arrColumns.length - 2; k+=3) 
        {
            myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetHeight("20");
            myCell.SetNoWrap(true);
            myCell.SetAlign("center");
            myCell.SetStyleClass(PTStyleClass.LIST_SORT_HEADER);
            
            //A PTButtonConstruct should probably be used here as well, but
            //creating one takes some crufty plumbing. But this looks ok.
            HTMLAnchor myAnchor = new HTMLAnchor("#");
            // k is the index into arrColumns, not a 0-based column number. The select names use
            // the same k, so SetColumn can find them.
            myAnchor.SetOnClick("SetColumn(" + k + "); return false;");
            myAnchor.AddInnerHTMLElement(myImage);
            myCell.AddInnerHTMLElement(myAnchor);
            //Input type 4: holds the value the column's "Set" button applies
            HTMLInput myInput = new HTMLInput(4,
                  HTMLINPUT_SETCOLUMN + k,
                  "");
            // Starts at 1 and is cycled by UpdateInputValue the same way as the row input.
            myInput.SetValue(XPConvert.ToString(1));
            myCell.AddInnerHTMLElement(myInput);
        }        

        //Add DisplayFlag column name. This column is hidden, but we still have 
        //to include a valid cell in the table.
        myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        
        return myRow;        
    }    

    @Override
    public String GetName() {
        return "MultiObjectsSecurity";
    }
    

    @Override
    protected void AddHTMLToActionBar(HTMLTableRow _myRow) 
    {
        HTMLTableCell myCell = new HTMLTableCell();
        _myRow.AddInnerHTMLElement(myCell);
        myCell.SetHeight("25");
        myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
        myCell.SetNoWrap(true);
        myCell.AddInnerHTMLString("&nbsp;");  
        
        PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_RESET, true, m_asOwner);
        HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
        // Alt stays empty because the text span inside the same anchor labels the link.
        myImage.SetAlt("");
        myImage.SetAlign("absmiddle");
        
        HTMLAnchor myAnchor = new HTMLAnchor("#");
        //Unique int 40 identifies the reset page operation
        myAnchor.SetOnClick("postToSelf('" + ((IMultiObjectsSecurityModelRO)m_model).GetUniqueInt(40) + "'); return false;");
        myAnchor.AddInnerHTMLElement(myImage);
        HTMLSpan mySpan = new HTMLSpan();
        myAnchor.AddInnerHTMLElement(mySpan);
        mySpan.SetStyleClass( PTStyleClass.ACTIONBAR_TEXT );
        mySpan.AddInnerHTMLString( m_asOwner.GetString( 149, "ptmsgs_portalinfrastructure") );
        mySpan.AddInnerHTMLString("&nbsp;");
        mySpan.AddInnerHTMLString("&nbsp;");
        myCell.AddInnerHTMLElement(myAnchor);
        
        myCell.AddInnerHTMLString("&nbsp;");
    }

    @Override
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
        myCell.AddInnerHTMLString(m_asOwner.GetString( 150, "ptmsgs_portalinfrastructure") );
        
        myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        // Width 0 next to a 100% cell keeps the help link as narrow as possible at the right edge.
        myCell.SetWidth("0");
        myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
        myCell.SetVAlign("top");
        myCell.SetAlign("right");
        HTMLAnchor help = HTMLConstructHelpers.GetHelpAnchor(m_asOwner);
        myCell.AddInnerHTMLElement(help);
        
        return myTable;
    }    
    
    /**
     * Appends SetRow, SetColumn and UpdateInputValue to the parent's script. On HTMLException the
     * error is logged and the script is returned with whichever functions were added before the
     * failure.
     */
    @Override
    public HTMLScript DisplayJavascript()
    {
        HTMLScript myScript = super.DisplayJavascript();
        
        int[] arrColumns = ((IMultiObjectsSecurityModelRO) m_model).GetColumns();
        
        try
        {
        XPStringBuilder sb = new XPStringBuilder( 200 );
        sb.Append("function SetRow(varRowID)\n");
        sb.Append("{\n");
        //Index 9 specifies the first access level column (the ones where the user
        //picks an access level). The loop stops before the last two columns.
        sb.Append("  var i = 9;\n");
        // Reads the form named "mainform"; the row's input is "in_hi_SetRow" followed by the row
        // index.
        sb.Append("  var intNewVal = eval(\"document.mainform." + HTMLINPUT_SETROW + "\" + varRowID + \".value\");\n");
        sb.Append("  \n");
        // The bound is computed in Java and written as a literal: 15 columns gives "while (i <
        // 13)", visiting 9 and 12, the same columns GetHTMLForRow renders.
        sb.Append("  while (i < " + (arrColumns.length - 2) + ") \n");
        sb.Append("  {\n");
        // String concatenation runs left to right, so row 2 and i = 12 give prefix + "212",
        // matching the name built in GetHTMLForRow. A missing select evaluates to undefined and is
        // skipped below.
        sb.Append("    var strSelectName = eval(\"document.mainform." + ((IObjectSecurityModelRO) m_model).GetUniqueString("in_se_AccessLevel") + "\" + varRowID + i); ");
        //Skip access levels for which no Select was created.
        sb.Append("    if (strSelectName) {\n");
        sb.Append("      strSelectName.value = intNewVal;\n");
        sb.Append("    }\n");
        //The access level columns repeat every 3rd column (ViewersAccess - AccessFlag - DisplayFlag)
        sb.Append("    i = i + 3;\n");
        sb.Append("  }\n");
        // Moves the row's "Set" value on, so the next click applies the next value in the cycle.
        sb.Append("  UpdateInputValue(eval(\"document.mainform." + HTMLINPUT_SETROW + "\" + varRowID));\n");
        sb.Append("}\n");
        myScript.AddInnerHTMLString(sb.ToString());
        
        sb = new XPStringBuilder( 200 );
        sb.Append("function SetColumn(varColumnID)\n");
        sb.Append("{\n");
        //Loop over all rows of the given column.
        sb.Append("  var i = 0;\n");
        sb.Append("  var intNewVal = eval(\"document.mainform." + HTMLINPUT_SETCOLUMN + "\" + varColumnID + \".value\");\n");
        sb.Append("  \n");
        // The row count is fixed when the page is rendered; it must match the number of rows
        // shown.
        sb.Append("  while (i < " + ((IMultiObjectsSecurityModelRO) m_model).GetReadOnlyItems().GetCount() + ") \n");
        sb.Append("  {\n");
        // Row index first, then column, mirroring the Java name; reversing the order would miss
        // every select.
        sb.Append("    var strSelectName = eval(\"document.mainform." + ((IObjectSecurityModelRO) m_model).GetUniqueString("in_se_AccessLevel") + "\" + i + varColumnID); ");
        //Skip rows for which no Select was created.
        sb.Append("    if (strSelectName) {\n");
        sb.Append("      strSelectName.value = intNewVal;\n");
        sb.Append("    }\n");
        sb.Append("    i = i + 1;\n");
        sb.Append("  }\n");
        sb.Append("  UpdateInputValue(eval(\"document.mainform." + HTMLINPUT_SETCOLUMN + "\" + varColumnID));\n");
        sb.Append("}\n");
        myScript.AddInnerHTMLString(sb.ToString());
    
        sb = new XPStringBuilder( 200 );
        sb.Append("function UpdateInputValue(varInput)\n");
        sb.Append("{\n");
        // Cycles 0, 1, 3, 7, 15, back to 0. Any other value is left unchanged. The == comparisons
        // let a string value such as "3" match the number 3.
        sb.Append("  if (0 == varInput.value) \n");
        sb.Append("  {\n");
        sb.Append("    varInput.value = 1;\n");
        sb.Append("  }\n");
        sb.Append("  else if (1 == varInput.value) \n");
        sb.Append("  {\n");
        sb.Append("    varInput.value = 3;\n");
        sb.Append("  }\n");
        sb.Append("  else if (3 == varInput.value) \n");
        sb.Append("  {\n");
        sb.Append("    varInput.value = 7;\n");
        sb.Append("  }\n");
        sb.Append("  else if (7 == varInput.value) \n");
        sb.Append("  {\n");
        sb.Append("    varInput.value = 15;\n");
        sb.Append("  }\n");
        sb.Append("  else if (15 == varInput.value) \n");
        sb.Append("  {\n");
        sb.Append("    varInput.value = 0;\n");
        sb.Append("  }\n");
        sb.Append("}\n");
        myScript.AddInnerHTMLString(sb.ToString());
        }
            catch (HTMLException he)
            {
                // Only logged: the page still renders, but any script function not yet added is
                // absent in the browser.
                log.Error(he, "MultiObjectsSecurityView::DisplayJavascript An error occured when trying to display the JavaScript.");
            }
        
        return myScript;
    }
    
}
