// Stand-in for the absent UI framework: the "Tree" page, the body frame of a tree: the "TreeBar"
// and "Tree" views in the page's form.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class TreeDP extends AFormDP
{
    public static final String STR_MVC_CLASS_NAME = "Tree";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public HTMLElement PageDisplay()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        result.AddInnerHTMLElement(m_asOwner.GetView(TreeBarView.STR_MVC_CLASS_NAME).Display());
        result.AddInnerHTMLElement(m_asOwner.GetView(TreeView.STR_MVC_CLASS_NAME).Display());
        return result;
    }

    protected HTMLScriptCollection DisplayJavaScriptFromChild()
    {
        HTMLScriptCollection scripts = super.DisplayJavaScriptFromChild();
        scripts.AddInnerHTMLElement(m_asOwner.GetView(TreeView.STR_MVC_CLASS_NAME).DisplayJavascript());
        return scripts;
    }
}
