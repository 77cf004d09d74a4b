// Stand-in for the absent UI framework: the "TreeHeader" page, the top frame of a tree: its title
// and the OK and Cancel buttons, which post the body frame's form (actions 2 and 3). OK only posts
// when this page's validation functions all return true.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class TreeHeaderDP extends AFormDP
{
    public static final String STR_MVC_CLASS_NAME = "TreeHeader";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public String GetFormTitle()
    {
        return ((ITreeModelRO)m_asOwner.GetModel("TreeModel")).GetActionTitle();
    }

    public HTMLElement PageDisplay()
    {
        HTMLTable myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("3");
        myTable.SetCellSpacing("0");
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        myRow.SetStyleClass(PTStyleClass.DIALOGUE_HEADER_BG);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetWidth("100%");
        HTMLSpan mySpan = new HTMLSpan();
        myCell.AddInnerHTMLElement(mySpan);
        mySpan.SetStyleClass(PTStyleClass.DIALOGUE_SUBTITLE);
        mySpan.AddInnerHTMLEncodedString(GetFormTitle());
        myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetNoWrap(true);
        myCell.SetAlign("right");
        HTMLInput myOK = new HTMLInput(1, "in_bu_OK", "");
        // Host messages: OK, Cancel.
        myOK.SetValue(m_asOwner.GetString(147, "ptmsgs_infrastructure"));
        myOK.SetOnClick("if (ValidateForm()) parent.BodyFrame.postToSelf(2); return false;");
        myCell.AddInnerHTMLElement(myOK);
        myCell.AddInnerHTMLString("&nbsp;");
        HTMLInput myCancel = new HTMLInput(1, "in_bu_Cancel", "");
        myCancel.SetValue(m_asOwner.GetString(148, "ptmsgs_infrastructure"));
        myCancel.SetOnClick("parent.BodyFrame.postToSelf(3); return false;");
        myCell.AddInnerHTMLElement(myCancel);
        return myTable;
    }
}
