/*
 * Builds the HTML for a template list: an action bar that opens a template tree window, and one
 * name cell per data row. GetHTMLForActionBar puts together the "add" cell from
 * GetHTMLForAddAction, a divider cell and a filler cell. The add link calls the selectTemplate
 * script that DisplayJavascript writes, passing the hidden in_hi_TemplateTreeSpaceID input. If
 * that input is empty, the script opens a new tree space; otherwise it reopens the existing space
 * by that ID. The new tree is given the form name, the input name and onReturnSelectTemplate,
 * which posts the page back. Row data holds the space ID in column 0 and the template name in
 * column 1.
 */
package com.lansadex.portaluiinfrastructure.expandablelist.template;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.expandablelist.ExpListView;
import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.tree.TreeConstants;
import com.lansadex.xpshared.htmlconstructs.ConstructStaticHelpers;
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

public class TemplateListView extends ExpListView
{
	/**
	 * Used only by the catch block in DisplayJavascript.
	 */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.expandablelist.template.TemplateListView");
	
	public static final String STR_MVC_CLASS_NAME = "TemplateList";
	
	/**
	 * The same name is hard-coded in the anchor script of GetHTMLForAddAction and is passed as the
	 * tree's "Input" argument, so all three must stay in step.
	 */
	public static final String HTMLINPUT_TEMPLATETREEASID = "in_hi_TemplateTreeSpaceID";
	/**
	 * GetHTMLForAddAction writes this name as a literal, so renaming the constant alone would
	 * break the add link.
	 */
	private static final String JAVASCRIPT_SELECT_TEMPLATE = "selectTemplate";
	private static final String JAVASCRIPT_ONRETURN_SELECT_TEMPLATE = "onReturnSelectTemplate";
	
	protected HTMLTable GetHTMLForActionBar()
	{
		// Zero border, padding and spacing keep the action bar cells flush against each other.
		HTMLTable myTable = new HTMLTable();
		myTable.SetBorder("0");
		myTable.SetCellPadding("0");
		myTable.SetCellSpacing("0");

		HTMLTableRow myRow = new HTMLTableRow();
		myTable.AddInnerHTMLElement(myRow);
		myRow.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BG);

		// The order gives add action first, then a divider, then the filler cell.
		myRow.AddInnerHTMLElement(GetHTMLForAddAction());
		myRow.AddInnerHTMLElement(GetHTMLForEmptyCellInActionBar());

		HTMLTableCell myCell = new HTMLTableCell();
		myRow.AddInnerHTMLElement(myCell);
		// The 100%-wide filler takes up the leftover width, so the cells before it keep their
		// natural width on the left.
		myCell.SetWidth("100%");
		myCell.SetHeight("25");
		myCell.AddInnerHTMLString("&nbsp;");

