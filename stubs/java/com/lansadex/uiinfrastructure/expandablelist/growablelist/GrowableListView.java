// Stand-in for the absent UI framework: the "GrowableList" view: the entries' text, and a text box
// with the add action to append an entry.
package com.lansadex.uiinfrastructure.expandablelist.growablelist;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.expandablelist.ExpListView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;

public class GrowableListView extends ExpListView
{
    public String GetName()
    {
        return GrowableListModel.STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new GrowableListView();
    }

    public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
    {
        HTMLTableCell myCell = new HTMLTableCell();
        myCell.SetHeight("30");
        myCell.SetWidth("100%");
        myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
        myCell.AddInnerHTMLString("&nbsp;");
        myCell.AddInnerHTMLEncodedString(XPConvert.ToString(_saData.GetItem(_nRowIndex, GrowableListModel.COL_TEXT)));
        return myCell;
    }

    // The text box for the new entry, then the add action.
    protected HTMLTableCell GetHTMLForAddAction()
    {
        HTMLTableCell myCell = super.GetHTMLForAddAction();
        HTMLInput myInput = new HTMLInput(HTMLInputTypes.TEXT_TYPE, GetListModel().GetUniqueString(GrowableListModel.HTMLINPUT_NEWITEM), "");
        myInput.SetValue("");
        myCell.AddInnerHTMLElement(myInput);
        return myCell;
    }
}
