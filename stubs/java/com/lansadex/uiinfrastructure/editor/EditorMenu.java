// Stand-in for the absent UI framework: the left menu of an editor. It lists the editor's pages in
// sub-menus (by default one sub-menu with every editor page registered), hides links, marks
// mandatory pages and remembers which pages were shown.
package com.lansadex.uiinfrastructure.editor;

import java.util.ArrayList;
import java.util.HashSet;

import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class EditorMenu
{
    protected EditorAS m_asOwner;
    protected ArrayList<String> m_alSubMenuTitles = new ArrayList<String>();
    protected ArrayList<ArrayList<String>> m_alSubMenuLinks = new ArrayList<ArrayList<String>>();
    // Editor pages in registration order, used when no sub-menu was started.
    protected ArrayList<String> m_alRegisteredPages = new ArrayList<String>();
    protected HashSet<String> m_hsHidden = new HashSet<String>();
    protected HashSet<String> m_hsMandatory = new HashSet<String>();
    protected HashSet<String> m_hsVisited = new HashSet<String>();

    public EditorMenu(EditorAS asOwner)
    {
        m_asOwner = asOwner;
    }

    // Returns the ID of the new sub-menu.
    public int StartNewSubMenu(String strTitle)
    {
        m_alSubMenuTitles.add(strTitle);
        m_alSubMenuLinks.add(new ArrayList<String>());
        return m_alSubMenuTitles.size() - 1;
    }

    public void AddLinkToSubMenu(int nSubMenuID, String strPageName)
    {
        m_alSubMenuLinks.get(nSubMenuID).add(strPageName);
    }

    public void HideLink(boolean bHide, String strPageName)
    {
        if (bHide)
        {
            m_hsHidden.add(strPageName);
        }
        else
        {
            m_hsHidden.remove(strPageName);
        }
    }

    public void SetMandatoryPage(boolean bMandatory, String strPageName)
    {
        if (bMandatory)
        {
            m_hsMandatory.add(strPageName);
        }
        else
        {
            m_hsMandatory.remove(strPageName);
        }
    }

    void AddRegisteredPage(String strPageName)
    {
        if (!m_alRegisteredPages.contains(strPageName))
        {
            m_alRegisteredPages.add(strPageName);
        }
    }

    void MarkVisited(String strPageName)
    {
        m_hsVisited.add(strPageName);
    }

    // The shown (not hidden) page names of the menu, in order.
    public ArrayList<String> GetPageNames()
    {
        ArrayList<String> alResult = new ArrayList<String>();
        if (m_alSubMenuLinks.isEmpty())
        {
            alResult.addAll(m_alRegisteredPages);
        }
        else
        {
            for (int i = 0; i < m_alSubMenuLinks.size(); i++)
            {
                alResult.addAll(m_alSubMenuLinks.get(i));
            }
        }
        alResult.removeAll(m_hsHidden);
        return alResult;
    }

    // The first shown mandatory page not visited yet, or null.
    public String GetUnvisitedMandatoryPage()
    {
        ArrayList<String> alPages = GetPageNames();
        for (int i = 0; i < alPages.size(); i++)
        {
            String strPage = alPages.get(i);
            if (m_hsMandatory.contains(strPage) && !m_hsVisited.contains(strPage))
            {
                return strPage;
            }
        }
        return null;
    }

    /**
     * The menu as a table; each link calls the page script GoToEditorPage(name), and the current
     * page is shown without a link.
     */
    public HTMLTable GetHTML(String strCurrentPage)
    {
        HTMLTable myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("3");
        myTable.SetCellSpacing("0");
        if (m_alSubMenuLinks.isEmpty())
        {
            AddLinks(myTable, null, m_alRegisteredPages, strCurrentPage);
        }
        for (int i = 0; i < m_alSubMenuLinks.size(); i++)
        {
            AddLinks(myTable, m_alSubMenuTitles.get(i), m_alSubMenuLinks.get(i), strCurrentPage);
        }
        return myTable;
    }

    protected void AddLinks(HTMLTable myTable, String strTitle, ArrayList<String> alPages, String strCurrentPage)
    {
        if (null != strTitle)
        {
            HTMLTableRow myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetStyleClass(PTStyleClass.DIALOGUE_SUBHEAD);
            myCell.AddInnerHTMLEncodedString(strTitle);
        }
        for (int i = 0; i < alPages.size(); i++)
        {
            String strPage = alPages.get(i);
            if (m_hsHidden.contains(strPage))
            {
                continue;
            }
            IDisplayPage myPage = m_asOwner.GetPage(strPage);
            String strLabel = (myPage instanceof EditorDP) ? ((EditorDP)myPage).GetLeftNavString() : strPage;
            if (m_hsMandatory.contains(strPage))
            {
                strLabel = strLabel + " *";
            }
            HTMLTableRow myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
            myCell.SetNoWrap(true);
            if (strPage.equals(strCurrentPage))
            {
                myCell.AddInnerHTMLString("<b>" + XPHttpUtility.HtmlEncode(strLabel) + "</b>");
            }
            else
            {
                HTMLAnchor myAnchor = new HTMLAnchor("#");
                myAnchor.SetOnClick("GoToEditorPage('" + strPage + "'); return false;");
                myAnchor.AddInnerHTMLEncodedString(strLabel);
                myCell.AddInnerHTMLElement(myAnchor);
            }
        }
    }
}
