/*
 * Renders the priority picker for the object-security editor: when the read-only model reports
 * mandatory-column support, it builds a one-row table holding a localized label and a select whose
 * options carry the values 0 through 4, with the option equal to the model's mandatory priority
 * pre-selected. The select's posted value is what PriorityDropDownModel.SaveSection reads back
 * into the priority. When support is off, an empty collection is returned. Any failure while
 * building is logged and rethrown as an XPException with a localized message.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLOption;
import com.lansadex.xpshared.htmlelements.HTMLSelect;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class PriorityDropDownView extends EditorView 
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
			PriorityDropDownView.class.getName());
	
	public final static String STR_MVC_CLASS_NAME = "PriorityDropDown";

	/**
	 * Must match the key PriorityDropDownModel.SaveSection looks up; if the two differ, saving
	 * keeps the old priority and only logs a warning.
	 */
	public final static String HTMLSELECT_PRIORITY = "in_se_Priority" ;

	public Object Create() 
    {
		return new PriorityDropDownView();
    }

	@Override
	public HTMLElement Display() 
	{
		HTMLElementCollection result = new HTMLElementCollection();
		try
		{
				
			// Same flag the model checks in SaveSection, so when it is false the field is neither
			// rendered nor read back.
			if(((IPriorityDropDownModelRO)m_model).GetSupportMandatoryColumn())
			{
				int nMandatoryPriority = ((IPriorityDropDownModelRO)m_model).GetMandatoryPriority();
	
				HTMLTable myTable = new HTMLTable();
				result.AddInnerHTMLElement(myTable);
				myTable.SetWidth("100%");
				myTable.SetBorder("0");
				myTable.SetCellPadding("5");
				myTable.SetCellSpacing("0");
		
				HTMLTableRow myRow = new HTMLTableRow();
				myTable.AddInnerHTMLElement(myRow);
				myRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);
	
				HTMLTableCell myCell = new HTMLTableCell();
				myRow.AddInnerHTMLElement(myCell);
				myCell.SetAlign("right");
		
				HTMLSpan mySpan = new HTMLSpan();
				myCell.AddInnerHTMLElement(mySpan);
				mySpan.SetStyleClass(PTStyleClass.OBJECT_TEXT);
				// The label text is chosen by the model from the object's class ID.
				mySpan.AddInnerHTMLString(((IPriorityDropDownModelRO)m_model).GetStringForUI());
				mySpan.AddInnerHTMLString("&nbsp;");
	
	
				HTMLSelect mySelect = new HTMLSelect(HTMLSELECT_PRIORITY, "select1");
				myCell.AddInnerHTMLElement(mySelect);
				mySelect.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);
				// The option values "0" to "4" are the strings the model turns back into an int on
				// save.
				HTMLOption myOption = new HTMLOption("0");
		
				mySpan = new HTMLSpan();
				myOption.AddInnerHTMLElement(mySpan);
				mySpan.SetStyleClass(PTStyleClass.FORM_SELECT_TEXT);
				mySpan.AddInnerHTMLString(m_asOwner.GetString(119, "ptmsgs_portalinfrastructure"));
		
				mySelect.AddInnerHTMLElement(myOption);
				// Each option compares its own value with the stored priority, so at most one is
				// marked selected, and a stored priority outside 0–4 marks none.
				if (0 == nMandatoryPriority)
				{
					myOption.SetSelected(true);
				}		
		
				myOption = new HTMLOption("1");
				mySpan = new HTMLSpan();
				myOption.AddInnerHTMLElement(mySpan);
				mySpan.SetStyleClass(PTStyleClass.FORM_SELECT_TEXT);
				mySpan.AddInnerHTMLString(m_asOwner.GetString(120, "ptmsgs_portalinfrastructure"));
		
				mySelect.AddInnerHTMLElement(myOption);
				if (1 == nMandatoryPriority)
				{
					myOption.SetSelected(true);
				}	
		
				myOption = new HTMLOption("2");
				mySpan = new HTMLSpan();
				myOption.AddInnerHTMLElement(mySpan);
				mySpan.SetStyleClass(PTStyleClass.FORM_SELECT_TEXT);
				mySpan.AddInnerHTMLString(m_asOwner.GetString(121, "ptmsgs_portalinfrastructure"));
		
				mySelect.AddInnerHTMLElement(myOption);
				if (2 == nMandatoryPriority)
				{
					myOption.SetSelected(true);
				}	
		
				myOption = new HTMLOption("3");
				mySpan = new HTMLSpan();
				myOption.AddInnerHTMLElement(mySpan);
				mySpan.SetStyleClass(PTStyleClass.FORM_SELECT_TEXT);
				mySpan.AddInnerHTMLString(m_asOwner.GetString(122, "ptmsgs_portalinfrastructure"));
		
				mySelect.AddInnerHTMLElement(myOption);
				if (3 == nMandatoryPriority)
				{
					myOption.SetSelected(true);
				}	
		
				myOption = new HTMLOption("4");
				mySpan = new HTMLSpan();
				myOption.AddInnerHTMLElement(mySpan);
				mySpan.SetStyleClass(PTStyleClass.FORM_SELECT_TEXT);
				mySpan.AddInnerHTMLString(m_asOwner.GetString(123, "ptmsgs_portalinfrastructure"));
		
				mySelect.AddInnerHTMLElement(myOption);
				if (4 == nMandatoryPriority)
				{
					myOption.SetSelected(true);
				}	
			}	
		
			return result;
		}
		catch(Exception e)
		{
			// The catch-all also wraps a ClassCastException raised when m_model does not implement
			// IPriorityDropDownModelRO.
			log.Error(e, "PriorityDropDownView::Display The following error occured when trying to display the HTML: " + e.getMessage());
			//now throw the real exception
			throw new XPException(m_asOwner.GetString(124, "ptmsgs_portalinfrastructure"), e);
		}		
	}
	
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

}
