package com.lansadex.portaluiinfrastructure.editor;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLBr;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * ObjDependenciesView - View showing the dependencies of an edited object
 */
public class ObjDependenciesView implements IView
{
	
   private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.editor.ObjDependenciesView");
	
	/**
	 * MVC class name of the view.
	 */
   public static final String STR_MVC_CLASS_NAME = "SaveObjectPopUpDependencies";
   /**
    * Name of the button to close the dependencies pane and return focus to the opener.
    */
   public static final String HTMLBUTTON_CLOSE="in_bu_Close";
   /**
    * ActivitySpace. Reference for generating the HTML of the child elements.
    */
	protected AActivitySpace m_asOwner;
	/**
	 * The model.
	 */
	protected IModelRO m_model;

	/* (non-Javadoc)
	 * @see com.lansadex.uiinfrastructure.activityspace.IView#Create()
	 */
	public Object Create()
	{
		// Returns a new, uninitialized instance. Init must be called before Display or
		// GetHTMLForDependencies, because both use m_asOwner and m_model.
		return new ObjDependenciesView();
	}

	public HTMLElement Display()
	{
		HTMLElementCollection result = new HTMLElementCollection();
		
		// Any HTMLException is logged and rethrown as an XPException with a localized message, so
		// no partial markup is returned.
		try
		{
			//create the table
			HTMLTable myMainTable = new HTMLTable();
			result.AddInnerHTMLElement(myMainTable);
			myMainTable.SetWidth("100%");
			// The three outer rows are 60 + 380 + 130 = 570 pixels high, inside this 575-pixel
			// table.
			myMainTable.SetHeight("575");
			myMainTable.SetBorder("0");
			myMainTable.SetCellPadding("0");
			myMainTable.SetCellSpacing("0");
			
			//top row
			//create the top row
			HTMLTableRow myMainTableRow = new HTMLTableRow();
			myMainTable.AddInnerHTMLElement(myMainTableRow);
			//cell
			HTMLTableCell myMainTableCell = new HTMLTableCell();
			myMainTableRow.AddInnerHTMLElement(myMainTableCell);
			myMainTableCell.SetHeight("60");
			myMainTableCell.SetWidth("100%");
			myMainTableCell.SetStyleClass(PTStyleClass.DIALOGUE_BG);
			//spaceholder cell
			myMainTableCell.AddInnerHTMLString("&nbsp;");
			
			//create the middle row
			myMainTableRow = new HTMLTableRow();
			myMainTable.AddInnerHTMLElement(myMainTableRow);
			myMainTableCell = new HTMLTableCell();
			myMainTableRow.AddInnerHTMLElement(myMainTableCell);
			myMainTableCell.SetWidth("100%");
			myMainTableCell.SetHeight("380");
			myMainTableCell.SetVAlign("top");
			
			//add the table containing the main content
			HTMLTable myTable = new HTMLTable();
			myMainTableCell.AddInnerHTMLElement(myTable);
			myTable.SetWidth("100%");
			myTable.SetBorder("0");
			myTable.SetCellPadding("0");
			myTable.SetCellSpacing("5");
			
			HTMLTableRow myRow = new HTMLTableRow();
			myTable.AddInnerHTMLElement(myRow);
			HTMLTableCell myCell = new HTMLTableCell();
			myRow.AddInnerHTMLElement(myCell);
			myCell.SetWidth("100%");
			// Rows in the inner table span two columns, matching the rows built by
			// GetHTMLForDependencies.
			myCell.SetColSpan("2");
			myCell.SetStyleClass(PTStyleClass.DIALOGUE_NOTICE_HEADER);
			//title
			myCell.AddInnerHTMLString(m_asOwner.GetString(127,"ptmsgs_portalinfrastructure"));
				
			//line break
			myCell.AddInnerHTMLElement(new HTMLBr());
			
			//now display all data about the dependencies
			myTable.AddInnerHTMLElement(GetHTMLForDependencies());

			myRow = new HTMLTableRow();
			myTable.AddInnerHTMLElement(myRow);
			myCell = new HTMLTableCell();
			myRow.AddInnerHTMLElement(myCell);
			myCell.SetWidth("100%");
			myCell.SetColSpan("2");
			myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
			
			//new line
			myCell.AddInnerHTMLElement(new HTMLBr());
			//add close button
			HTMLInput myInput = new HTMLInput(1,HTMLBUTTON_CLOSE,"");
			myCell.AddInnerHTMLElement(myInput);
			myInput.SetValue(m_asOwner.GetString(130,"ptmsgs_portalinfrastructure"));
			myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
			
			// CloseAndRedirect is defined in DisplayJavascript. Returning false from onclick stops
			// the button's default action.
			myInput.SetOnClick("CloseAndRedirect(); return false;");			
			
			//empty cell
			myRow = new HTMLTableRow();
			myTable.AddInnerHTMLElement(myRow);
			myCell = new HTMLTableCell();
			myRow.AddInnerHTMLElement(myCell);
			myCell.SetWidth("100%");
			myCell.SetColSpan("2");
			myCell.AddInnerHTMLString("&nbsp;");
						
			//create bottom row
			myMainTableRow = new HTMLTableRow();
			myMainTable.AddInnerHTMLElement(myMainTableRow);
			myMainTableCell = new HTMLTableCell();
			myMainTableRow.AddInnerHTMLElement(myMainTableCell);
			myMainTableCell.SetHeight("130");
			myMainTableCell.SetWidth("100%");
			myMainTableCell.SetStyleClass(PTStyleClass.DIALOGUE_BG);
			//spaceholder cell
			myMainTableCell.AddInnerHTMLString("&nbsp;");
			
			//now, add script to focus the close button when load is called.
			HTMLScript myScript = new HTMLScript("text/javascript");
			// The script is appended after the table, so the close button already exists when it
			// runs. It relies on doOnLoad from DisplayJavascript being defined by then.
			myScript.AddInnerHTMLString("doOnLoad" + "();\n");
			result.AddInnerHTMLElement(myScript);
						
			return result;
		}
		catch (HTMLException e)
		{
			//log the error
			log.Error(e,"SaveObjectDependenciesView::Display The following error occured when trying to display the HTML: " + e.getMessage());
			//throw exception wrapping the exception.
			throw new XPException(m_asOwner.GetString(132,"ptmsgs_portalinfrastructure"),e);
		}

	}

