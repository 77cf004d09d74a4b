// Stand-in for the absent UI framework: base of the views shown on editor pages, with the spacer
// tables and section headers that editor pages put between views.
package com.lansadex.uiinfrastructure.editor;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.statichelpers.HTMLConstructHelpers;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public abstract class EditorView implements IView
{
    protected AActivitySpace m_asOwner;
    protected IModelRO m_model;

    public abstract HTMLElement Display();

    public void Init(IModelRO model, AActivitySpace parent)
    {
        m_model = model;
        m_asOwner = parent;
    }

    // Views without script of their own give an empty script.
    public HTMLScript DisplayJavascript()
    {
        return new HTMLScript("text/javaScript");
    }

    // A 15 pixel high gap between two views.
    public static HTMLTable GetSpacerTable()
    {
        return GetSpacer("15");
    }

    // A 5 pixel high gap.
    public static HTMLTable GetShortSpacerTable()
    {
        return GetSpacer("5");
    }

    protected static HTMLTable GetSpacer(String strHeight)
    {
        HTMLTable myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("0");
        myTable.SetCellSpacing("0");
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetHeight(strHeight);
        myCell.AddInnerHTMLString("&nbsp;");
        return myTable;
    }

    // A section header bar with the (encoded) title.
    protected HTMLElement GetHeaderView(String strTitle)
    {
        return HTMLConstructHelpers.GetTitleBar(strTitle, PTStyleClass.DIALOGUE_HEADER_BG, PTStyleClass.DIALOGUE_SUBHEAD);
    }
}
