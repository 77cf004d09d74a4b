/*
 * Gives property list rows alternating backgrounds by property rather than by row: consecutive
 * rows for the same property share one style, and each new property switches it. The current style
 * lives in m_rowStyleClass between calls, so rows must be styled in display order.
 */
package com.lansadex.portaluiinfrastructure.expandablelist.properties;

import com.lansadex.uiinfrastructure.expandablelist.ExpListView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public abstract class ExpListPropBrowseView extends ExpListView
{
	protected PTStyleClass m_rowStyleClass;

	protected boolean CheckRowIsFirstForProperty(int _nRowIndex)
	{
		IExpListPropModelRO iOPModel = (IExpListPropModelRO)m_model;
		// With no visible row yet, the row always starts a new group.
		if (-1 == m_nLastVisibleRow)
			return true;
		int nPropertyID = iOPModel.GetRowPropertyID(_nRowIndex);
		int nLastPropertyID = iOPModel.GetRowPropertyID(m_nLastVisibleRow);

		return (nPropertyID != nLastPropertyID);
	}
	protected void SetRowStyle(HTMLTableRow _myRow, int _nRowIndex)
	{
		// Row 0 resets to the first style, which the toggle below then flips, so the first group
		// is drawn with LIST_ITEM_TWO_BG.
		if (0 == _nRowIndex)
			m_rowStyleClass = PTStyleClass.LIST_ITEM_ONE_BG;
		if (CheckRowIsFirstForProperty(_nRowIndex))
			if (PTStyleClass.LIST_ITEM_ONE_BG == m_rowStyleClass)
				m_rowStyleClass = PTStyleClass.LIST_ITEM_TWO_BG;
			else
				m_rowStyleClass = PTStyleClass.LIST_ITEM_ONE_BG;
		_myRow.SetStyleClass(m_rowStyleClass);
	}
}
