// The portal's part: the page "Lists" of the administrative folder editor: the list views of
// ListPages beside the editor's left menu.
package com.lansadex.portalhost.editor.lists;

import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class ListsDP extends EditorDP
{
    public String GetName()
    {
        return ListPages.PAGE;
    }

    public HTMLElement PageDisplay()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        result.AddInnerHTMLElement(super.PageDisplay());
        HTMLElementCollection views = new HTMLElementCollection();
        for (String strList : ListPages.LISTS)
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
        for (String strList : ListPages.LISTS)
        {
            scripts.AddInnerHTMLElement(m_asOwner.GetView(strList).DisplayJavascript());
        }
        return scripts;
    }
}
