// Stand-in for the absent UI framework: the "TreeBar" view, the bar above a tree with the tree's
// subtitle.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class TreeBarView implements IView
{
    public static final String STR_MVC_CLASS_NAME = "TreeBar";

    protected AActivitySpace m_asOwner;
    protected ITreeModelRO m_asModel;

    public void Init(IModelRO model, AActivitySpace parent)
    {
        m_asModel = (ITreeModelRO)model;
        m_asOwner = parent;
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new TreeBarView();
    }

    public HTMLElement Display()
    {
        HTMLTable myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellSpacing("0");
        myTable.SetCellPadding("3");
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        myRow.SetStyleClass(PTStyleClass.DIALOGUE_HEADER_BG);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetHeight("20");
        myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
        HTMLSpan mySpan = new HTMLSpan();
        myCell.AddInnerHTMLElement(mySpan);
        mySpan.SetStyleClass(PTStyleClass.DIALOGUE_SUBTITLE);
        mySpan.AddInnerHTMLString("&nbsp;");
        mySpan.AddInnerHTMLEncodedString(m_asModel.GetActionSubTitle());
        return myTable;
    }

    // The bar has no script.
    public HTMLScript DisplayJavascript()
    {
        return null;
    }
}