		return myTable;
	}

	/**
	 * Create a new HTMLTableCell for the "Add Template" action.
	 * Also, append a hidden HTML INPUT element to the same HTMLTableCell.
	 * It holds the template tree space ID passed to the selectTemplate JavaScript function.
	 */
	protected HTMLTableCell GetHTMLForAddAction()
	{
		HTMLTableCell myCell = new HTMLTableCell();
		myCell.SetHeight("25");
		myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
		myCell.SetNoWrap(true);
		myCell.AddInnerHTMLString("&nbsp;");

		// The icon and the label both come from the list model, so the view does not fix the add
		// action's text.
		PTConstruct myConstruct = UIConstructFactory.GetConstruct(((IExpListModelRO)m_model).GetAddIcon(), true, m_asOwner);
		HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
		myImage.SetAlt("");
		myImage.SetAlign("absmiddle");

		// The script receives the input element itself, not its value; selectTemplate reads .value
		// when the link is clicked.
		HTMLAnchor myAnchor = ConstructStaticHelpers.GetJavascriptAnchor("","selectTemplate(document.mainform.in_hi_TemplateTreeSpaceID)");
		myAnchor.AddInnerHTMLElement(myImage);

		HTMLSpan mySpan = new HTMLSpan();
		myAnchor.AddInnerHTMLElement(mySpan);
		mySpan.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
		mySpan.AddInnerHTMLString("&nbsp;");
		mySpan.AddInnerHTMLString(((IExpListModelRO)m_model).GetAddLabel());
		mySpan.AddInnerHTMLString("&nbsp;");
		mySpan.AddInnerHTMLString("&nbsp;");

		//append myAnchor to the table cell
		myCell.AddInnerHTMLElement(myAnchor);

		//insert space
		myCell.AddInnerHTMLString("&nbsp;");
	
		//insert a hidden HTML INPUT element, its value is filled in
		//by the template tree window (See DisplayJavascript)
		HTMLInput myInput = new HTMLInput(4, HTMLINPUT_TEMPLATETREEASID, "");
		myCell.AddInnerHTMLElement(myInput);
		// The value is taken from the model, so a space ID chosen earlier survives a re-render;
		// whether it is empty decides which window selectTemplate opens.
		myInput.SetValue(((ITemplateListModelRO)m_model).GetInputValue(HTMLINPUT_TEMPLATETREEASID));

		return myCell;
	}
	
	/**
	 * Creates an EMPTY HTMLTableCell used in ActionBar to separate different Actions.
	 */
	protected HTMLTableCell GetHTMLForEmptyCellInActionBar()
	{
		HTMLTableCell myCell = new HTMLTableCell();
		myCell.SetHeight("25");
		myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_DIVIDER);

		// A 1x1 spacer image gives the divider cell content so it still renders with its style.
		PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.SPACER, true, m_asOwner);
		HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
		myImage.SetAlt("");
		myImage.SetWidth("1");
		myImage.SetHeight("1");
		myImage.SetBorder("0");

		myCell.AddInnerHTMLElement(myImage);

		return myCell;
	}
	
	public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
	{
		// A collection lets a row add several cells in order; only the name cell is added here.
		HTMLElementCollection result = new HTMLElementCollection();
		
		// the name column of the row
		result.AddInnerHTMLElement(GetHTMLForNameColumn(_saData, _nRowIndex));
		
		return result;
	}
	
	
	/**
	 * Creates the HTMLTableCell for the name column.
	 * @param _saData Contains ALL templates for the page
	 * @param _nRowIndex Index of the row to be rendered
	 */
	protected HTMLTableCell GetHTMLForNameColumn(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
	{
		HTMLTableCell myCell = new HTMLTableCell();
		myCell.SetWidth("100%");
		myCell.SetHeight("30");
		myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
		myCell.SetNoWrap(true);
		myCell.AddInnerHTMLString("&nbsp;");
		
		// COLUMN 1 is the Template name, column 0 is the Template SpaceID
		String strTemplateName = XPConvert.ToString((Object)_saData.GetItem(_nRowIndex, 1));

		// get first the spacer
		PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.SPACER);
		HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
		myImage.SetAlt("");
		myImage.SetWidth("5");
		myImage.SetBorder("0");
		ClassTypeDescManager ptClassTypeDescManager = PTConfigHelper.GetPTClassTypeDescrManager();
		// The user's language setting picks which localized icon the class-type manager returns.
		String strLangID = (String)PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage", m_asOwner);

		// if there is a template name for this row
		if (null != strTemplateName && !"".equals(strTemplateName))
		{
			// then display template name with an image in front
			myCell.AddInnerHTMLElement(ptClassTypeDescManager.GetDefaultIconForClassType(((ITemplateListModelRO)m_model).GetTemplateClassID(), strLangID));
			myCell.AddInnerHTMLElement(myImage);
			myCell.AddInnerHTMLEncodedString(strTemplateName);
		}
		else
		{
			// then display a placeholder template name and an image in front
			myCell.AddInnerHTMLElement(ptClassTypeDescManager.GetDefaultIconForClassType(((ITemplateListModelRO)m_model).GetTemplateClassID(), strLangID));
			myCell.AddInnerHTMLElement(myImage);
			// The placeholder text comes from the portal infrastructure message bundle, not from
			// row data.
			myCell.AddInnerHTMLEncodedString(m_asOwner.GetString(535, "ptmsgs_portalinfrastructure"));
		}		

		return myCell;
	}
	
	/**
	 * Writes the JavaScript functions used to select a template from the template tree.
	 */
	public HTMLScript DisplayJavascript()
	{
		// The parent's script is extended; a fresh one is created only if the parent returned
		// null.
		HTMLScript script = super.DisplayJavascript();
		if (null == script) {
			script = new HTMLScript("text/javascript");
		}
		
		// This URL reopens an existing TemplateTree space; the browser appends the space ID at
		// click time.
		ASURL myOldTree = new ASURL(m_asOwner);
		myOldTree.SetLinkCreateNewSpace("TemplateTree", m_asOwner);
		myOldTree.IsSubSpace();

		// This URL starts a new tree sub-space and tells it the form and input to fill, the
		// callback to call by name, localized titles and the template class ID.
		ASURL myNewTree = new ASURL(m_asOwner);
		myNewTree.SetLinkCreateNewSpace("TemplateTree", m_asOwner);
		myNewTree.SetSubSpaceKey("SelectTemplateTree");
		myNewTree.SetControl("StartTree");
		myNewTree.AddControlArgument("RootID", 1);
		myNewTree.AddControlArgument("Multi", XPConvert.ToString(false));
		myNewTree.AddControlArgument("SelectMd", 2);
		myNewTree.AddControlArgument("SubmitMd", 1);
		myNewTree.AddControlArgument("Form", "mainform");
		myNewTree.AddControlArgument("Input", HTMLINPUT_TEMPLATETREEASID);
		myNewTree.AddControlArgument("Submit", JAVASCRIPT_ONRETURN_SELECT_TEMPLATE);
		myNewTree.AddControlArgument("Title", m_asOwner.GetString(311, "ptmsgs_portalbrowsingmsgs"));
		myNewTree.AddControlArgument("SubTitle", m_asOwner.GetString(312, "ptmsgs_portalbrowsingmsgs"));
		myNewTree.AddControlArgument("Class", ((ITemplateListModelRO)m_model).GetTemplateClassID());
		
		IPTGrowableSortedArrayWrapperRO saData = ((IExpListModelRO)m_model).GetReadOnlyItems();
		// Pre-selection is added only when the list has rows; it joins the class ID with row 0's
		// space ID, e.g. class 7 and space 42 give "7,42".
		if (0 < saData.GetCount()) {
			myNewTree.AddControlArgument("Select", ((ITemplateListModelRO)m_model).GetTemplateClassID() + "," + XPConvert.ToInteger((Object)saData.GetItem(0, 0)));
		}
		
		try {
			// 200 is only the starting capacity; the builder grows as needed.
			XPStringBuilder sb = new XPStringBuilder(200);
			sb.Append("\nfunction ").Append(JAVASCRIPT_SELECT_TEMPLATE).Append("(myInput)\n")
			.Append("{\n")
			.Append("  if (myInput.value == '') {\n")
			.Append("    window.open('").Append(myNewTree.GetURLAsString()).Append("', 'Templates', '").Append(TreeConstants.GetJavascriptTreeWindowAttributes()).Append("');\n")
			.Append("  } else {\n")
			.Append("    window.open('").Append(myOldTree.GetURLAsString()).Append("&").Append("spaceID").Append("=' + myInput.value")
			.Append(", 'Templates', '").Append(TreeConstants.GetJavascriptTreeWindowAttributes()).Append("');\n")
			.Append("  }\n")
			.Append("}\n");
			script.AddInnerHTMLString(sb.ToString());

			sb = new XPStringBuilder(200);
			// The tree calls this function by the name given in its "Submit" argument; it posts
			// the page back with the model's unique value.
			sb.Append("function ").Append(JAVASCRIPT_ONRETURN_SELECT_TEMPLATE).Append("()\n")
			.Append("{\n")
            .Append("\tpostToSelf('").Append(((IExpListModelRO)m_model).GetUniqueInt(30)).Append("');\n")
			.Append("}\n");
			script.AddInnerHTMLString(sb.ToString());
			
		}
		catch(HTMLException he) {
			// After an HTMLException, the returned script may hold only the parent's content or
			// just the first function.
			log.Error(he, "CommunityTemplateSelectorView::DisplayJavascript "
					  + "The following error occured when trying to display the JavaScript: " + he.getMessage());
		}
		
		return script;
	}	
	
	/**
	 * @param imgRowIcon
	 * @return HTMLImg, the specified icon, fully decorated inside the enveloped construct.
	 * Captures the logic for getting a construct of the specified type, casting to image, and decorating.
	 */
	protected HTMLImg GetIcon(PTImageType imgRowIcon)
	{
	    // figure the icon for the row
	    PTConstruct myConstruct = UIConstructFactory.GetConstruct(imgRowIcon, true, m_asOwner);
	    // Same decoration as the add icon: empty alt text and absmiddle alignment.
	    HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
	    myImage.SetAlt("");
	    myImage.SetAlign("absmiddle");
	    return myImage;
	}
	
	public Object Create()
	{
		// Returns a new instance rather than this one, so no model or owner state carries over.
		return new TemplateListView();
	}
	
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

}
