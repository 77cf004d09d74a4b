/*
 * Assembles a page that shows a search box, a title bar, and then either the search results or the
 * browse tree, and gathers the matching scripts. Every part is a view fetched by name from the
 * owning activity space. The model's displaying-search flag picks the body view, and the same flag
 * picks its script. The switch between the two views goes through the hidden input named below.
 * The bar's switchView script writes the opposite of the current flag into that input and posts
 * the form.
 */
package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * The TreeWithSearchDP sits atop basic tree displays and search pages.
 */
public class TreeWithSearchDP extends AFormDP
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.tree.TreeWithSearchDP");	
	public static final String STR_MVC_CLASS_NAME = "TreeWithSearch";
	/**
	 * Shared with the bar view's script. For example, while results are shown the flag is true, so
	 * the script writes "false" here and the next post shows the tree.
	 */
	public static final String HTMLINPUT_DISPLAYING_SEARCH = "in_hi_DisplayingSearch";

    /**
     * {@inheritDoc}
     */
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    /**
     * {@inheritDoc}
     */
    public String GetFormTitle()
    {
        return ""; 
    }

	/**
	 * {@inheritDoc}
	 */
	public HTMLElement PageDisplay()
	{
		HTMLElementCollection result = new HTMLElementCollection();

		//anchor for moving the page when searches occur.
		HTMLAnchor myAnchor = new HTMLAnchor("");
		myAnchor.SetName("treeBarAnchor");		
		result.AddInnerHTMLElement(myAnchor);

		
		// The views are added in display order: search box, then the bar, then one body view.
		result.AddInnerHTMLElement(m_asOwner.GetView("TreeSearchBoxView").Display());
		result.AddInnerHTMLElement(m_asOwner.GetView("TreeBar").Display());
		
		//ask the model what to display: the tree or the search view.
		IObjectTreeModelRO model = (IObjectTreeModelRO)m_asOwner.GetModel("TreeModel");
		// This branch mirrors the one in DisplayJavaScriptFromChild, so the body view shown gets
		// its own script.
		if(model.GetDisplayingSearchResults())
			result.AddInnerHTMLElement(m_asOwner.GetView("TreeSearchView").Display());
		else
			result.AddInnerHTMLElement(m_asOwner.GetView("Tree").Display());
				
		return result;
	}	
    
	/**
     * {@inheritDoc}
     */
    protected HTMLScriptCollection DisplayJavaScriptFromChild()
    {
        HTMLScriptCollection scripts = new HTMLScriptCollection();
        
        //get the javascript from the searchbox view.
        HTMLScript myScript = m_asOwner.GetView("TreeSearchBoxView").DisplayJavascript();
        // A view may return null when it has nothing to emit, so only non-null scripts are
        // collected.
        if (null != myScript)
            scripts.AddInnerHTMLElement(myScript);
        
        myScript = m_asOwner.GetView("TreeBar").DisplayJavascript();
        if (null != myScript)
            scripts.AddInnerHTMLElement(myScript);
        
		//ask the model what to display: the tree or the search view.
		IObjectTreeModelRO model = (IObjectTreeModelRO)m_asOwner.GetModel("TreeModel");
		// The body view is chosen by the same flag as in PageDisplay.
		if(model.GetDisplayingSearchResults())
			scripts.AddInnerHTMLElement(m_asOwner.GetView("TreeSearchView").DisplayJavascript());
		else
			scripts.AddInnerHTMLElement(m_asOwner.GetView("Tree").DisplayJavascript());

		
        //now, add on the javascript to refresh the bottom frame, if it has a refresh function.
        XPStringBuilder sb = new XPStringBuilder(100);
        sb.Append("\n");
        // The generated script calls refresh only when the parent has a BottomFrame and that frame
        // defines refresh. Frames without either raise no script error.
        sb.Append("if ((parent.").Append("BottomFrame").Append(") && (parent.");
        sb.Append("BottomFrame").Append(".").Append("refresh").Append("))\n");
        sb.Append("  parent.").Append("BottomFrame").Append(".").Append("refresh").Append("();\n");
		
        HTMLScript reloadScript = new HTMLScript("text/javaScript");
        // If adding the text fails, the error is logged. The collection is still returned without
        // the refresh script, and the view scripts already gathered are kept.
        try {
            reloadScript.AddInnerHTMLString(sb.ToString());
            scripts.AddInnerHTMLElement(reloadScript);
        }
        catch(HTMLException he) {
            log.Error(he, "DisplayJavascript couldn't add reload javascript to the HTMLScript element.");
        }

		return scripts;
	}
}
