/*
 * Builds the HTML and JavaScript for the name-and-description step of the save-object pop-up,
 * reading values from a read-only save model and localized strings from the owning activity space.
 * Init must run first, because it supplies the model and owner that both Display and
 * DisplayJavascript dereference; Create hands back a fresh instance that has not been initialized.
 * Display emits a table with a name field, an optional description field, a migration checkbox for
 * system administrators, and Save and Cancel buttons. DisplayJavascript supplies the Save routine
 * that the button and key-press handlers call: it checks the name, validates the folder selection
 * in sibling frames and posts back, and the script also holds optional repost statements and an
 * onload focus handler.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLBr;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class SaveObjectNameDescView implements IView 
{	
	
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.editor.saveobject.SaveObjectNameDescView");

	/**
	 * Set only by Init and null until then, so calling Display or DisplayJavascript earlier fails
	 * on the first dereference.
	 */
	private ISaveObjectModelRO m_model;
	private SaveObjectAS m_asOwner;
 
	public static final String STR_MVC_CLASS_NAME = "SaveObjectPopUpNameDesc";
	/**
	 * Form field names; the generated script reads the name field as document.mainform.in_tx_Name
	 * through this constant, so renaming it keeps the markup and the script consistent.
	 */
	public static final String HTMLINPUT_NAME = "in_tx_Name";
	public static final String HTMLINPUT_DESCRIPTION = "in_tx_Description";
	public static final String HTMLCHECKBOX_MIGRATION = "in_cb_Migration";
	public static final String HTMLBUTTON_SAVE = "in_bu_Save";
	public static final String HTMLBUTTON_CANCEL = "in_bu_Cancel";
	
	public final static String STR_JS_FUNC_NAME_SAVE = "Save";
	
	
	//------------------------------------------------------------------------------------------------------

	/**
	 * Default Constructor
	 *
	 */
	public SaveObjectNameDescView()
	{
	
	}
	
	
	
	//------------------------------------------------------------------------------------------------------
	
	public Object Create()
	{
		// Returns a new view that has not been initialized; the caller must still call Init on it
		// before displaying.
		return new SaveObjectNameDescView();
	}
	
	
	/**
	 * Displays the Save Object form.
	 * 
	 * @return The HTML for the form.
	 */
	public HTMLElement Display()
	{
		// Everything is added to this collection, so the caller receives the single table as one
		// element.
		HTMLElementCollection result = new HTMLElementCollection();
		
		try {
					
		    HTMLTable myTable = new HTMLTable();
		    result.AddInnerHTMLElement (myTable);
		    myTable.SetWidth ("100%");
		    myTable.SetHeight ("100%");
		    myTable.SetBorder ("0");
		    myTable.SetCellPadding ("5");
		    myTable.SetCellSpacing ("0");
		    myTable.SetStyleClass (PTStyleClass.DIALOGUE_BG);
					
	      	HTMLTableRow myRow;
	      	HTMLTableCell myCell;
	      	HTMLSpan mySpan;
	      	HTMLInput myInput;
					
	      	myRow = new HTMLTableRow();
	      	myTable.AddInnerHTMLElement(myRow);
	      	myCell = new HTMLTableCell();
	      	myRow.AddInnerHTMLElement(myCell);
	      	myCell.SetWidth("100%");
	      	myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
		
	      	mySpan = new HTMLSpan();
	      	myCell.AddInnerHTMLElement(mySpan);
	      	mySpan.SetStyleClass(PTStyleClass.DIALOGUE_FORM_TEXT);
	      	// Label text comes from the owner's message catalogue, looked up by id and bundle
	      	// name.
	      	mySpan.AddInnerHTMLString(m_asOwner.GetString(139,"ptmsgs_portalinfrastructure"));
				
	      	myCell.AddInnerHTMLElement(new HTMLBr());
				
	      	
	      	
	      	myInput = new HTMLInput(10, HTMLINPUT_NAME, "");
	      	myCell.AddInnerHTMLElement(myInput);
	      	myInput.SetStyleClass(PTStyleClass.FORM_INPUT_BOX_TEXT);
	      	// Prefilled with the model's current name; max length 255 limits what the browser
	      	// accepts, while size 50 only sets the display width.
	      	myInput.SetValue(m_model.GetObjectName());
	      	myInput.SetMaxLength(255);
	      	myInput.SetSize(50);
	      	// executeViaEnter is not defined in this markup; it is expected from the helper script
	      	// that DisplayJavascript starts from, which is built around the Save function name.
	      	myInput.SetOnKeyPress("return executeViaEnter(event);");

	      	// When the model disables the description, no description input is rendered at all, so
	      	// the posted form then carries no in_tx_Description field.
	      	if (! m_model.IsDescriptionDisabled() )
	      	{
		      	myRow = new HTMLTableRow();
					myTable.AddInnerHTMLElement(myRow);
					myCell = new HTMLTableCell();
					myRow.AddInnerHTMLElement(myCell);
					myCell.SetWidth("100%");
					myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
			
					mySpan = new HTMLSpan();
					myCell.AddInnerHTMLElement(mySpan);
					mySpan.SetStyleClass(PTStyleClass.DIALOGUE_FORM_TEXT);
					mySpan.AddInnerHTMLString(m_asOwner.GetString(140, "ptmsgs_portalinfrastructure"));
				
					myCell.AddInnerHTMLElement(new HTMLBr());
				
					myInput = new HTMLInput(10, HTMLINPUT_DESCRIPTION, "");
					myCell.AddInnerHTMLElement(myInput);
					myInput.SetStyleClass(PTStyleClass.FORM_INPUT_BOX_TEXT);
					myInput.SetValue(m_model.GetObjectDescription());
					myInput.SetMaxLength(255);
					myInput.SetSize(60);
					myInput.SetOnKeyPress("return executeViaEnter(event);");
	      	}
				 
			// Only system administrators get the migration checkbox, and it starts checked or
			// unchecked according to the model's approval flag.
			if (m_model.IsSysAdmin()) 
			{
				myRow = new HTMLTableRow();
			    myTable.AddInnerHTMLElement(myRow);
				myCell = new HTMLTableCell();
				myRow.AddInnerHTMLElement(myCell);
				myCell.SetWidth("100%");
				myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
				mySpan = new HTMLSpan();
				myCell.AddInnerHTMLElement(mySpan);
				mySpan.SetStyleClass(PTStyleClass.DIALOGUE_FORM_TEXT);
				mySpan.AddInnerHTMLString(m_asOwner.GetString(141,"ptmsgs_portalinfrastructure"));
				myInput = new HTMLInput(2, HTMLCHECKBOX_MIGRATION, "");
				myCell.AddInnerHTMLElement(myInput);
				myInput.SetStyleClass(PTStyleClass.FORM_CHECKBOX_TEXT);
				myInput.SetChecked(m_model.IsMigrationApproved());
				myInput.SetOnKeyPress("return executeViaEnter(event);");
			}
	
			myRow = new HTMLTableRow();
			myTable.AddInnerHTMLElement(myRow);
			myCell = new HTMLTableCell();
			myRow.AddInnerHTMLElement(myCell);
			// Bottom alignment with a fixed height of 20 pins the buttons to the foot of the
			// full-height table, and nowrap keeps Save and Cancel on one line.
			myCell.SetVAlign("bottom");
			myCell.SetNoWrap(true);
			myCell.SetHeight("20");
		
			myInput = new HTMLInput(1, HTMLBUTTON_SAVE, "");
			myCell.AddInnerHTMLElement(myInput);
			myInput.SetValue(m_asOwner.GetString(142,"ptmsgs_portalinfrastructure"));
			myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
			// Returning false stops the button's default form submission, so posting is left
			// entirely to Save().
			myInput.SetOnClick("Save(); return false;");
			
			
			myInput = new HTMLInput(1, HTMLBUTTON_CANCEL, "");
			myCell.AddInnerHTMLElement(myInput);
			myInput.SetValue(m_asOwner.GetString(143,"ptmsgs_portalinfrastructure"));
			myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
			// The editor is told the pop-up closed (action 5), as after a failed save.
			myInput.SetOnClick("parent.window.opener.postToSelf('5'); parent.window.close(); return false;");
			
		} catch (HTMLException e)
		{
			// Only HTMLException is caught here: it is logged in detail and then rethrown as an
			// XPException that carries a localized message and the original cause.
			log.Error(e,"SaveObjectNameDescView::Display "+"The following error occured when trying to display the HTML: "+e.getMessage());
			
			throw new XPException(
				m_asOwner.GetString(145,"ptmsgs_portalinfrastructure"), 
				e);
		}
		
		return result;
	}	

	
	public HTMLScript DisplayJavascript()
	{
		// The helper script serves as the container, and all the functions built below are
		// appended to it as one string.
		HTMLScript myScript = LansadexHelpers.GetExecuteViaEnterJScript(STR_JS_FUNC_NAME_SAVE);
	
		try 
		{	
			XPStringBuilder sb = new XPStringBuilder(500);
			
	    	sb.Append("function Save()\n");
			sb.Append("{\n");
            sb.Append("  \n");
	    	// community names may not contain backslashes, tabs or newlines
	    	if (m_model.IsCurrentObjectCommunity()) 
	    	{
				sb.Append("  var strName = document.mainform." + HTMLINPUT_NAME + ".value;\n");
				sb.Append("  \n");
				// Each Java literal is escaped once more than the JavaScript it produces, so these
				// four backslashes reach the browser as a two-character escape meaning one
				// backslash; a name such as a\b therefore triggers the alert, and Save returns
				// false.
				sb.Append("  if ((-1 != strName.lastIndexOf(\"\\\\\")) ||");
				sb.Append(" (-1 != strName.lastIndexOf(\"\\t\")) ||");
				sb.Append(" (-1 != strName.lastIndexOf(\"\\n\")))\n");
	            sb.Append("  {\n ");
	            // The localized message is passed through escapeJSStringLiteral before being
	            // placed between single quotes in the alert call.
	            sb.Append("    alert('" + PTOpenerLinks.escapeJSStringLiteral(m_asOwner.GetString(755,"ptmsgs_portalcommonmsgs")) + "');\n");
	            sb.Append("    return false;\n");
	            sb.Append("  }\n ");
	    	}
    		sb.Append("  \n");
	    	// Validation gates the post: if ValidateTree returns false, Save ends without posting
	    	// anything.
	    	sb.Append("   if (ValidateTree()) \n");
	    	sb.Append("   {\n");
	    	// The hidden page field is set just before postToSelf(403), so the post carries this
	    	// page name.
	    	sb.Append("     document.mainform.in_hi_page.value = 'SaveObjectPopUpBottomFrame' ;\n");
			sb.Append("     postToSelf(403);");
	    	sb.Append("   }\n");
	    	sb.Append("}\n");


	    	
	    	sb.Append("function ValidateTree()\n");
	    	sb.Append("{\n");
	    	
	    	//check the tree in the first tab first.
	    	sb.Append("  if (null != parent.BodyFrame.TopFrame && null != parent.BodyFrame.TopFrame.document.mainform.in_ra_SelectedItem)\n");
	    	sb.Append("  {\n"); 
	    	// varFolderTree is the radio group in the top frame and varRecentFolders the one in
	    	// the nested body frame; both are assigned without var, so they become globals.
	    	sb.Append("    varFolderTree = parent.BodyFrame.TopFrame.document.mainform.in_ra_SelectedItem;\n");	    	     
	    	sb.Append("    varRecentFolders = parent.BodyFrame.BodyFrame.document.mainform.in_ra_Folders;\n"); 

	    	//if length is not defined, then there is only one element in the tree 
	    	//meaning that we need to selected by default, in fact their is nothing else to choose from.
	    	//in addition, if varFolderTree is not undefined, it means that one of the trees is shown
	    	sb.Append("    if (varFolderTree)\n");
	    	sb.Append("    { \n");
	    	sb.Append("      if (varFolderTree.length)\n");
	    	sb.Append("      { \n");
		    sb.Append("        for ( var i = 0; i < varFolderTree.length; i++ ) \n");
		    sb.Append("        {\n");
		    sb.Append("          if ( varFolderTree[i].checked == true ) \n");
		    sb.Append("          {\n");
		    sb.Append("             return true;\n");
		    sb.Append("          }\n");
		    sb.Append("        }\n");
		    sb.Append("      } \n");
		    sb.Append("      else if (varFolderTree.checked == true) \n");
		    sb.Append("      {\n");
		    sb.Append("        return true;\n");
		    sb.Append("      }\n");
		    sb.Append("    }\n");

	    	//if the first _one_ is no selected, check if the one in the second tab is selected, if it is 
	    	//we have no reason to prompt
	    	sb.Append("    if (varRecentFolders)\n");
	    	sb.Append("    { \n");
	    	sb.Append("      if (varRecentFolders.length)\n");
	    	sb.Append("      { \n");
		    sb.Append("        for ( var i = 0; i < varRecentFolders.length; i++ ) \n");
		    sb.Append("        {\n");
		    sb.Append("          if ( varRecentFolders[i].checked == true ) \n");
		    sb.Append("          {\n");
		    sb.Append("             return true;\n");
		    sb.Append("          }\n");
		    sb.Append("        }\n");
		    sb.Append("      } \n");
		    sb.Append("      else if (varRecentFolders.checked == true) \n");
		    sb.Append("      {\n");
		    sb.Append("        return true;\n");
		    sb.Append("      }\n");
		    sb.Append("    }\n");
	    	sb.Append("  } \n");
	    	
		    //let submit if neither of the trees has been rendered.
	    	sb.Append("  else \n");	    	
	    	sb.Append("  { \n");
	    	sb.Append("    return true; \n");
	    	sb.Append("  } \n");

		    // Reached only when the top-frame radio group exists and neither group has a checked
		    // item, for example when no folder is picked in either tab; the alert then blocks the
		    // save.
		    sb.Append("  alert('"+ PTOpenerLinks.escapeJSStringLiteral(m_asOwner.GetString(144,"ptmsgs_portalinfrastructure")) + "');\n");
	 	    sb.Append("  return false;\n");
	    	sb.Append("}\n");
	 	    
	    	 
	    	//submit the main frame when on folder tree when there it is required
	    	if (m_model.GetRepostBodyFromBottomFrame())
	    	{
	    		// Tab 0 without forced folder saving reposts the recent-folders page in the nested
	    		// body frame with code 406; any other case reposts the body frame's own form with
	    		// code 400.
	    		if (0 == m_model.GetCurrentTab() &&  !m_model.ForceSaveInFolder() )
	    		{
		    		// These statements are appended outside any function, so they run as soon as
		    		// the browser evaluates the script rather than when something calls them.
		    		sb.Append(" varForm = parent.BodyFrame.BodyFrame.document.mainform; \n"); 
		    		sb.Append(" varForm.in_hi_page.value = 'SaveObjectRecentFolders' ;\n");  
		    		sb.Append(" varForm.in_hi_PostToSelf.value =  '406';\n"); 
	    		}
	    		else
	    		{
		    		sb.Append(" varForm = parent.BodyFrame.document.mainform; \n"); 
					sb.Append(" varForm.in_hi_PostToSelf.value =  '400';\n");
	    		}
					
	    		// The shared hidden fields are filled before submit(), because the submit posts
	    		// whatever values they hold at that moment, including the owner's space id.
	    		sb.Append(" varForm.in_hi_space.value = 'SaveObjectPopUp' ;\n");  
	    		sb.Append(" varForm.in_hi_control.value = 'SaveObjectPopUpRepost' ;\n");
				sb.Append(" varForm.in_hi_spaceID.value = '"+m_asOwner.GetSpaceID()+"' ;\n");
	    		sb.Append(" varForm.submit();\n");
	    	}

			// doOnLoad only focuses the name input, and like every other generated function here
			// it relies on the form being named mainform.
			sb.Append("function doOnLoad()\n");
			sb.Append("{\n");
				
			sb.Append("var form = document.");
			sb.Append("mainform");
			sb.Append(";\n");
		
			sb.Append("form.");
			sb.Append(SaveObjectNameDescView.HTMLINPUT_NAME);	
			sb.Append(".focus();\n");
			sb.Append("}\n");
		    
			myScript.AddInnerHTMLString(sb.ToString());			
		}
		catch (HTMLException he)
		{
			// On HTMLException only a log entry is written; myScript is still returned, holding
			// just the helper content without the functions built above.
			log.Error("SaveObjectNameDescView::DisplayJavascript "+"The following error occured when trying to display the JavaScript: "+he.getMessage());
		}
		
		return myScript;
	}
	
	
	public String GetName()
	{
		return	STR_MVC_CLASS_NAME;
	}


	/**
	 * @param model
	 */
	public void Init(IModelRO model, AActivitySpace parent)
	{
		// These casts throw ClassCastException unless the model is an ISaveObjectModelRO and the
		// parent is a SaveObjectAS; this is the only place the two fields are set.
		m_model = (ISaveObjectModelRO)model;
		m_asOwner = (SaveObjectAS)parent;
	}

}
