// Stand-in for the absent UI framework: small ready-made parts of the framework's pages.
package com.lansadex.uiinfrastructure.statichelpers;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.editor.EditorAS;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class HTMLConstructHelpers
{
    /**
     * The help icon, opening the help page of the space in a window: <image server>help/<topic>.html,
     * the topic being the editor's help topic, else the space's name.
     */
    public static HTMLAnchor GetHelpAnchor(AActivitySpace space)
    {
        String strTopic = (space instanceof EditorAS) ? ((EditorAS)space).GetHelpTopic() : null;
        if (null == strTopic)
        {
            strTopic = space.GetName();
        }
        String strURL = ConfigHelper.GetImageServerBaseURL(space) + "help/" + strTopic + ".html";
        HTMLAnchor anchor = new HTMLAnchor(strURL);
        anchor.SetOnClick("window.open('" + strURL.replace("'", "%27") + "', 'help', 'width=600,height=600,resizable=yes,scrollbars=yes'); return false;");
        anchor.AddInnerHTMLElement(UIConstructFactory.GetConstruct(PTImageType.ICON_HELP, true, space).GetHTMLElement());
        return anchor;
    }

    // A full-width bar with the text as the page's sub-header.
    public static HTMLElement GetSubHeader(String strText, AActivitySpace space)
    {
        return GetTitleBar(strText, PTStyleClass.DIALOGUE_SUBHEAD, PTStyleClass.DIALOGUE_SUBTITLE);
    }

    // A full-width one-row bar (row style rowClass) with the (encoded) text in a span of style spanClass.
    public static HTMLTable GetTitleBar(String strText, PTStyleClass rowClass, PTStyleClass spanClass)
    {
        HTMLTable myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("3");
        myTable.SetCellSpacing("0");
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        myRow.SetStyleClass(rowClass);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        HTMLSpan mySpan = new HTMLSpan();
        myCell.AddInnerHTMLElement(mySpan);
        mySpan.SetStyleClass(spanClass);
        mySpan.AddInnerHTMLEncodedString(strText);
        return myTable;
    }

    // The URL back to the space's parent (the application base URL when it has none).
    public static String GetPreviousSpaceURL(AActivitySpace space)
    {
        AActivitySpace parent = space.GetParentSpace();
        if (null == parent)
        {
            return ConfigHelper.GetApplicationBaseURL(space);
        }
        ASURL url = new ASURL(space);
        url.SetLinkGetCachedSpace(parent);
        return url.GetURLAsString();
    }
}
