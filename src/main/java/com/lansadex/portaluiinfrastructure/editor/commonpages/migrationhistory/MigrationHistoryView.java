/*
 * Renders the migration history page as HTML from the read-only model: an optional done button,
 * then a section with the current migration status and, when allowed, an approval checkbox, then a
 * table of past migrations. Every render step casts m_model to IMigrationHistoryModelRO and reads
 * from it, so the model must be loaded before Display runs. The checkbox is named by
 * HTMLCHECKBOX_MIGRATION, the key that the model's SaveSection looks for when the form posts back,
 * which ties display and saving together.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class MigrationHistoryView extends EditorView
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory.MigrationHistoryView");       
    /**
     * Registration name; MigrationHistoryPluginDP fetches this view with the same literal.
     */
    public static final String STR_MVC_CLASS_NAME = "MigrationHistory";
    /**
     * Must stay equal to the key that SaveSection checks, or a posted checkbox would never set the
     * approval flag.
     */
    public static final String HTMLCHECKBOX_MIGRATION = "in_cb_Migration";
    /**
     * Name of the done button input built in RenderDoneButton.
     */
    public static final String HTMLBUTTON_DONE = "in_bu_done";
              
    /**
     * Returns a new view instance with nothing carried over from this one.
     */
    public Object Create()
    {
        return new MigrationHistoryView();
    }
    
    /**
     * Sections are added in a fixed order: done button, status, spacer, history. An HTMLException
     * skips the remaining sections but is only logged, and the collection built so far is still
     * returned.
     */
    public HTMLElement Display()
    {
        HTMLElementCollection result = new HTMLElementCollection();

        try
        {
            result.AddInnerHTMLString("\n<!-- Begin: Display MigrationHistoryView -->\n");
            
            // MigrationHistoryPluginModel returns false here, so no done button is drawn with that
            // model.
            if(((IMigrationHistoryModelRO)m_model).IsStandalone())
            {
                HTMLTable doneButton = RenderDoneButton();
                result.AddInnerHTMLElement(doneButton);
            }
            
            HTMLElement migrationStatus = RenderCurrentMigrationStatus();
            result.AddInnerHTMLElement(migrationStatus);
    
            result.AddInnerHTMLElement(GetSpacerTable());
    
            HTMLElement migrationHistory = RenderMigrationHistory();
            result.AddInnerHTMLElement(migrationHistory);
        }
        catch(HTMLException e)
        {
        	log.Error(e, "MigrationHistoryView: Unable to generate HTML. The following exception occured: " + e.getMessage());
        }
        
        return result;
    }


    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }
    
    /**
     * Returns the current migration status of the current object
     * 
     * @return an htmlelement containing information about the current migration status
     */
    private HTMLElement RenderCurrentMigrationStatus()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        // The header is built outside the try block, so it is created even when adding it later
        // fails.
        HTMLElement header = super.GetHeaderView(m_asOwner.GetString(73, "ptmsgs_portalinfrastructure"));
        
        try
        {
            result.AddInnerHTMLElement(header);
            
            // A one-row table with a label cell followed by a full-width cell holding the status
            // text; a second row is added only for the approval checkbox.
            HTMLTable myTable = new HTMLTable();
            result.AddInnerHTMLElement(myTable);
            myTable.SetCellPadding("5");
            myTable.SetCellSpacing("0");
            myTable.SetBorder("0");
            myTable.SetWidth("100%");
            
            HTMLTableRow myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);
            myRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);
            
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetStyleClass(PTStyleClass.OBJECT_HEADER);
            myCell.SetAlign("left");
            myCell.SetNoWrap(true);
            myCell.SetHeight("25");
            
            int nMigrationStatus = ((IMigrationHistoryModelRO)m_model).GetCurrentMigrationStatus();
            
            // The label comes from resource string 74, formatted with a single empty argument.
            myCell.AddInnerHTMLString(XPResourceManager.FormatMessage(m_asOwner.GetString(74, "ptmsgs_portalinfrastructure"), ""));
    
            myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
            myCell.SetAlign("left");
            myCell.SetNoWrap(true);
            myCell.SetHeight("25");
            myCell.SetWidth("100%");
    
            // Maps the numeric status to a localized label; values outside the known cases fall
            // back to one shared default string, as StringFromMigrationStatus shows.
            String strMigrationStatus = StringFromMigrationStatus(nMigrationStatus);
            
            myCell.AddInnerHTMLString(strMigrationStatus);
    
            // Whether the row appears depends on both the loaded status and, in the plugin model,
            // whether the user is an admin; the row's one cell spans both columns.
            if (((IMigrationHistoryModelRO)m_model).ShouldDisplayApproval())
            {
                myRow = new HTMLTableRow();
                myTable.AddInnerHTMLElement(myRow);
                myRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);
                
                myCell = new HTMLTableCell();
                myRow.AddInnerHTMLElement(myCell);
                myCell.SetColSpan("2");
                myCell.SetNoWrap(true);
                myCell.SetHeight("25");
                myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
                myCell.SetAlign("left");
                // The input is named HTMLCHECKBOX_MIGRATION so that SaveSection finds it in the
                // posted form data.
                HTMLInput myInput = new HTMLInput(2, HTMLCHECKBOX_MIGRATION, "");
                myCell.AddInnerHTMLElement(myInput);
                myInput.SetStyleClass (PTStyleClass.FORM_CHECKBOX_TEXT);
                // Checked from the model's stored flag, so after a post back the box shows what
                // SaveSection last recorded.
                myInput.SetChecked(((IMigrationHistoryModelRO)m_model).IsMigrationCheckboxChecked());
                myCell.AddInnerHTMLString(m_asOwner.GetString(278, "ptmsgs_portalinfrastructure"));
            }
        }
        catch(HTMLException e)
        {
        	// Only logged; whatever was added before the exception is still returned.
        	log.Error(e, "MigrationHistoryView: Unable to generate HTML for current migration status. The following exception occured: " + e.getMessage());
        }
        
        return result;
    }
    
    /**
     * Builds a right-aligned single-cell table holding the done button; on HTMLException the table
     * is returned as far as it was built.
     */
    private HTMLTable RenderDoneButton()
    {
        HTMLTable myTable = new HTMLTable();
        
        try
        {
            myTable.SetCellPadding("5");
            myTable.SetCellSpacing("2");
            myTable.SetBorder("0");
            myTable.SetWidth("100%");
    
            HTMLInput myInput = new HTMLInput(1, HTMLBUTTON_DONE, "EditorRepost");
            myInput.SetValue(m_asOwner.GetString(84, "ptmsgs_portalinfrastructure"));
            myInput.SetStyleClass(PTStyleClass.FORM_EDITOR_BTN_TEXT);
            // The handler posts the page back through postToSelf with argument 2 and returns
            // false, which cancels the browser's default action for the click.
            myInput.SetOnClick("postToSelf(2); return false;");
    
            HTMLTableRow myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);
            
            HTMLTableCell myCell = new HTMLTableCell();
            myCell.SetAlign("right");
            
            myRow.AddInnerHTMLElement(myCell);
            myCell.AddInnerHTMLElement(myInput);
        }
        catch(HTMLException e)
        {
        	log.Error(e, "MigrationHistoryView: Unable to generate HTML for done button. The following exception occured: " + e.getMessage());
        }
        
        return myTable;
    }
    
    /**
     * Adds a header and a spacer, then one table: a column header row plus one row per history
     * item, or a single message row when the model has no items.
     */
    private HTMLElement RenderMigrationHistory()
    {
        // Read once before rendering and used as the loop bound, so the item list must not change
        // while the table is built.
        int nNumHistoryItems = ((IMigrationHistoryModelRO)m_model).GetNumHistoryItems();

        HTMLElementCollection result = new HTMLElementCollection();
        
        HTMLElement header = super.GetHeaderView(m_asOwner.GetString(72, "ptmsgs_portalinfrastructure"));
        
        try
        {
            result.AddInnerHTMLElement(header);

            result.AddInnerHTMLElement(GetShortSpacerTable());

            HTMLTable myTable = new HTMLTable();

            result.AddInnerHTMLElement(myTable);
            myTable.SetCellPadding("5");
            myTable.SetCellSpacing("2");
            myTable.SetBorder("0");
            myTable.SetWidth("100%");

            // Column order is date, comment, source portal UUID, and each data row below keeps
            // that order.
            if (nNumHistoryItems > 0)
            {
                HTMLTableRow myRow = new HTMLTableRow();
                myTable.AddInnerHTMLElement(myRow);
                myRow.SetStyleClass(PTStyleClass.LIST_SORT_HEADER_BG);

                HTMLTableCell myCell = new HTMLTableCell();
                myCell.SetStyleClass(PTStyleClass.LIST_SORT_HEADER);
                
                myRow.AddInnerHTMLElement(myCell);
                
                String strDate = m_asOwner.GetString(76, "ptmsgs_portalinfrastructure");
                myCell.AddInnerHTMLString(strDate);
                myCell.SetHeight("25");
                
                myCell = new HTMLTableCell();
                myCell.SetStyleClass(PTStyleClass.LIST_SORT_HEADER);
                myRow.AddInnerHTMLElement(myCell);
                
                String strComment = m_asOwner.GetString(75, "ptmsgs_portalinfrastructure");
                myCell.AddInnerHTMLString(strComment);
                myCell.SetHeight("25");
                
                myCell = new HTMLTableCell();
                myCell.SetStyleClass(PTStyleClass.LIST_SORT_HEADER);
                myRow.AddInnerHTMLElement(myCell);
                
                String strSourcePortal =  m_asOwner.GetString(77, "ptmsgs_portalinfrastructure");
                myCell.AddInnerHTMLString(strSourcePortal);
                myCell.SetHeight("25");
                
                for (int i = 0; i < nNumHistoryItems; i++)
                {
                    // Indexes run from 0 to the count minus 1, matching the model's list
                    // positions.
                    MigrationHistoryItem mhi = ((IMigrationHistoryModelRO)m_model).GetHistoryItem(i);
                    
                    // Formatted text in the owner's locale and time zone, produced anew by the
                    // item on each call.
                    String strMigrationDate = mhi.GetMigrationDate();
                    
                    String strMigrationComment = mhi.GetMigrationComment();
                    
                    String strMigrationSourcePortalUUID = mhi.GetMigrationSourcePortalUUID();
                    
                    myRow = new HTMLTableRow();
                    myTable.AddInnerHTMLElement(myRow);
       
                    // Alternates row shading: the first row (i = 0) gets LIST_ITEM_TWO_BG, the
                    // second (i = 1) gets LIST_ITEM_ONE_BG, and so on.
                    if (i % 2 == 1)
                    {
                        myRow.SetStyleClass(PTStyleClass.LIST_ITEM_ONE_BG);
                    }
                    else
                    {
                        myRow.SetStyleClass(PTStyleClass.LIST_ITEM_TWO_BG);
                    }
                    
                    myCell = new HTMLTableCell();
                    myRow.AddInnerHTMLElement(myCell);
                    myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
                    myCell.SetWidth("25%");
                    // Date, comment and UUID text from the query result go through
                    // AddInnerHTMLEncodedString, while the header labels from resource strings use
                    // AddInnerHTMLString.
                    myCell.AddInnerHTMLEncodedString(strMigrationDate);
                    myCell.SetHeight("30");
                    
                    myCell = new HTMLTableCell();
                    myRow.AddInnerHTMLElement(myCell);
                    myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
                    myCell.SetWidth("100%");
                    myCell.AddInnerHTMLEncodedString(strMigrationComment);
                    myCell.SetHeight("30");
                    
                    myCell = new HTMLTableCell();
                    myRow.AddInnerHTMLElement(myCell);
                    myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
                    myCell.SetWidth("30%");
                    myCell.AddInnerHTMLEncodedString(strMigrationSourcePortalUUID);
                    myCell.SetHeight("30");
                }
            }
            else
            {
                // Empty history: one centered row with the no-history message takes the place of
                // the column headers and data rows.
                HTMLTableRow myRow = new HTMLTableRow();
                myTable.AddInnerHTMLElement(myRow);
    
                HTMLTableCell myCell = new HTMLTableCell();
                myRow.AddInnerHTMLElement(myCell);
                myRow.SetStyleClass(PTStyleClass.OBJECT_TEXT);
                myCell.SetWidth("100%");
                myCell.SetAlign("center");
                String strNoHistoryError = m_asOwner.GetString(85, "ptmsgs_portalinfrastructure");
                myCell.AddInnerHTMLString(strNoHistoryError);
    
                myCell.SetHeight("30");
            }
        }
        catch(HTMLException e)
        {
        	log.Error(e, "MigrationHistoryView: Unable to generate HTML for migration history. The following exception occured.");
        }
        
        return result;
    }
    
    /**
     * Maps statuses 0 to 4 onto resource strings 78 to 82 in order; any other value, including
     * negatives and anything above 4, gets string 83. For example, status 3 yields string 81.
     */
    private String StringFromMigrationStatus(final int nMigrationStatus)
    {
        String strReturn;
        switch( nMigrationStatus )
        {
            case 0:
                strReturn = m_asOwner.GetString(78, "ptmsgs_portalinfrastructure");
                break;
            case 1:
                strReturn = m_asOwner.GetString(79, "ptmsgs_portalinfrastructure");
                break;
            case 2:
                strReturn = m_asOwner.GetString(80, "ptmsgs_portalinfrastructure");
                break;
            case 3:
                strReturn = m_asOwner.GetString(81, "ptmsgs_portalinfrastructure");
                break;
            case 4:
                strReturn = m_asOwner.GetString(82, "ptmsgs_portalinfrastructure");
                break;
            default:
                strReturn = m_asOwner.GetString(83, "ptmsgs_portalinfrastructure");
                break;
        }
        return strReturn;
    }
}
