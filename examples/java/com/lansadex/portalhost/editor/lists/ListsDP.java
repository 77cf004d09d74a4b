// The portal's part: a list page of the administrative folder editor (see ListPages): its list
// views beside the editor's left menu.
package com.lansadex.portalhost.editor.lists;

import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class ListsDP extends EditorDP
{
    private final String m_strName;
    // Storage names of the page's lists (their models and views).
    private final String[] m_astrLists;

    public ListsDP(String strName, String[] astrLists)
    {
        m_strName = strName;
        m_astrLists = astrLists;
    }

    public String GetName()
    {
        return m_strName;
    }

    public HTMLElement PageDisplay()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        result.AddInnerHTMLElement(super.PageDisplay());
        HTMLElementCollection views = new HTMLElementCollection();
        for (String strList : m_astrLists)
        {
            views.AddInnerHTMLElement(m_asOwner.GetView(strList).Display());
            views.AddInnerHTMLElement(EditorView.GetSpacerTable());
        }
        result.AddInnerHTMLElement(CreateLeftNavBar(views));
        return result;
    }

    protected HTMLScriptCollection DisplayJavaScriptFromChild()
    {
        HTMLScriptCollection scripts = super.DisplayJavaScriptFromChild();
        for (String strList : m_astrLists)
        {
            scripts.AddInnerHTMLElement(m_asOwner.GetView(strList).DisplayJavascript());
        }
        return scripts;
    }
}
