/*
 * Sets up the column layout of the tag library list before the inherited sorted-list code takes
 * over. InitializeMultiColumnList builds one descriptor per column and passes them to
 * InitializeExpandableList, and Create supplies fresh instances.
 */
package com.lansadex.portaluiinfrastructure.tags.manager.taglibmanager;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.uiinfrastructure.expandablelist.multicolumnlist.sorted.SortedMultiColumnListModel;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public class TagLibListModel extends SortedMultiColumnListModel {
	public static final String STR_MVC_CLASS_NAME = "TagLibList";
	
	/*-----------------------------------------------------------------------------
	*InitializeMultiColumnList
	*-----------------------------------------------------------------------------
	*/
	public void InitializeMultiColumnList(String _sSectionTitle, 
					String[] _sSectionSubTitle, Boolean[] _bEnableSort, int _nDefaultSortColumn,
					PTImageType _imgAddIcon, String _sAddLabel, int _nListKey){			

		// The width is shared among all columns except the last. For example, with m_intNumColumns
		// of 3 each column gets 100 / 2 = 50, written as "50%"; integer division drops any
		// remainder.
		int intColWidth = (100 / (m_intNumColumns - 1));		
		XPStringBuilder sb = new XPStringBuilder(5);
		sb.Append(intColWidth);
		sb.Append("%");
		m_nDefaultSortColumn = _nDefaultSortColumn;
		
		Object[][] arrExpListColInfo = new Object[m_intNumColumns][];
		// Each descriptor holds the 1-based column number, its subtitle, its width, a fixed "1"
		// and its sort flag, so both input arrays need at least m_intNumColumns entries.
		for (int i = 0; i < m_intNumColumns; i++) {
			arrExpListColInfo[i] = new Object[]  {new Integer(i + 1), _sSectionSubTitle[i], sb.ToString(), "1", _bEnableSort[i]};
		}
		arrExpListColInfo[m_intNumColumns - 1][2] = "80"; //fixed width for the last column
		super.InitializeExpandableList(_sSectionTitle, arrExpListColInfo, _imgAddIcon, _sAddLabel,_nListKey);
	}
	/*-----------------------------------------------------------------------------
	*Create
	*-----------------------------------------------------------------------------
	*/
	public Object Create()
	{
		return(new TagLibListModel());
	}

	/*-----------------------------------------------------------------------------
	*GetName
	*-----------------------------------------------------------------------------
	*/
	public String GetName()
	{
		return "TagLibList";
	}

}
