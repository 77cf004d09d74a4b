/*
 * Page-level display part of the migration history editor plugin. It supplies the left navigation
 * label and sub-header text, and renders the page as the base editor output followed by a left
 * navigation bar that wraps the view registered as "MigrationHistory".
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory;

import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.uiinfrastructure.statichelpers.HTMLConstructHelpers;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

public class MigrationHistoryPluginDP extends EditorDP
{
    public static final String STR_MVC_CLASS_NAME = "MigrationHistoryPlugin";
    
    public String GetLeftNavString()
    {
        return m_asOwner.GetString(71, "ptmsgs_portalinfrastructure");
    }
    
    protected HTMLElement GetHTMLBelowSubHeader()
    {
        return HTMLConstructHelpers.GetSubHeader(m_asOwner.GetString(269, "ptmsgs_portalinfrastructure"), m_asOwner);
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }
    
    public HTMLElement PageDisplay()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        result.AddInnerHTMLElement(super.PageDisplay());

        HTMLElementCollection views = new HTMLElementCollection();
        // The name must match MigrationHistoryView.STR_MVC_CLASS_NAME; the view is looked up on
        // the owner and cast to EditorView before Display is called on it.
        views.AddInnerHTMLElement(((EditorView) m_asOwner.GetView("MigrationHistory")).Display());
        result.AddInnerHTMLElement(CreateLeftNavBar(views));
        
        return result;
    }
}