	/* (non-Javadoc)
	 * @see com.lansadex.uiinfrastructure.activityspace.IView#DisplayJavascript()
	 */
	public HTMLScript DisplayJavascript()
	{
		HTMLScript myScript = new HTMLScript("text/javaScript");
		
		try
		{
			XPStringBuilder sb = new XPStringBuilder(200);
			sb.Append("function ").Append("CloseAndRedirect()").Append("\n");
			sb.Append("{\n");
			sb.Append("  window.close(); \n");
			// postToSelf is called on the opener window, so this pane works only when opened from
			// a page that defines that function.
			sb.Append("  window.opener.postToSelf('").Append("7").Append("'); \n");
			sb.Append("}\n");

			//now command for doOnload
			sb.Append("function doOnLoad").Append("()\n{\n");
			
			//get form variable
			sb.Append("var form = document.").Append("mainform").Append(";\n");
			//set focus command.
			sb.Append("form.").Append(HTMLBUTTON_CLOSE).Append(".focus();\n");
			sb.Append("}\n");
			
			myScript.AddInnerHTMLString(sb.ToString());
		}
		catch (HTMLException he)
		{
			//log the error
			log.Error(he,"SaveObjectDependenciesView::DisplayJavascript The following error occured when trying to display the JavaScript: " + he.getMessage());
			//do not throw another exception: return empty script element -> if core javascript fails, then script as a whole will fail.
		   //show will continue gracefully, but script that should have displayed will not be displayed
		}
		
		return myScript;
		
	}

	/* (non-Javadoc)
	 * @see com.lansadex.uiinfrastructure.activityspace.IView#GetName()
	 */
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	/* (non-Javadoc)
	 * @see com.lansadex.uiinfrastructure.activityspace.IView#Init(com.lansadex.uiinfrastructure.activityspace.IModelRO, com.lansadex.uiinfrastructure.activityspace.AActivitySpace)
	 */
	public void Init(IModelRO model, AActivitySpace parent)
	{
		// m_model must implement IObjEditorModelRO, because GetHTMLForDependencies casts it.
		m_model = model;
		m_asOwner = parent;
	}

	/**
	 * Builds an empty cell with the correct attributes.
	 * @return and empty cell.
	 */
	protected HTMLTableCell GetEmptyCell()
	{
		HTMLTableCell myCell = new HTMLTableCell();
		
		myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
		myCell.SetWidth("50");
		myCell.AddInnerHTMLString("&nbsp;");
		return myCell;
	}
	
	/**
	 * Builds an HTMLElementCollection that represents the dependencies of the object being edited.
	 * @return an HTMLElementCollection that represents the dependencies of the object being edited.
	 */
	protected HTMLElementCollection GetHTMLForDependencies()
	{
		// Returns table rows, not cells, so the result must be added to a table. The object name
		// is cut to 50 characters before it is formatted into the message.
		final String MAX_50_CHAR_NAME = GeneralHelpers.TruncateLongString(((IObjEditorModelRO)m_model).GetObjectName(),50,false);

		HTMLElementCollection result = new HTMLElementCollection();

		HTMLTableRow myRow = new HTMLTableRow();
		result.AddInnerHTMLElement(myRow);
		HTMLTableCell myCell = new HTMLTableCell();
		myRow.AddInnerHTMLElement(myCell);
		myCell.SetWidth("100%");
		myCell.SetColSpan("2");
		myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
		// The whole formatted message is encoded, so markup in the object name shows as text.
		myCell.AddInnerHTMLEncodedString(XPResourceManager.FormatMessage(m_asOwner.GetString(128,"ptmsgs_portalinfrastructure"),MAX_50_CHAR_NAME));
		myCell.AddInnerHTMLElement(new HTMLBr());
				
		myRow = new HTMLTableRow();
		result.AddInnerHTMLElement(myRow);
		myCell = new HTMLTableCell();
		myRow.AddInnerHTMLElement(myCell);
		myCell.SetWidth("100%");
		myCell.SetColSpan("2");
		myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
		
		//prepend indentation
		myCell.AddInnerHTMLString("&nbsp;");
		myCell.AddInnerHTMLString("&nbsp;");
		myCell.AddInnerHTMLString("&nbsp;");
		myCell.AddInnerHTMLString("&nbsp;");
		myCell.AddInnerHTMLString("&nbsp;");

		//add in the folder hierarchy
		myCell.AddInnerHTMLString(m_asOwner.GetString(363,"ptmsgs_portalinfrastructure") + "&nbsp;");
		myCell.AddInnerHTMLEncodedString(((IObjEditorModelRO)m_model).GetParentFolderPath());
		
		//new line
		myCell.AddInnerHTMLElement(new HTMLBr());
		
		return result;
	}
	
}
