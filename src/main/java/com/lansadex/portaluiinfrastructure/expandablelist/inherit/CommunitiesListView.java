/*
 * Renders each row of the inherit list as two cells: the name cell from the base view, then a cell
 * saying whether the object inherits. That flag is read from InheritListModel's inherits column,
 * so both classes depend on the same column index. Create and GetName return a new instance and
 * the name "InheritList", the same name the model reports.
 */
package com.lansadex.portaluiinfrastructure.expandablelist.inherit;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.SelectPTObjectView;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;

public class CommunitiesListView extends SelectPTObjectView
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent(
		"Portal_UI_Infrastructure"),
		"com.lansadex.portaluiinfrastructure.expandablelist.inherit.CommunityListView");
	//constants
	public static final String STR_MVC_CLASS_NAME = "InheritList";


	@Override
	public Object Create()
	{
		return new CommunitiesListView();
	}

	@Override
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	@Override
	public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
	{
		HTMLElementCollection result = new HTMLElementCollection();
		// Order matters: the name cell comes first and the inherits cell second, matching the two
		// columns the model sets up.
		result.AddInnerHTMLElement(GetHTMLForNameColumn(_saData, _nRowIndex));
		result.AddInnerHTMLElement(GetHTMLForInheritsColumn(_saData, _nRowIndex));
		return result;
	}

	protected HTMLTableCell GetHTMLForInheritsColumn(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
	{
		HTMLTableCell myCell = new HTMLTableCell();

		//Setup the table cell
		myCell.SetWidth("20");
		myCell.SetHeight("30");
		myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
		myCell.SetNoWrap(true);
		// Non-breaking spaces on both sides pad the label inside the cell.
		myCell.AddInnerHTMLString("&nbsp;");
		//put the inherits flag text in the cell
		boolean bInheritsCommTemp = (1 == XPConvert.ToInteger(_saData.GetItem(_nRowIndex, InheritListModel.EXPLIST_COL_INHERITS)));
		// Only a stored value that converts to 1 counts as inheriting; 0 or any other value shows
		// message 3049 instead of 3048, both looked up from the owner's message table.
		if (bInheritsCommTemp)
		{
			//inherits
			myCell.AddInnerHTMLString(m_asOwner.GetString(3048, "ptmsgs_portaladminmsgs"));
		}
		else
		{
			//does not inherit
			myCell.AddInnerHTMLString(m_asOwner.GetString(3049, "ptmsgs_portaladminmsgs"));
		}
		myCell.AddInnerHTMLString("&nbsp;");

		return myCell;
	}

}
