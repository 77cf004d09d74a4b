/*
 * Renders a list model as rows of HTML table cells on top of ExpListView, and generates the
 * JavaScript those cells call. The model, always read through IPTMultiColumnListModelRO, supplies
 * the column count, the editing row, the tree popup settings and name prefixes from
 * GetUniqueString that keep several lists on one page apart. Display emits a hidden edit-row
 * field, and the SetEditRow script writes that field and posts back. On the next render
 * GetHTMLForRow turns the row whose index equals GetEditRow into text inputs. The action bar opens
 * a tree popup through OpenTree, and the name column opens object editors through EditObject.
 */
package com.lansadex.portaluiinfrastructure.ptmulticolumnlist;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.expandablelist.ExpListView;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.tree.TreeConstants;
import com.lansadex.xpshared.htmlconstructs.ConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTButtonType;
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
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * An ExpView for displaying Arrays of Data
 */

public class PTMultiColumnListView extends ExpListView {

    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.ptmulticolumnlist.PTMultiColumnListView");

    /**
     * These names are used as they stand, without GetUniqueString, so the SetEditRow function and
     * the hidden edit-row field have the same fixed name for every list on the page.
     */
    public static final String STR_MVC_CLASS_NAME = "PTMultiColumnListView";
    public static final String HTMLINPUT_ITEM = "in_tx_Item";
    public static final String HTMLHIDDEN_EDITROW = "in_hi_EditField";
    public static final String HTMLINPUT_TREEASID = "in_hi_TreeSpaceID";

    public static final String JAVASCRIPT_SETEDITROW = "SetEditRow";

    /**
     * Returns a fresh instance with no model or owner set; callers must attach those before
     * rendering.
     */
    public Object Create() {
       return new PTMultiColumnListView();
    }
    
    /* (non-Javadoc)
     * @see com.lansadex.uiinfrastructure.expandablelist.ExpListView#Display()
     */
    @Override
    public HTMLElement Display() {

        // The base list markup comes first and the hidden edit-row input follows it in the same
        // collection, outside the table.
        HTMLElementCollection result = new HTMLElementCollection();
        try {

            result.AddInnerHTMLElement(super.Display());

            // placed outside of the table portion
            HTMLInput myInput = new HTMLInput(4, HTMLHIDDEN_EDITROW,HTMLHIDDEN_EDITROW);
            // Holds the model's current edit row as text; SetEditRow overwrites it in the browser
            // before posting, which is how the chosen row reaches the server.
            myInput.SetValue(XPConvert.ToString(((IPTMultiColumnListModelRO)m_model).GetEditRow()));
            result.AddInnerHTMLElement(myInput);

       } catch (Exception e) {
          // Any failure is reported through SetUIError and the partly built collection is still
          // returned, so the page renders whatever was added before the exception.
          LansadexHelpers.SetUIError(m_asOwner, OpenLogService.GetComponent("Portal_UI_Infrastructure"),"PTMultiColumnListView::Display",e,true,UIErrorLevel.SERIOUS,m_asOwner.GetString(52,"ptmsgs_infrastructure"));            
       }
       return result;
    }

