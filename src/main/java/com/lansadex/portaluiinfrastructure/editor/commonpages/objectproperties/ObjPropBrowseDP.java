/*
 * Builds the object-properties browse page: a banner table with a localized title and a button,
 * followed by the HTML of the view registered as "ObjPropBrowse". The title text comes from the
 * model registered as "ObjPropEditorModel", which is looked up through the owning controller on
 * each call. The access style chosen on the owner decides both which button appears in the banner
 * and whether the view's JavaScript is emitted.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLH1;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class ObjPropBrowseDP extends AFormDP
{
	// Logger
	private static OpenLogger log = OpenLogService.GetLogger
		(OpenLogService.GetComponent("Portal_UI_Infrastructure"), 
		"com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties.ObjPropBrowseDP");

	public static final String STR_MVC_CLASS_NAME = "ObjPropBrowse";
	public static final String HTMLBUTTON_EDITOR_CLOSE = "in_bu_Close";

	public ObjPropBrowseDP()
	{
	}

	/**
	 * Formats a localized message from the portal-infrastructure bundle, placing the HTML-encoded
	 * object name into it.
	 */
	public String GetFormTitle()
	{
		String strReturn = "";
		// The model is found by its registered name and cast, so it must have been registered
		// under that name by the owner before the page is displayed.
		ObjPropEditorModel model = (ObjPropEditorModel) m_asOwner.GetModel("ObjPropEditorModel");
		String strObjectName = model.GetObjectName();
		strReturn = XPResourceManager.FormatMessage(m_asOwner.GetString(279, "ptmsgs_portalinfrastructure"), XPHttpUtility.HtmlEncode(strObjectName));
		return strReturn;
	}

	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	/**
	 * Puts the header before the view output, so the banner always renders above the property
	 * list.
	 */
	public HTMLElement PageDisplay()
	{
		HTMLElementCollection myResult = new HTMLElementCollection();
		myResult.AddInnerHTMLElement(this.GetHeader());
		myResult.AddInnerHTMLElement(m_asOwner.GetView("ObjPropBrowse").Display());
		return myResult;
	}

	/**
	 * Constructs HTML table for the header of the page
	 * @return HTMLTable object which represents the HTML contructed
	 */
	public HTMLTable GetHeader()
	{
		// Declared outside the try so that the table, or null if construction itself failed, can
		// still be returned after an exception is logged.
		HTMLTable mainTable = null;

		try
		{
			mainTable = new HTMLTable();
			mainTable.SetBorder("0");
			mainTable.SetWidth("100%");
			mainTable.SetCellPadding("5");
			mainTable.SetCellSpacing("0");

			//Add header
			HTMLTableRow myRow = new HTMLTableRow();
			mainTable.AddInnerHTMLElement(myRow);
			myRow.SetStyleClass(PTStyleClass.BAN_HEADER_BG);

			HTMLTableCell myCell = new HTMLTableCell();
			myRow.AddInnerHTMLElement(myCell);

			HTMLH1 headerH1 = new HTMLH1();
			myCell.AddInnerHTMLElement(headerH1);
			myCell.SetHeight("30");

			ObjPropEditorModel model = (ObjPropEditorModel) m_asOwner.GetModel("ObjPropEditorModel");
			String strObjectName = model.GetObjectName();

			// The object name is HTML-encoded before it goes into the message, since the result is
			// added to the H1 as raw HTML.
			headerH1.AddInnerHTMLString(XPResourceManager.FormatMessage(m_asOwner.GetString(86, "ptmsgs_portalinfrastructure"), XPHttpUtility.HtmlEncode(strObjectName)));
			headerH1.SetStyleClass(PTStyleClass.BAN_HEADER);

			myCell = new HTMLTableCell();
			myCell.SetAlign("right");
			myCell.SetVAlign("top");
			myCell.SetWidth("300");
			myCell.SetColSpan("2");
			myRow.AddInnerHTMLElement(myCell);

			// Standard style gets a button that closes the window on the client; returning false
			// keeps the click from also submitting the form.
			if (GetOwner().GetAccessStyle() == AccessStyles.STANDARD)
			{
        		// standard display
				HTMLInput myInput = new HTMLInput(1, HTMLBUTTON_EDITOR_CLOSE, "");
	            myCell.AddInnerHTMLElement(myInput);
	            myInput.SetValue(m_asOwner.GetString(118, "ptmsgs_portalbrowsingmsgs"));
	            myInput.SetStyleClass(PTStyleClass.FORM_EDITOR_BTN_TEXT);
				myInput.SetOnClick("self.close(); return false;");
			}
			else
			{

				// Any other access style gets a different input with no client-side handler,
				// labelled, titled and given an access key from the quick-key message bundles.
				String strFinish = m_asOwner.GetString(147, "ptmsgs_infrastructure");
				
				HTMLInput myInput = new HTMLInput(9, "in_su_508PostToSelf_3", "");
	            myCell.AddInnerHTMLElement(myInput);
	            myInput.SetValue(strFinish);
	            myInput.SetAlt(strFinish);
	            myInput.SetAccessKey(m_asOwner.GetString(26, "ptmsgs_portal508quickkeymsgs"));
	            myInput.SetTitle(m_asOwner.GetString(28, "ptmsgs_portal508quickkeymsgs"));
	            myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);

			}
		}
		catch (Exception e)
		{
			// On any exception the error is only logged, and whatever part of the table was
			// already built is returned.
			log.Error(e, "The following error occured when trying to display the HTML: " + e.getMessage());
		}

		return mainTable;
	}

	@Override
	protected HTMLScriptCollection DisplayJavaScriptFromChild()
	{
		HTMLScriptCollection myScripts = null;
		if (GetOwner().GetAccessStyle() == AccessStyles.STANDARD)
		{
			myScripts = super.DisplayJavaScriptFromChild();
			myScripts.AddInnerHTMLElement(m_asOwner.GetView("ObjPropBrowse").DisplayJavascript());
		}
		return myScripts;
	}
}
