package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.search.IBaseSearchResultModelRO;
import com.lansadex.portaluiinfrastructure.search.PaginationView;
import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.portaluiinfrastructure.search.SearchExecutionWarning;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.tree.TreeView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLBr;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLGenericElement;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/*
 *  TreeSearchView displays the search results in the portal object browser.
 */
public class TreeSearchView implements IView
{
    ///////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////
    private static OpenLogger log = OpenLogService.GetLogger(
        OpenLogService.GetComponent("Portal_UI_Infrastructure"),
        "com.lansadex.portaluiinfrastructure.tree.TreeSearchView");

    /**
     * GetName returns this. The activity space looks views up by name, as TreeSelectDP does with
     * GetView.
     */
    public static final String STR_MVC_CLASS_NAME = "TreeSearchView";

    /**
     * Name of the hidden field holding the comma-separated result indices that were already
     * selected when the page was built.
     */
    public static final String HTMLHIDDEN_SELECTEDIDS = "in_hi_SearchSelectedItems";

    ///////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////
    protected AActivitySpace m_asOwner;
    /**
     * Set by Init.
     */
    protected IBaseSearchResultModelRO m_asSearchModel;
    /**
     * Set only by InitTreeModel, never by Init. Display and the result loop dereference it, so
     * InitTreeModel must run before Display.
     */
    protected IObjectTreeModelRO m_asTreeModel;

    ///////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////
    public TreeSearchView()
    {
    }

    ///////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////

    // Standard SDK method to create a new View object.
    public Object Create()
    {
        return new TreeSearchView();
    }