    /* (non-Javadoc)
     * @see com.lansadex.uiinfrastructure.expandablelist.ExpListView#DisplayJavascript()
     */
    @Override
    public HTMLScript DisplayJavascript()   {
       // Script functions are appended to the base script, so the base class's functions stay in
       // the same script element.
       HTMLScript myScript = super.DisplayJavascript();

       // URL for a first-time tree open: it creates a new "Tree" space under a subspace key unique
       // to this list, names mainform and the unique hidden input, and names the OnReturnFromTree
       // callback defined below, with the selection, class, leaf-type, multi-select and access
       // settings taken from the model.
       ASURL myNewTree       = new ASURL(m_asOwner);
       myNewTree.SetLinkCreateNewSpace("Tree",m_asOwner);
       myNewTree.SetSubSpaceKey(((IPTMultiColumnListModelRO)m_model).GetUniqueString("PTSelectTree"));
       myNewTree.SetControl("StartTree");
       myNewTree.AddControlArgument("RootID", XPConvert.ToString(1));
       myNewTree.AddControlArgument("Multi", ((IPTMultiColumnListModelRO)m_model).GetTreeMultiSelect());
       myNewTree.AddControlArgument("SelectMd", XPConvert.ToString(((IPTMultiColumnListModelRO)m_model).GetTreeLeafType()));
       myNewTree.AddControlArgument("SubmitMd",XPConvert.ToString(1));
       myNewTree.AddControlArgument("Form", "mainform");
       myNewTree.AddControlArgument("Input",((IPTMultiColumnListModelRO)m_model).GetUniqueString(HTMLINPUT_TREEASID));
       myNewTree.AddControlArgument("Submit",((IPTMultiColumnListModelRO)m_model).GetUniqueString("OnReturnFromTree"));
       myNewTree.AddControlArgument("Class",((IPTMultiColumnListModelRO)m_model).GetObjectClassIDs());
       myNewTree.AddControlArgument("Select", ((IPTMultiColumnListModelRO)m_model).GetSelectedItems());
       myNewTree.AddControlArgument("Access",XPConvert.ToString(((IPTMultiColumnListModelRO)m_model).GetAccessLevel()));

       // The title, subtitle, hidden-object, display-object and filter arguments are added only
       // when the model has a value for them, so unset options are left out of the URL.
       if (null != ((IPTMultiColumnListModelRO)m_model).GetTreeTitle())
            myNewTree.AddControlArgument("Title",((IPTMultiColumnListModelRO)m_model).GetTreeTitle());
       if (null != ((IPTMultiColumnListModelRO)m_model).GetTreeSubTitle())
            myNewTree.AddControlArgument("SubTitle",((IPTMultiColumnListModelRO)m_model).GetTreeSubTitle());
       if (!"".equals(((IPTMultiColumnListModelRO)m_model).GetHiddenObjects()))
           myNewTree.AddControlArgument("Hide",((IPTMultiColumnListModelRO)m_model).GetHiddenObjects());
       if (null != ((IPTMultiColumnListModelRO)m_model).GetDisplayObjects())
           myNewTree.AddControlArgument("Display",((IPTMultiColumnListModelRO)m_model).GetDisplayObjects());
       if (!"".equals(((IPTMultiColumnListModelRO)m_model).GetTreeQueryFilter()))
           myNewTree.AddControlArgument("Filter",((IPTMultiColumnListModelRO)m_model).GetTreeQueryFilter());


       // URL for reopening a tree space that already exists; its space ID is not known here and is
       // appended in the browser from the hidden input's value.
       ASURL myOldTree       = new ASURL(m_asOwner);
       myOldTree.SetLinkCreateNewSpace("Tree",m_asOwner);
       myOldTree.IsSubSpace();
       // The reopened tree is given the list's rows as its selection, so removed rows stay out.
       myOldTree.SetControl("RefreshTree");
       myOldTree.AddControlArgument("Select", ((IPTMultiColumnListModelRO)m_model).GetSelectedItems());

       XPStringBuilder sb;
       try {

             // Javascript for opening the tree
            sb = new XPStringBuilder(200);
            // OpenTree branches on the hidden tree-space input: an empty value opens the new-space
            // URL, otherwise the refresh URL with "&spaceID=" plus the stored ID. Both branches
            // use the same unique window name, so a second click reuses this list's tree window
            // instead of opening another.
            sb.Append("function "+ ((IPTMultiColumnListModelRO)m_model).GetUniqueString("OpenTree") + "(myInput)\n");
            sb.Append("{\n");
            sb.Append("  if (myInput.value == '') {\n");
            sb.Append("    window.open('").Append(myNewTree.GetURLAsString())
            .Append("', '").Append(((IPTMultiColumnListModelRO)m_model).GetUniqueString("_blank3")).Append("', '")
            .Append(TreeConstants.GetJavascriptTreeWindowAttributes()).Append("');\n");
            sb.Append("  } else {\n");
            sb.Append("    window.open('").Append(myOldTree.GetURLAsString()).Append("&").Append("spaceID").Append("=' + myInput.value")
            .Append(", '").Append(((IPTMultiColumnListModelRO)m_model).GetUniqueString("_blank3")).Append("', '")
            .Append(TreeConstants.GetJavascriptTreeWindowAttributes()).Append("');\n");
            sb.Append("  }\n");
            sb.Append("}\n");
            myScript.AddInnerHTMLString(sb.ToString());


              // Javascript for when the tree closes
            sb = new XPStringBuilder(200);
            // Callback for the tree popup: it posts the page back with this list's unique action
            // number, so the server can pick up the tree result.
            sb.Append(" function "+ ((IPTMultiColumnListModelRO)m_model).GetUniqueString("OnReturnFromTree") +  "()");
            sb.Append(" {");
            sb.Append(" \tpostToSelf('" + ((IPTMultiColumnListModelRO)m_model).GetUniqueInt(30) + "'); return false;");
            sb.Append(" }");
            myScript.AddInnerHTMLString(sb.ToString());

           // Javascript for when the "Create New" is clicked
            sb = new XPStringBuilder(200);
            // Every create popup uses the fixed window name PopUpCreateMode, so creating from any
            // list on the page reuses one window.
            sb.Append(" function "+ ((IPTMultiColumnListModelRO)m_model).GetUniqueString("CreateNew") +  "(varURL)");
            sb.Append(" {");
            sb.Append("    window.open(varURL,'PopUpCreateMode','location=no,menubar=no,height=600,width=800');\n");
            sb.Append(" }");
            myScript.AddInnerHTMLString(sb.ToString());

           // Javascript for when "Edit Object" is clicked
            sb = new XPStringBuilder(200);
            // The window name ends with the row index, so editing row 2 and row 5 opens two
            // separate popup windows instead of replacing one.
            sb.Append(" function "+ ((IPTMultiColumnListModelRO)m_model).GetUniqueString("EditObject") +  "(varURL,varIndex)");
            sb.Append(" {");
            sb.Append("    window.open(varURL,'PopUpEditMode' + varIndex,'location=no,menubar=no,height=600,width=800');\n");
            sb.Append(" }");
            myScript.AddInnerHTMLString(sb.ToString());

       } catch (HTMLException he) {
            LansadexHelpers.SetUIError(m_asOwner, OpenLogService.GetComponent("Portal_UI_Infrastructure"),"PTMultiColumnListView::Display",he,false,UIErrorLevel.SERIOUS,m_asOwner.GetString(101,"ptmsgs_infrastructure"));
       }


       // A separate try block means that a failure while building the tree and popup functions
       // still leaves SetEditRow defined, and the row edit buttons depend on it.
       try {
          sb = new XPStringBuilder(200);
          sb.Append("function "+JAVASCRIPT_SETEDITROW+"(strEditRow)\n");
          sb.Append("{\n");
          // Writes the requested row into the hidden field added by Display, then posts with
          // unique action number 10; GetHTMLForRow compares each row index against the value that
          // comes back.
          sb.Append("    document.mainform.elements['"+HTMLHIDDEN_EDITROW+"'].value = strEditRow;\n");
          sb.Append("    postToSelf("+((PTMultiColumnListModel)m_model).GetUniqueInt(10)+");");
          sb.Append("}\n");
          myScript.AddInnerHTMLString(sb.ToString());

       } catch (HTMLException he) {
          LansadexHelpers.SetUIError(m_asOwner, OpenLogService.GetComponent("Portal_UI_Infrastructure"),"PTMultiColumnListView::Display",he,false,UIErrorLevel.SERIOUS,m_asOwner.GetString(101,"ptmsgs_infrastructure"));
       }

       return myScript;
    }

   
    /**
     * Gets the HTMLTableRow for a given Row Number and the data contained therein from the data set
     * @param _saData The data set
     * @param _nRowIndex The row number [zero-based]
     * @return The HTMLElementCollection containing the data
     */
    public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData,int _nRowIndex)
    {
        HTMLElementCollection result = new HTMLElementCollection();
        PTConstruct construct = null;
        HTMLAnchor myAnchor = null;
        boolean bEditMode = false;
        HTMLTableCell myCell      = null;

        int intNumColumns;
        // The selection option adds one extra column for the icon-and-link name cell built by
        // GetHTMLForNameColumn.
        if (((IPTMultiColumnListModelRO)m_model).GetIncludePTSelect()) {
           intNumColumns = ((IPTMultiColumnListModelRO)m_model).GetNumColumns() + 1;
        } else {
           intNumColumns = ((IPTMultiColumnListModelRO)m_model).GetNumColumns();
        }

        // Integer division gives the percent width: 3 data columns plus the select column makes
        // 100/4 = 25%, and 3 columns alone give 33%. A count of zero would throw
        // ArithmeticException here.
        int intColWidth   = (100) / (intNumColumns);
        XPStringBuilder sbColPercent = new XPStringBuilder(5);
        sbColPercent.Append(intColWidth).Append("%");

        XPStringBuilder sbFieldName = new XPStringBuilder(100);
        sbFieldName.Append(HTMLINPUT_ITEM);

        // This is the column position where the object's group of data slots begins; it decides
        // both which display column becomes the name cell and how later columns map into the row
        // data.
        int intStartPosition = ((IPTMultiColumnListModelRO)m_model).GetPTObjectPosition();
        if (_nRowIndex == ((IPTMultiColumnListModelRO)m_model).GetEditRow()) {
           bEditMode = true;
        } else {
           bEditMode = false;
        }

        // Column-to-slot mapping, traced with position 1, selection included and GetNumColumns 3:
        // i=0 reads slot 1, i=1 is the name cell using slots 2, 3 and 4, i=2 reads slot 5 and i=3
        // reads slot 6. Slot 0 is never read as a column.
        for (int i=0; i<intNumColumns; i++){


           int intIndex;   // columns after the PT object skip its extra data columns
           if (i<intStartPosition)
              intIndex = i+1;
           else
              intIndex = i+3;


           // Handle the Name Column with an extra HTML Element.
           if ( (i == intStartPosition) && (((IPTMultiColumnListModelRO)m_model).GetIncludePTSelect()) ) {
                // Without the selection option this branch is skipped, and column i at the
                // position reads slot i+3, the object name, as plain text.
                result.AddInnerHTMLElement(GetHTMLForNameColumn(_saData, _nRowIndex));
           } else {

              // Construct the field name using the current index.
              sbFieldName.Append(intIndex);

              myCell = new HTMLTableCell();
              myCell.SetWidth(sbColPercent.ToString());
              myCell.SetHeight("30");
              myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
              myCell.SetNoWrap(true);

              // Every row gets a distinct element name, the unique prefix plus the row index, so
              // the posted values of the edited row can be told apart from other rows.
              String strElementName = ((IPTMultiColumnListModelRO)m_model).GetUniqueString(sbFieldName.ToString()) + _nRowIndex;

              if (bEditMode) {
                 
                  // Only the row matching GetEditRow becomes editable, so at most one row is in
                  // edit mode at a time.
                  HTMLInput myInput = new HTMLInput(10, strElementName, "");
                  myCell.AddInnerHTMLElement(myInput);
                  myInput.SetStyleClass(PTStyleClass.FORM_INPUT_BOX_TEXT);

                  String strItem = (String)_saData.GetItem(_nRowIndex,intIndex);
                  // Cells whose text starts with "&nbsp;" are display placeholders. The edit box
                  // starts empty for them, so the placeholder is never posted back as data.
                  if ( (null != strItem) && (!strItem.startsWith("&nbsp;")) ) {
                     myInput.SetValue((String)_saData.GetItem(_nRowIndex,intIndex));
                  } else  {
                     myInput.SetValue("");
                  }

     
                  // set the edit width
                  int intInputSize;
                  // The edit box is narrower as the column count grows, in characters: 2 columns
                  // give 70, 5 give 20, and any other count, including 1 and 6 or more, falls to
                  // 25.
                  switch(intNumColumns) {
                     case 2: intInputSize=70; break;
                     case 3: intInputSize=50; break;
                     case 4: intInputSize=30; break;
                     case 5: intInputSize=20; break;
                     default: intInputSize=25; break;
                  }
                  myInput.SetSize(intInputSize);

               } else {

                  // In display mode a null cell renders empty, and any other text is HTML-encoded
                  // so that row data cannot inject markup.
                  String strItem = (String)_saData.GetItem(_nRowIndex,intIndex);
                  if (null == strItem)
                     myCell.AddInnerHTMLString("");
                  else
                     myCell.AddInnerHTMLEncodedString(strItem);
               }

               result.AddInnerHTMLElement(myCell);
           }
        }


        // Add the Edit buttons on the right
        myCell = new HTMLTableCell();
        result.AddInnerHTMLElement(myCell);
        myCell.SetHeight("20");
        myCell.SetNoWrap(true);

        PTButtonType myType;
        // A row in edit mode shows the browse-type button, which leaves edit mode. Every other row
        // shows the edit button, which enters edit mode for that row.
        if (bEditMode) {
           myType = PTButtonType.BROWSE;
        } else {
           myType = PTButtonType.EDIT;
        }

        construct = null; myAnchor = null;
        try {

           construct = UIConstructFactory.GetConstruct(myType,true,m_asOwner);
           construct.ReplaceNestedElementsWithHTMLString(myType.TITLE_ELEMENT_NAME, "");
           myAnchor = (HTMLAnchor)construct.GetNestedElement(myType.ANCHOR_ELEMENT_NAME);
           myAnchor.SetHRef("#");
           if (bEditMode) {
               // Sending -1 clears edit mode, since row indices are zero-based and no row matches
               // -1 on the next render.
               myAnchor.SetOnClick(JAVASCRIPT_SETEDITROW + "('-1'); return false;");
               ConstructFactory.SetAltOnButtonImages(construct,m_asOwner.GetString(201,"ptmsgs_portalinfrastructure"));
               ConstructFactory.SetTitleOnButtonImages(construct,m_asOwner.GetString(201,"ptmsgs_portalinfrastructure"));
           } else {
              // Passes this row's index, so the post-back makes this row the edit row and
              // whichever row was editing before returns to display mode.
              myAnchor.SetOnClick(JAVASCRIPT_SETEDITROW + "('" + _nRowIndex + "'); return false;");
              ConstructFactory.SetAltOnButtonImages(construct,m_asOwner.GetString(200,"ptmsgs_portalinfrastructure"));
              ConstructFactory.SetTitleOnButtonImages(construct,m_asOwner.GetString(200,"ptmsgs_portalinfrastructure"));
           }
        } catch (Exception e) {
            LansadexHelpers.SetUIError(m_asOwner, OpenLogService.GetComponent("Portal_UI_Infrastructure"),"PTMultiColumnListView::GetHTMLForRow",e,false,UIErrorLevel.SERIOUS,m_asOwner.GetString(199,"ptmsgs_portalinfrastructure"));
        }
        myCell.AddInnerHTMLElement(construct.GetHTMLElement());

        // If we need to show the move row buttons
        if (((IPTMultiColumnListModelRO)m_model).GetEnableMoveRowActions())
           result.AddInnerHTMLElement(super.GetHTMLForMoveRowActions(_nRowIndex));

        return result;
    }


    public String GetName() {
       return STR_MVC_CLASS_NAME;
    }

    protected void AddHTMLToActionBar(HTMLTableRow _myRow) {
        // Each entry holds the class ID at 0, the editor space name at 1, the title at 2 and the
        // image type at 3. A null array adds no cells, and each entry adds one action-bar cell.
        Object[][] arrCreateNewInfo = ((IPTMultiColumnListModelRO)m_model).GetCreateNewInfo();

        if (null != arrCreateNewInfo)
            for (int i=0; i<arrCreateNewInfo.length; i++) {

                int nClassID = XPConvert.ToInteger((Object)arrCreateNewInfo[i][0]); // ClassID
                String sEditorASName = (String)arrCreateNewInfo[i][1]; // Object Editor
                // The model builds the create URL from the class ID and editor name; it is
                // rendered as a string inside the onclick below.
                ASURL myURL = ((IPTMultiColumnListModelRO)m_model).GetCreateNewURL(nClassID, sEditorASName);

                HTMLTableCell myCell = new HTMLTableCell();
                _myRow.AddInnerHTMLElement(myCell);
                myCell.SetHeight("25");
                myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
                myCell.SetNoWrap(true);
                myCell.AddInnerHTMLString("&nbsp;");

                PTConstruct myConstruct = UIConstructFactory.GetConstruct((PTImageType)arrCreateNewInfo[i][3], true, m_asOwner);
                HTMLImg myImage = (HTMLImg) myConstruct.GetHTMLElement();
                myImage.SetAlt("");
                myImage.SetAlign("absmiddle");

                HTMLAnchor myAnchor = new HTMLAnchor("#");
                // Calls the CreateNew function written by DisplayJavascript, passing the URL as a
                // single-quoted script string.
                myAnchor.SetOnClick(((IPTMultiColumnListModelRO)m_model).GetUniqueString("CreateNew") + "('" + myURL.GetURLAsString() + "'); return false;");
                myAnchor.AddInnerHTMLElement(myImage);

                HTMLSpan mySpan = new HTMLSpan();
                myAnchor.AddInnerHTMLElement(mySpan);
                mySpan.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
                mySpan.AddInnerHTMLString((String)arrCreateNewInfo[i][2]); // Title
                mySpan.AddInnerHTMLString("&nbsp;");
                mySpan.AddInnerHTMLString("&nbsp;");

               myCell.AddInnerHTMLElement(myAnchor);
               myCell.AddInnerHTMLString("&nbsp;");

        }
    }

    protected HTMLAnchor GetAnchorForAddAction()
    {
        HTMLAnchor myAnchor = new HTMLAnchor("#");
        // Passes the hidden tree-space input created in GetHTMLForAddAction as a form element, not
        // its value. OpenTree reads .value at click time, so it sees any space ID stored there
        // since the page loaded.
        myAnchor.SetOnClick(((IPTMultiColumnListModelRO)m_model).GetUniqueString("OpenTree") + "(document."+ "mainform" + "." + ((IPTMultiColumnListModelRO)m_model).GetUniqueString(HTMLINPUT_TREEASID) + "); return false;");
        return myAnchor;
    }

   /**
    * HTMLTableCell for the Add Action.  Overrides the base version to include a hidden field for storing the tree's asid.
    * @return The Formatted Cell
    */
    protected HTMLTableCell GetHTMLForAddAction() {

        // Builds the action-bar cell for adding items: a generic add icon, then the model's own
        // add icon and label, all inside the OpenTree anchor.
        HTMLTableCell myCell = new HTMLTableCell();
        myCell.SetHeight("25");
        myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
        myCell.SetNoWrap(true);
        myCell.AddInnerHTMLString("&nbsp;");

        PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_ADD, true,m_asOwner);
        HTMLImg myAddIcon = (HTMLImg) myConstruct.GetHTMLElement();
        myAddIcon.SetAlt("");
        myAddIcon.SetAlign("absmiddle");

        myConstruct = UIConstructFactory.GetConstruct(((IPTMultiColumnListModelRO)m_model).GetAddIcon(), true,m_asOwner);
        HTMLImg myImage = (HTMLImg) myConstruct.GetHTMLElement();
        myImage.SetAlt("");
        myImage.SetAlign("absmiddle");

        HTMLAnchor myAnchor = GetAnchorForAddAction();
        myAnchor.AddInnerHTMLElement(myAddIcon);
        myAnchor.AddInnerHTMLElement(myImage);

        HTMLSpan mySpan = new HTMLSpan();
        myAnchor.AddInnerHTMLElement(mySpan);
        mySpan.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
        mySpan.AddInnerHTMLString(((IPTMultiColumnListModelRO)m_model).GetAddLabel());
        mySpan.AddInnerHTMLString("&nbsp;");
        mySpan.AddInnerHTMLString("&nbsp;");

        myCell.AddInnerHTMLElement(myAnchor);
        myCell.AddInnerHTMLString("&nbsp;");

        // hidden field for the tree space ID
        HTMLInput myInput = new HTMLInput(4, ((IPTMultiColumnListModelRO)m_model).GetUniqueString(HTMLINPUT_TREEASID), "");
        myCell.AddInnerHTMLElement(myInput);
        // The model's stored tree space ID; when it is empty, OpenTree creates a new tree instead
        // of reopening one.
        myInput.SetValue(((IPTMultiColumnListModelRO)m_model).GetTreeSpaceID());

        return myCell;
    }

    /**
     * Gets the correct HTMLTableCell to display for the name field
     * @param _saData The data set
     * @param _nRowIndex the row number [zero-based]
     * @return the fully populated HtMLTableCell 
     */
    protected HTMLTableCell GetHTMLForNameColumn(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex) {

        HTMLTableCell myCell = new HTMLTableCell();

        // Divides by GetNumColumns()+1, which matches the width in GetHTMLForRow because this cell
        // is built there only when the selection column is included.
        int intColWidth   = (100) / (((IPTMultiColumnListModelRO)m_model).GetNumColumns()+1);
        XPStringBuilder sbColPercent = new XPStringBuilder(5);
        sbColPercent.Append(intColWidth).Append("%");

        myCell.SetWidth(sbColPercent.ToString());
        myCell.SetHeight("30");
        myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
        myCell.SetNoWrap(true);
        myCell.AddInnerHTMLString("&nbsp;");

        // The row icon is optional; with no icon only the spacer image and the name appear.
        PTImageType imgRowIcon = ((IPTMultiColumnListModelRO)m_model).GetRowIcon();
        if (null != imgRowIcon)
           myCell.AddInnerHTMLElement(GetIcon(imgRowIcon));

        // Add some spacer space
        PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.SPACER);
        HTMLImg myImage = (HTMLImg) myConstruct.GetHTMLElement();
        myImage.SetAlt("---");
        myImage.SetWidth("5");
        myImage.SetBorder("0");
        myCell.AddInnerHTMLElement(myImage);

        // Get the Display for the PTObjectName
        String sPTObjectName = (String)_saData.GetItem(_nRowIndex, 3 + ((IPTMultiColumnListModelRO)m_model).GetPTObjectPosition());

        int nClassID = XPConvert.ToInteger((Object) _saData.GetItem(_nRowIndex, 1 + ((IPTMultiColumnListModelRO)m_model).GetPTObjectPosition()));
        // The name becomes a link only for classes the model allows editing, and the object ID is
        // read only in that case.
        if (((IPTMultiColumnListModelRO)m_model).IsEditLinkEnabled(nClassID)) {

            int nObjectID = XPConvert.ToInteger((Object) _saData.GetItem(_nRowIndex, 2 + ((IPTMultiColumnListModelRO)m_model).GetPTObjectPosition()));
            ASURL myURL = ((IPTMultiColumnListModelRO)m_model).GetEditObjectURL(nClassID, nObjectID);
            HTMLAnchor myAnchor = new HTMLAnchor("#");
            // The EditObject call gets the edit URL and the row index, so each row opens in its
            // own popup window.
            myAnchor.SetOnClick(((IPTMultiColumnListModelRO)m_model).GetUniqueString("EditObject") + "('" + myURL.GetURLAsString() + "','" + _nRowIndex + "'); return false;");
            myAnchor.AddInnerHTMLString(XPHttpUtility.HtmlEncode(sPTObjectName));
            myCell.AddInnerHTMLElement(myAnchor);

        } else {
            // The name is HTML-encoded in both branches, so object names cannot inject markup.
            myCell.AddInnerHTMLString(XPHttpUtility.HtmlEncode(sPTObjectName));
        }

        return myCell;
    }

   /**
    * Overrides the base version to make the last sub-header cell span two columns.
    * @return the total HTMLTableRow for the Sub-Header
    */
    @Override
    protected HTMLTableRow GetHTMLForSubHeader() {

        // Each row ends with an extra edit-button cell that has no header of its own, so the last
        // header cell is widened over two columns to keep the header aligned with the body.
        HTMLTableRow myRow = super.GetHTMLForSubHeader();

        IXPEnumerator enumItems = myRow.GetInnerHTMLElements(false);
        HTMLElement eTemp = null;

        if (enumItems!=null) {
           // The loop keeps only the last element it visits; if the row has no inner elements
           // nothing is widened.
           while (enumItems.MoveNext()) {
              eTemp = (HTMLElement)enumItems.GetCurrent();
           }
           if (null != eTemp)
              ((HTMLTableCell)eTemp).SetColSpan("2");
        }

        return myRow;
    }

    protected HTMLImg GetIcon(PTImageType _imgRowIcon) {

       // Shared icon builder: the image has an empty alt text and absmiddle alignment, which lines
       // it up with the text beside it in the name cell.
       PTConstruct myConstruct = UIConstructFactory.GetConstruct(_imgRowIcon, true,m_asOwner);
       HTMLImg myImage = (HTMLImg) myConstruct.GetHTMLElement();
       myImage.SetAlt("");
       myImage.SetAlign("absmiddle");
       
       return myImage;

    }

}
