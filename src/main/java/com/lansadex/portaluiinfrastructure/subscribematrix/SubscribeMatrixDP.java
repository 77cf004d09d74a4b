/*
 * Display page of the subscribe matrix editor. It renders the inherited editor page, then the
 * multi-object subscribe view wrapped in a content table. It also adds that view's script to the
 * child scripts, so the SetRow and SetColumn functions exist on the page.
 */
package com.lansadex.portaluiinfrastructure.subscribematrix;

import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class SubscribeMatrixDP extends EditorDP
{
    public  static final  String STR_MVC_CLASS_NAME = "SubscribeMatrix";
    
    public SubscribeMatrixDP()
    {
    }

    public String GetLeftNavString()
    {
        return m_asOwner.GetString(517, "ptmsgs_portalinfrastructure");
    }

    public String GetName()
    {
        return "SubscribeMatrix";
    }

    public HTMLElement PageDisplay()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        result.AddInnerHTMLElement(super.PageDisplay());
    
        //add the multi-object subscribe view in a content table
        HTMLElementCollection views = new HTMLElementCollection();
        // The view is looked up by the storage name the editor registers it under in Init; this
        // literal must match SubscribeMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE.
        views.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("MultiObjectsSubscribeSubscribeMatrixEditor")).Display());
        result.AddInnerHTMLElement(CreateContentTable(views, null));
      
        return result;
    }

    protected HTMLScriptCollection DisplayJavaScriptFromChild()
    {
        HTMLScriptCollection myScripts = super.DisplayJavaScriptFromChild();
    	// Uses the same storage name as PageDisplay, so the script comes from the view that
    	// rendered the checkboxes.
    	myScripts.AddInnerHTMLElement(m_asOwner.GetView("MultiObjectsSubscribeSubscribeMatrixEditor").DisplayJavascript());
    	return myScripts;
    }

    /**
     * Returns null for the area below the sub-header.
     */
    protected HTMLElement GetHTMLBelowSubHeader()
    {
    	return null;
    }
}
