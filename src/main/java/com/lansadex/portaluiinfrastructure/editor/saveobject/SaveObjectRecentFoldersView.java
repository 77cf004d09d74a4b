/*
 * Renders the recently used folders of the save-object popup as a table of radio buttons, and
 * builds the JavaScript that keeps one folder selection across the popup's frames. Init must run
 * first, because Display and DisplayJavascript both read the model and the owning space it stores.
 * Display takes the model's folder rows and the admin folder ID, and hands each of up to four
 * slots to GetCellForFolder, which checks the radio whose ID matches. All radios share the input
 * name HTMLINPUT_RECENT_FOLDERS, and the generated UnSelectFromRecentFolders script looks up that
 * same name in the body frame. Repost flags on the model decide whether the script also resubmits
 * the top frame form as soon as it loads.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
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

public class SaveObjectRecentFoldersView implements IView
{
    private static OpenLogger log =
            OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
                                     "com.lansadex.portaluiinfrastructure.editor.saveobject.SaveObjectRecentFoldersView");

    public static final String STR_MVC_CLASS_NAME     = "SaveObjectRecentFolders";
    /**
     * Every recent-folder radio gets this name, so they form one radio group; the generated script
     * uses the same constant to find them.
     */
    public static final String HTMLINPUT_RECENT_FOLDERS =       "in_ra_Folders";
    /**
     * Set by Init and null until then; Display and DisplayJavascript dereference it without a
     * check.
     */
    private ISaveObjectModelRO m_model;
    private SaveObjectAS m_asOwner;


    public SaveObjectRecentFoldersView() {}

    /**
     * Returns a new, uninitialised instance; Init has to be called on it before it can display
     * anything.
     */
    public Object Create()
    {
        return new SaveObjectRecentFoldersView();
    }

    public HTMLElement Display()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        Object[][] arrFolders;
        try
        {
            // Each row is read as [id, name]: column 0 goes through XPConvert.ToInteger and column
            // 1 is cast to String. Rows past index 3 are never read.
            arrFolders = m_model.GetRecentlyUsedFolders();
            // This ID decides which radio starts checked; if no shown folder matches it, none is
            // checked.
            int nFolderID = m_model.GetAdminFolderID();

            // With no recent folders, no table is built and the empty collection is returned.
            if(0 < arrFolders.length)
            {
                HTMLTable myTable = new HTMLTable();
                result.AddInnerHTMLElement(myTable);
                myTable.SetWidth("100%");
                myTable.SetHeight("100%");
                myTable.SetBorder("0");
                myTable.SetCellPadding("3");
                myTable.SetCellSpacing("0");

                HTMLTableRow myRow = new HTMLTableRow();
                myTable.AddInnerHTMLElement(myRow);
                myRow.SetStyleClass(PTStyleClass.DIALOGUE_GRAY_BG);

                HTMLTableCell myCell = new HTMLTableCell();
                myRow.AddInnerHTMLElement(myCell);
                myCell.SetWidth("100%");
                myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
                // Spans two columns because each row below holds two folder cells.
                myCell.SetColSpan("2");

                HTMLSpan mySpan = new HTMLSpan();
                myCell.AddInnerHTMLElement(mySpan);
                mySpan.SetStyleClass(PTStyleClass.DIALOGUE_SUBHEAD);
                // Localised subheading text, looked up by message number in the portal
                // infrastructure bundle.
                mySpan.AddInnerHTMLString(m_asOwner.GetString(287,
                                                           "ptmsgs_portalinfrastructure"));

                myRow = new HTMLTableRow();
                myTable.AddInnerHTMLElement(myRow);
                myRow.SetStyleClass(PTStyleClass.DIALOGUE_GRAY_BG);

                // Entries fill the grid down each column: row one holds entries 0 and 2, row two
                // holds 1 and 3. With three folders A, B, C the rows are A|C and B|empty.
                myRow.AddInnerHTMLElement(GetCellForFolder(XPConvert.ToInteger(arrFolders[0][0]), (String)arrFolders[0][1], nFolderID));
                if(2 < arrFolders.length)
                {
                    myRow.AddInnerHTMLElement(GetCellForFolder(XPConvert.ToInteger(arrFolders[2][0]), (String)arrFolders[2][1], nFolderID));
                }
                else
                {
                    // An ID of -1 and a null name make GetCellForFolder return an empty cell, so
                    // the two-by-two grid keeps its shape.
                    myRow.AddInnerHTMLElement(GetCellForFolder(-1, null, nFolderID));
                }

                myRow = new HTMLTableRow();
                myTable.AddInnerHTMLElement(myRow);
                myRow.SetStyleClass(PTStyleClass.DIALOGUE_GRAY_BG);

                if(1 < arrFolders.length)
                {
                    myRow.AddInnerHTMLElement(GetCellForFolder(XPConvert.ToInteger(arrFolders[1][0]), (String)arrFolders[1][1], nFolderID));
                }
                else
                {
                    myRow.AddInnerHTMLElement(GetCellForFolder(-1, null, nFolderID));
                }

                if(3 < arrFolders.length)
                {
                    myRow.AddInnerHTMLElement(GetCellForFolder(XPConvert.ToInteger(arrFolders[3][0]), (String)arrFolders[3][1], nFolderID));
                }
                else
                {
                    myRow.AddInnerHTMLElement(GetCellForFolder(-1, null, nFolderID));
                }
            }
        }
        catch(HTMLException e)
        {
            log.Error(e, "SaveObjectRecentFoldersView::Display The following error occured when trying to display the HTML: " + e.getMessage());
            // The HTMLException is wrapped with a localised message and thrown on; the method
            // declares no throws clause, so XPException must be unchecked.
            throw new XPException(m_asOwner.GetString(286, "ptmsgs_portalinfrastructure"), e);
        }
        return result;
    }

    public HTMLScript DisplayJavascript()
    {
        HTMLScript myScript = new HTMLScript("text/javaScript");

        try
        {
            XPStringBuilder sb = new XPStringBuilder(800);

            //write jsscripts to unselect radio buttons on other frames
            sb.Append("function UnSelectFromTree()\n");
            sb.Append("{\n");
            //go to top frame form:
            sb.Append("  varSelectedFolder = parent.TopFrame.document.mainform.");
            sb.Append("in_ra_SelectedItem;\n");
            sb.Append("  if (varSelectedFolder)\n");
            sb.Append("  { \n");
            sb.Append("    if (varSelectedFolder.length)\n");
            sb.Append("    { \n");
            sb.Append("      for ( var i = 0; i < varSelectedFolder.length; i++ ) \n");
            sb.Append("      {\n");
            sb.Append("        if ( varSelectedFolder[i].checked) \n");
            sb.Append("        {\n");
            sb.Append("           varSelectedFolder[i].checked = false;\n");
            sb.Append("           break; \n");
            sb.Append("        }\n");
            sb.Append("      }\n");
            sb.Append("    } \n");
            sb.Append("    else if (varSelectedFolder.checked) \n");
            sb.Append("    {\n");
            sb.Append("      varSelectedFolder.checked = false;\n");
            sb.Append("    }\n");
            sb.Append("  }\n");
            sb.Append("}\n");


            // Does the same for the recent-folder radios in the BodyFrame form.
            sb.Append("function UnSelectFromRecentFolders(clickedInput)\n");
            sb.Append("{\n");
            sb.Append("  varSelectedFolder = parent.BodyFrame.document.mainform.");
            sb.Append(HTMLINPUT_RECENT_FOLDERS + ";\n");
            sb.Append("  if (varSelectedFolder)\n");
            sb.Append("  { \n");
            sb.Append("    if (varSelectedFolder.length)\n");
            sb.Append("    { \n");
            sb.Append("      for ( var i = 0; i < varSelectedFolder.length; i++ ) \n");
            sb.Append("      {\n");
            sb.Append("        if ( varSelectedFolder[i].checked) \n");
            sb.Append("        {\n");
            sb.Append("           varSelectedFolder[i].checked = false;\n");
            sb.Append("           break; \n");
            sb.Append("        }\n");
            sb.Append("      }\n");
            sb.Append("    } \n");
            sb.Append("    else if (varSelectedFolder.checked) \n");
            sb.Append("    {\n");
            sb.Append("      varSelectedFolder.checked = false;\n");
            sb.Append("    }\n");
            sb.Append("  }\n");
            sb.Append("}\n");

            //if we need to update the body frame (recent folders) from the tree frame
            if(m_model.GetRepostTreeRecentFoldersFrame())
            {
                sb.Append(" varForm = parent.TopFrame.document.mainform; \n");
                sb.Append(" varForm.in_hi_space.value = 'SaveObjectPopUp' ;\n");
                sb.Append(" varForm.in_hi_control.value = '" + SaveObjectRepostControl.STR_MVC_CLASS_NAME + "' ;\n");
                sb.Append(" varForm.in_hi_spaceID.value = '" + m_asOwner.GetSpaceID() + "' ;\n");
                sb.Append(" varForm.in_hi_PostToSelf.value =  '401';\n");
                sb.Append(" varForm.submit();\n");
            }

            //if a save was attempted from the treeframe without a folder selected
            if(m_model.GetRepostTreeAndSave())
            {
                sb.Append(" varForm = parent.TopFrame.document.mainform; \n");
                sb.Append(" varForm.in_hi_space.value = 'SaveObjectPopUp' ;\n");
                sb.Append(" varForm.in_hi_control.value = '" + SaveObjectRepostControl.STR_MVC_CLASS_NAME + "' ;\n");
                sb.Append(" varForm.in_hi_spaceID.value = '" + m_asOwner.GetSpaceID() + "' ;\n");
                sb.Append(" varForm.in_hi_PostToSelf.value =  '400';\n");
                sb.Append(" varForm.submit();\n");
            }

            myScript.AddInnerHTMLString(sb.ToString());
        }
        catch(HTMLException he)
        {
            // Unlike Display, the error is only logged and the script is still returned, so the
            // caller never sees an exception from here.
            log.Error(he, "SaveObjectRecentFoldersView::DisplayJavascript The following error occured when trying to display the JavaScript: " + he.getMessage());
        }
        return myScript;
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    /**
     * The casts throw ClassCastException unless the model is an ISaveObjectModelRO and the parent
     * a SaveObjectAS.
     */
    public void Init(IModelRO model, AActivitySpace parent)
    {
        m_model = (ISaveObjectModelRO)model;
        m_asOwner = (SaveObjectAS)parent;
    }


    /**
     * get the table cell with the folder displayed inside of it
     * @param   _ID the folder ID
     * @param   _sName the name of the folder
     * @param   nFolderIDToSelect the folder ID whose radio button is checked
     * @return  the HTMLTableCell
     */
    private HTMLTableCell GetCellForFolder(int _ID, String _sName, int nFolderIDToSelect)
    {
        HTMLTableCell myCell = new HTMLTableCell();
        myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
        myCell.SetVAlign("top");
        myCell.SetHeight("10");
        // If the slot has no folder (ID below 0 or a null name), the cell comes back empty, though
        // still styled and sized like a filled one.
        if((-1 < _ID) && (null != _sName))
        {
            // radio button input
            HTMLInput myInput = new HTMLInput(7, HTMLINPUT_RECENT_FOLDERS, "");
            myCell.AddInnerHTMLElement(myInput);
            myInput.SetValue(XPConvert.ToString(_ID));
            myInput.SetStyleClass(PTStyleClass.FORM_RADIO);
            // Clicking a recent folder clears any selection in the top frame's tree, so only one
            // folder is selected across both frames.
            myInput.SetOnClick("UnSelectFromTree();");
            // Only an exact ID match is checked: with admin folder 42 and entries 17 and 42, only
            // the radio for 42 starts checked.
            if(nFolderIDToSelect == _ID)
            {
                myInput.SetChecked(true);
            }

            PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ICON_FOLDER, true, m_asOwner);
            HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
            myImage.SetAlt("");
            myImage.SetAlign("absmiddle");
            myCell.AddInnerHTMLElement(myImage);
            // The space is added raw as markup, while the folder name below is HTML-encoded.
            myCell.AddInnerHTMLString("&nbsp;");
            myCell.AddInnerHTMLEncodedString(_sName);
        }
        return myCell;
    }

    /**
     * A null value returns nDefault without logging. Any exception during conversion is logged at
     * debug level and also returns nDefault, so ObjectToInt(null, -1) and a failed conversion with
     * default -1 both give -1.
     */
    public static int ObjectToInt(Object objValue, int nDefault)
    {
        if (null == objValue)
        {
            return nDefault;
        }

        int nValue = nDefault;
        try
        {
            nValue = XPConvert.ToInteger(objValue);
        }
        catch (Exception e)
        {
            log.Debug(e, "WSModelHelper::ObjectToInt: Error - Returning Default value e: " + e.getMessage());
            nValue = nDefault;
        }
        return nValue;
    }
}
