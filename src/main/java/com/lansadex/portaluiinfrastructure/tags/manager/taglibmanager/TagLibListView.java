/*
 * Renders the tag library list. GetHTMLForRow turns one row of the sorted data wrapper into table
 * cells, and GetHTMLForActionBar lays out two reload buttons whose onclick handlers post the page
 * back to itself with an action code. The row cells take their count, icon and move-row setting
 * from the list model in m_model. The single-reload button instead looks up the "TagLibList" model
 * on the owning activity space to get the name of its client-side checked-row counter. Button
 * labels and the alert text come from the "ptmsgs_portalcommonmsgs" string set.
 */
package com.lansadex.portaluiinfrastructure.tags.manager.taglibmanager;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.expandablelist.multicolumnlist.IMultiColumnListModelRO;
import com.lansadex.uiinfrastructure.expandablelist.multicolumnlist.MultiColumnListView;
import com.lansadex.uiinfrastructure.expandablelist.multicolumnlist.sorted.SortedMultiColumnListModel;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class TagLibListView extends MultiColumnListView {
	public static final String STR_MVC_CLASS_NAME = "TagLib";
	
	/*------------------------------------------------------------------------------
	*GetHTMLForRow
	*------------------------------------------------------------------------------
	*/
	public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex) {
		
		HTMLElementCollection hec = new HTMLElementCollection();
		
		// Every cell gets the same percentage width: with 2 columns each is 100 / 2 = "50%", and
		// with 3 columns integer division gives "33%".
		int intColWidth = (100 / ((IMultiColumnListModelRO)m_model).GetNumColumns());		
		XPStringBuilder sbColPercent = new XPStringBuilder(5);
		sbColPercent.Append(intColWidth);
		sbColPercent.Append("%");
		
		// The first cell is built outside the loop so that it can start with a non-breaking space
		// and, when the model supplies one, the row icon before the first column's text.
		HTMLTableCell myCell = new HTMLTableCell();
		myCell.SetWidth(sbColPercent.ToString());
		myCell.SetHeight("30");
		myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
		myCell.SetNoWrap(true);
		myCell.AddInnerHTMLString("&nbsp;");
		
		PTImageType imgRowIcon = ((IMultiColumnListModelRO)m_model).GetRowIcon();
		if (null != imgRowIcon) {
			myCell.AddInnerHTMLElement(GetHTMLForIcon(imgRowIcon));
			myCell.AddInnerHTMLString("&nbsp;");
		}
		
		// Column indexes run from 1 through GetNumColumns() inclusive, and each item is cast to
		// String, so the data must hold strings in those columns.
		for (int i = 1; i <= ((IMultiColumnListModelRO)m_model).GetNumColumns(); i++) {
			if (i > 1) {
				myCell = new HTMLTableCell();
				myCell.SetWidth(sbColPercent.ToString());
				myCell.SetHeight("30");
				myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
				myCell.SetNoWrap(true);
			}
			myCell.AddInnerHTMLString((String)_saData.GetItem(_nRowIndex, i));
			hec.AddInnerHTMLElement(myCell);
		}
		
		// Move-row controls are appended after the data cells, and only when the model enables
		// them.
		if (((IMultiColumnListModelRO)m_model).GetEnableMoveRowActions()) {
			hec.AddInnerHTMLElement(super.GetHTMLForMoveRowActions(_nRowIndex));
		}
		
		return hec;
	}

	/*------------------------------------------------------------------------------
	*GetHTMLForActionBar
	*------------------------------------------------------------------------------
	*/
	protected HTMLTable GetHTMLForActionBar(){
		// The single row holds, in order, the reload cell, a spacer, the reload-all cell, another
		// spacer and a 100% wide filler cell that takes up the remaining width so the buttons stay
		// at the start of the bar.
		HTMLTable myTable = new HTMLTable();
		myTable.SetBorder("0");
		myTable.SetCellPadding("0");
		myTable.SetCellSpacing("0");

		HTMLTableRow myRow = new HTMLTableRow();
		myTable.AddInnerHTMLElement(myRow);
		myRow.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BG);
		
		myRow.AddInnerHTMLElement(GetHTMLForReloadAction());
		myRow.AddInnerHTMLElement(GetHTMLForEmptyCellInActionBar());
		myRow.AddInnerHTMLElement(GetHTMLForReloadAllAction());
		myRow.AddInnerHTMLElement(GetHTMLForEmptyCellInActionBar());

		HTMLTableCell myCell = new HTMLTableCell();
		myRow.AddInnerHTMLElement(myCell);
		myCell.SetWidth("100%");
		myCell.SetHeight("25");
		myCell.AddInnerHTMLString("&nbsp;");

		return myTable;
	}

	/*------------------------------------------------------------------------------
	*GetHTMLForReloadAction
	*------------------------------------------------------------------------------
	*/
	protected HTMLTableCell GetHTMLForReloadAction(){

		// This model is fetched only to build the name of the client-side function that counts
		// checked rows, through GetUniqueString("CountCheckedRows").
		SortedMultiColumnListModel myMultiColumnListModel = (SortedMultiColumnListModel)m_asOwner.GetModel("TagLibList");

		HTMLTableCell myCell = new HTMLTableCell();
		myCell.SetHeight("25");
		myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
		myCell.SetNoWrap(true);
		
		PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_REFRESH, true, m_asOwner);
		HTMLImg myAddIcon = (HTMLImg)myConstruct.GetHTMLElement();
		myAddIcon.SetAlt(m_asOwner.GetString(773, "ptmsgs_portalcommonmsgs"));
		myAddIcon.SetAlign("absmiddle");

		HTMLAnchor myAnchor = new HTMLAnchor("#");
		myAnchor.AddInnerHTMLString("&nbsp;");
		// The handler posts back with code 50 only when at least one row is checked; otherwise it
		// shows an alert with the localized message. That message is escaped as a JavaScript
		// string literal so quotes in the text cannot break the script, and returning false keeps
		// the "#" link from navigating.
		myAnchor.SetOnClick(new StringBuilder().append("if(0 != ")
						.append(myMultiColumnListModel.GetUniqueString("CountCheckedRows")).append("()){postToSelf('")
						.append(50).append("');}else{")
						.append("alert('").append(PTOpenerLinks.escapeJSStringLiteral(m_asOwner.GetString(775,
						"ptmsgs_portalcommonmsgs"))).append("');")
						.append("} return false;").toString());
		
		myAnchor.AddInnerHTMLElement(myAddIcon);

		HTMLSpan mySpan = new HTMLSpan();
		myAnchor.AddInnerHTMLElement(mySpan);
		mySpan.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
		mySpan.AddInnerHTMLString(m_asOwner.GetString(773, "ptmsgs_portalcommonmsgs"));
		mySpan.AddInnerHTMLString("&nbsp;");
		mySpan.AddInnerHTMLString("&nbsp;");

		myCell.AddInnerHTMLElement(myAnchor);
	
		return myCell;
	}

	/*------------------------------------------------------------------------------
	*GetHTMLForReloadAllAction
	*------------------------------------------------------------------------------
	*/
	protected HTMLTableCell GetHTMLForReloadAllAction(){

		HTMLTableCell myCell = new HTMLTableCell();
		myCell.SetHeight("25");
		myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
		myCell.SetNoWrap(true);
		
		PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_REFRESH, true, m_asOwner);
		HTMLImg myAddIcon = (HTMLImg)myConstruct.GetHTMLElement();
		myAddIcon.SetAlt(m_asOwner.GetString(774, "ptmsgs_portalcommonmsgs"));
		myAddIcon.SetAlign("absmiddle");

		HTMLAnchor myAnchor = new HTMLAnchor("#");
		myAnchor.AddInnerHTMLString("&nbsp;");
		// Unlike the single reload, this posts back with code 51 without checking whether any row
		// is checked, and the trailing return false keeps the "#" anchor from navigating.
		myAnchor.SetOnClick("postToSelf('51'); return false;");
		
		myAnchor.AddInnerHTMLElement(myAddIcon);

		HTMLSpan mySpan = new HTMLSpan();
		myAnchor.AddInnerHTMLElement(mySpan);
		mySpan.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
		mySpan.AddInnerHTMLString(m_asOwner.GetString(774, "ptmsgs_portalcommonmsgs"));
		mySpan.AddInnerHTMLString("&nbsp;");
		mySpan.AddInnerHTMLString("&nbsp;");

		myCell.AddInnerHTMLElement(myAnchor);
	
		return myCell;
	}

	
	public String GetName() {
		return "TagLib";
	}

	public Object Create() {
		return  new TagLibListView();
	}

}
