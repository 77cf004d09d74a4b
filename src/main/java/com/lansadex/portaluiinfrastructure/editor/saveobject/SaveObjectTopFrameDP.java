/*
 * Displays the save-object popup's top frame, taking both its HTML and its script from the view
 * registered as "SaveObjectPopUpMenu" in the owning space. That view's script is appended after
 * the base form's scripts, and the form title is left empty.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class SaveObjectTopFrameDP extends AFormDP
{
    public static final String STR_MVC_CLASS_NAME = "SaveObjectTopFrame";

    public SaveObjectTopFrameDP()
    {
        super();
    }

    @Override
    protected HTMLScriptCollection DisplayJavaScriptFromChild()
    {
        HTMLScriptCollection myScripts = super.DisplayJavaScriptFromChild();
        // The view's script goes after the base class scripts, in the same collection.
        myScripts.AddInnerHTMLElement(m_asOwner.GetView("SaveObjectPopUpMenu").DisplayJavascript());
        return myScripts;
    }

    public String GetFormTitle()
    {
        // no form title for this form
        return "";
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public HTMLElement PageDisplay()
    {
        // The owning space has to have a view registered as "SaveObjectPopUpMenu", because the
        // lookup result is used directly.
        return m_asOwner.GetView("SaveObjectPopUpMenu").Display();
    }
}