    // Standard SDK method to display the html part of the View of the MVC pattern.
    public HTMLElement Display()
    {
        // Any exception while building the output is logged and replaced by a localized message,
        // so callers always get an element back.
        try
        {
            // Create the base element.
            HTMLElementCollection result = new HTMLElementCollection();

            // Check if there was an error in the search results.
            SearchExecutionError error = m_asSearchModel.GetError();
            // An error ends rendering. No table, pagination or hidden field is emitted.
            if (error != null)
            {
                result.AddInnerHTMLElement( new HTMLBr() );
                HTMLSpan mySpan = new HTMLSpan();
                result.AddInnerHTMLElement(mySpan);
                mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
                mySpan.AddInnerHTMLString( error.GetMessage() );
                // Adds a little more information on the error
                result.AddInnerHTMLElement(error.GetComment());

                return result;
            }

            // Check if there are any search results.
            int numResults = m_asSearchModel.GetNumDisplayableItems();
            // An empty result set returns before the warning check, so a warning is never shown
            // without results.
            if (0 == numResults)
            {
                result.AddInnerHTMLElement( new HTMLBr() );
                HTMLSpan mySpan = new HTMLSpan();
                result.AddInnerHTMLElement(mySpan);
                mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
                mySpan.AddInnerHTMLString( m_asOwner.GetString(413, "ptmsgs_portalinfrastructure") );
                return result;
            }

            // Check if there is a warning message
            SearchExecutionWarning warning = m_asSearchModel.GetWarning();
            // Unlike an error, a warning is shown above the results and rendering continues.
            if (warning != null)
            {
                result.AddInnerHTMLElement( new HTMLBr() );
                HTMLSpan mySpan = new HTMLSpan();
                result.AddInnerHTMLElement(mySpan);
                mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
                mySpan.AddInnerHTMLString( warning.GetMessage() );
                result.AddInnerHTMLElement( new HTMLBr() );
            }

            // Get the ClassTypDescrManager singleton
            ClassTypeDescManager ptClassTypeDescManager = PTConfigHelper.GetPTClassTypeDescrManager();
            // Decide if we have multiselect or not
            XPStringBuilder sbSelectedItems = new XPStringBuilder(20);
            // Chooses the input name for every row: in_cb_SelectedItems when multiple select is
            // on, in_ra_SelectedItem otherwise.
            boolean bMultiSelect = m_asTreeModel.GetMultipleSelect();
            HTMLTable innerTable = new HTMLTable();
            innerTable.SetBorder("0");
            // Loop through each result adding an entry
            int nDisplayedItems = 0;
            // Inputs and the selected list carry j, the position in the search model's results,
            // not the object ID. Readers must resolve it against the same search model.
            for (int j = 0; j < numResults; j++)
            {
                // Check if we handle displaying this item
                int nClassID = m_asSearchModel.GetResultClassID(j);
                int nObjectID = m_asSearchModel.GetResultObjectID(j);
                // Filtered items get no row, but j still advances. With results 0, 1 and 2 and
                // item 1 hidden, the values shown are 0 and 2.
                if (m_asTreeModel.GetItemDisplayed(nClassID, nObjectID) == false)
                {
                    continue;
                }

                // Increase the count of items that we have displayed
                nDisplayedItems++;

                // Create a new row in the table
                HTMLTableRow myRow = new HTMLTableRow();
                innerTable.AddInnerHTMLElement( myRow );
                // Create cell to hold the select input and add it to the row
                HTMLTableCell myCell = new HTMLTableCell();
                myRow.AddInnerHTMLElement(myCell);
                // Create the checkbox or radio button
                HTMLInput myInput;
                if (bMultiSelect)
                {
                    myInput = new HTMLInput(2, "in_cb_SelectedItems", "in_cb_SelectedItems");
                }
                else
                myInput = new HTMLInput(7, "in_ra_SelectedItem", "in_ra_SelectedItem");
                myCell.AddInnerHTMLElement( myInput );
                myInput.SetValue( XPConvert.ToString(j) );

                // Add an onclick function if it is specified in the tree model
                String strOnClick = m_asTreeModel.GetOnClickFunction();
                if (strOnClick != null)
                {
                    // The handler returns the function's result, so the page script can cancel the
                    // click by returning false.
                    myInput.SetOnClick("return " + strOnClick + "(this);");
                }

                // Create cell to hold icon
                String strEncodedName = XPHttpUtility.HtmlEncode(m_asSearchModel.GetResultName(j));
                myCell = new HTMLTableCell();
                myCell.SetWidth("20");
                myCell.SetAlign("center");
                myRow.AddInnerHTMLElement(myCell);
                // The user's language selects the localized icon for the class type.
                String strLangID = (String)PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage", m_asOwner);
                // Create img tag for icon
                HTMLImg myImg = ptClassTypeDescManager.GetDefaultIconForClassType(nClassID, strLangID);
                // Alt text is set only when the class type has an icon.
                if (myImg != null)
                {
                    myImg.SetAlt(strEncodedName);
                }
                myCell.AddInnerHTMLElement(myImg);

                // Create cell to hold the text for the name
                myCell = new HTMLTableCell();
                myRow.AddInnerHTMLElement( myCell );
                HTMLSpan mySpan = new HTMLSpan();
                myCell.AddInnerHTMLElement( mySpan);
                mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
                mySpan.AddInnerHTMLString( strEncodedName );
                mySpan.SetTitle( strEncodedName );

                // Display the item selected if it needs to be selected
                if ( m_asTreeModel.GetItemSelected(nClassID, nObjectID) )
                {
                    // Check the input
                    myInput.SetChecked(true);
                    // Add the selected index to the selected string
                    if (0 != sbSelectedItems.GetLength())
                    sbSelectedItems.Append(",");
                    // Selected indices joined with commas, e.g. "0,3" when results 0 and 3 are
                    // preselected.
                    sbSelectedItems.Append(j);
                }
            }

            // Check if we had no items displayed
            if (0 == nDisplayedItems)
            {
                // If every result was filtered out, the same message as an empty search is shown,
                // with no pagination.
                result.AddInnerHTMLElement( new HTMLBr() );
                HTMLSpan mySpan = new HTMLSpan();
                result.AddInnerHTMLElement(mySpan);
                mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
                mySpan.AddInnerHTMLString( m_asOwner.GetString(413, "ptmsgs_portalinfrastructure") );
                return result;
            }

            // Add the table of items to the return result
            result.AddInnerHTMLElement( innerTable );
            // Add the pagination view
            result.AddInnerHTMLElement( PaginationView.DisplayPagination(m_asSearchModel, m_asOwner) );

            // Add a hidden input element containing the indices of the items which have already been selected
            HTMLInput myInput = new HTMLInput(4, HTMLHIDDEN_SELECTEDIDS, "");
            // Empty string when nothing is preselected.
            myInput.SetValue( sbSelectedItems.ToString() );
            result.AddInnerHTMLElement(myInput);


            // Return the html to be displayed
            return result;
        }
        catch (Exception e)
        {
            log.Error(e, "Could not display search results.");
            // The fallback is plain localized text, without the table or the hidden field.
            return new HTMLGenericElement(m_asOwner.GetString(414, "ptmsgs_portalinfrastructure"));
        }
    }

    // Standard SDK method to display the javascript part of the View of the MVC pattern.
    public HTMLScript DisplayJavascript()
    {
        try
        {
            // Create the buffer to hold the javascript
            XPStringBuilder sb = new XPStringBuilder(300);

            // Display the validation javascript
            TreeView myView = (TreeView)m_asOwner.GetView("Tree");
            // Needs a TreeView registered under "Tree" in the owning space. Only HTMLException is
            // caught below, so a failing cast here reaches the caller.
            myView.DisplayFormValidationFunction(sb);

            // Add the javascript to an HTMLScript object.
            HTMLScript result = new HTMLScript("text/javaScript");
            result.AddInnerHTMLString(sb.ToString());

            return result;
        }
        catch (HTMLException he)
        {
            log.Error(he, "DisplayJavascript couldn't add javascript to the HTMLScript element." );
        }

        // Null when the script element could not be built.
        return null;
    }

    // Standard SDK method to return the name of the view.
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    // Standard SDK method to initialize the view.
    public void Init(IModelRO model, AActivitySpace parent)
    {
        // Note we don't need to create the tree model and can assume that someone else already initialized it
        m_asSearchModel = (IBaseSearchResultModelRO)model;
        // The tree model is left untouched here and is supplied separately through InitTreeModel.
        m_asOwner = parent;
    }

    public void InitTreeModel(IObjectTreeModelRO model)
    {
        m_asTreeModel = model;
    }

}
