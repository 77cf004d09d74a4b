// Stand-in for the absent UI framework: view of a multi-column text list, one text cell per column.
package com.lansadex.uiinfrastructure.expandablelist.multicolumnlist;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.expandablelist.ExpListView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;

public abstract class MultiColumnListView extends ExpListView
{
    public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
    {
        IMultiColumnListModelRO myModel = (IMultiColumnListModelRO)m_model;
        HTMLElementCollection result = new HTMLElementCollection();
        for (int i = 1; i <= myModel.GetNumColumns(); i++)
        {
            HTMLTableCell myCell = new HTMLTableCell();
            myCell.SetHeight("30");
            myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
            myCell.AddInnerHTMLString("&nbsp;");
            if (1 == i && null != myModel.GetRowIcon())
            {
                myCell.AddInnerHTMLElement(GetHTMLForIcon(myModel.GetRowIcon()));
                myCell.AddInnerHTMLString("&nbsp;");
            }
            myCell.AddInnerHTMLEncodedString(XPConvert.ToString(_saData.GetItem(_nRowIndex, i)));
            result.AddInnerHTMLElement(myCell);
        }
        if (myModel.GetEnableMoveRowActions())
        {
            result.AddInnerHTMLElement(GetHTMLForMoveRowActions(_nRowIndex));
        }
        return result;
    }
}
