package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.tree.ITreeModelRO;
import com.lansadex.uiinfrastructure.tree.TreeLeafNode;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 *  TreeSelectView displays the results of the selected objects in the tree pop-up inside the portal object selector.
 */

public class TreeSelectView implements IView
{
    ///////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////
    private static OpenLogger log = OpenLogService.GetLogger(
        OpenLogService.GetComponent("Portal_UI_Infrastructure"),
        "com.lansadex.portaluiinfrastructure.tree.TreeSelectView");

    /**
     * Same string as TreeSelectDP and TreeSelectControl. It is the key for GetView and the
     * display-page name in the generated URLs.
     */
    public static final String STR_MVC_CLASS_NAME = "TreeSelect";

    /**
     * Names of the generated JavaScript functions. selectItem takes an input element and sends its
     * value and checked state.
     */
    public static final String JAVASCRIPT_REFRESH = "refresh";
    public static final String JAVASCRIPT_SELECT = "selectItem";

    ///////////////////////////////////////////////////////////////////////
    // variables
    ///////////////////////////////////////////////////////////////////////
    protected AActivitySpace m_asOwner;
    protected ITreeModelRO m_asModel;

    ///////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////
    public TreeSelectView()
    {
    }

    ///////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////

    // Standard SDK method to create a new view of this class.
    public Object Create()
    {
        return new TreeSelectView();
    }

    // Standard SDK method to display the html of the view of the MVC pattern.
    public HTMLElement Display()
    {
        // Get the list of selected items
        XPArrayList selectedItems = m_asModel.GetSelectedItems();

        // Get the string of selected item names
        int nSize = selectedItems.GetSize();
        // Initial capacity guesses about 20 characters per name.
        XPStringBuilder sbSelectedItems = new XPStringBuilder(nSize*20);
        for (int i=0; i<nSize; i++)
        {
            TreeLeafNode current = (TreeLeafNode)selectedItems.GetElement(i);
            // Names come already encoded from the node and are inserted into the cell as HTML.
            sbSelectedItems.Append( current.GetEncodedName() );
            // The separator goes only between items, giving "A, B, C". An empty selection yields
            // an empty cell.
            if (i != nSize-1)
            sbSelectedItems.Append(", ");
        }

        // Create the base for the display html
        HTMLElementCollection result = new HTMLElementCollection();

        try
        {
            // Add a table
            HTMLTable myTable = new HTMLTable();
            result.AddInnerHTMLElement(myTable);
            myTable.SetWidth("100%");
            myTable.SetBorder("0");
            myTable.SetCellSpacing("0");
            myTable.SetCellPadding("5");

            // Add the title row and cell with the correct styleclass
            HTMLTableRow myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);
            myRow.SetStyleClass( PTStyleClass.DIALOGUE_GRAY_BG );
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetWidth("100%");
            myCell.SetHeight("20");
            myCell.SetStyleClass( PTStyleClass.DIALOGUE_TEXT );
            // Add the popup title subhead span with the correct styleclass
            HTMLSpan mySpan = new HTMLSpan();
            myCell.AddInnerHTMLElement( mySpan );
            mySpan.SetStyleClass(PTStyleClass.DIALOGUE_SUBHEAD );
            mySpan.AddInnerHTMLString( m_asOwner.GetString(263, "ptmsgs_portalinfrastructure"));

            // Add the popup contents row and cell with the correct styleclass
            myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);
            myRow.SetStyleClass( PTStyleClass.DIALOGUE_GRAY_BG );
            myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetHeight("50");
            myCell.SetVAlign("top");
            myCell.SetStyleClass( PTStyleClass.DIALOGUE_TEXT );
            // Add the popup contents including the selected items
            myCell.AddInnerHTMLString( sbSelectedItems.ToString() );
        }
        catch (HTMLException he)
        {
            log.Error(he, "Display: Failed to display the selected objects's names.");
        }

        return result;
    }

    // Standard SDK method to display the javascript required for parts of the view of the MVC pattern.
    public HTMLScript DisplayJavascript()
    {
        // Check if we have any selected items to show
        boolean bSelected = m_asModel.GetSelectedItems().GetSize() > 0;

        // Create a string buffer to hold the javascript
        XPStringBuilder sb = new XPStringBuilder(200);
        sb.Append("\n");
        // Store if we have a selected item to display or not
        sb.Append("parent.").Append("BodyFrame").Append(".").Append("bSelectedItems").Append(" = ").Append(bSelected).Append(";\n");

        // Set the refresh function of the embedded frame
        ASURL viewSelectedURL = new ASURL(m_asOwner);
        viewSelectedURL.SetLinkGetCachedSpace(m_asOwner);
        viewSelectedURL.SetDisplayPage(TreeSelectDP.STR_MVC_CLASS_NAME);
        sb.Append("\n");
        // refresh reloads this frame with TreeSelectDP and no control, so the selection is only
        // redisplayed, not changed.
        sb.Append("function ").Append(JAVASCRIPT_REFRESH).Append("()\n");
        sb.Append("{\n");
        sb.Append("  window.location = '").Append( viewSelectedURL.GetURLAsString() ).Append("';\n");
        sb.Append("}\n");

        // Get the url for selecting/deselecting a node
        ASURL selectURL = new ASURL(m_asOwner);
        // Same URL as the refresh one, except that TreeSelectControl is also named, so loading it
        // runs the selection change before redisplay.
        selectURL.SetLinkGetCachedSpace(m_asOwner);
        selectURL.SetDisplayPage(TreeSelectDP.STR_MVC_CLASS_NAME);
        selectURL.SetControl(TreeSelectControl.STR_MVC_CLASS_NAME);
        // Create the javascript function
        sb.Append("\n");
        sb.Append("function ").Append(JAVASCRIPT_SELECT).Append("(varInput)\n");
        sb.Append("{\n");
        sb.Append("  nID = varInput.value;\n");
        sb.Append("  bSelect = varInput.checked;\n");
        // Parameters are appended with "&", so the ASURL string must already contain a query. The
        // result looks like "...&SelectedID=42&Select=true". The values are inserted unescaped.
        sb.Append("  window.location = '").Append( selectURL.GetURLAsString() );
        sb.Append("&").Append(TreeSelectControl.SELECTEDID).Append("=").Append("' + nID + '");
        sb.Append("&").Append(TreeSelectControl.SELECT).Append("=").Append("' + bSelect;\n");
        // Returns true so the click is not cancelled when called as "return selectItem(this)".
        sb.Append("  return(true);\n");
        sb.Append("}\n");

        try
        {
            // Store the javascript in an HTMLScript element
            HTMLScript result = new HTMLScript("text/javaScript");
            result.AddInnerHTMLString(sb.ToString());
            return result;
        }
        catch (HTMLException he)
        {
            log.Error(he, "DisplayJavascript couldn't add javascript to the HTMLScript element." );
        }

        // Null on failure; TreeSelectDP still passes this to the head.
        return null;
    }

    // Standard SDK method to return the name of the view.
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    // Standard SDK method to initialize the view with the activity space that owns it.
    public void Init(IModelRO model, AActivitySpace parent)
    {
        m_asOwner = parent;
        // The model must be an ITreeModelRO. The cast is not guarded here.
        m_asModel = (ITreeModelRO)model;
    }
}
