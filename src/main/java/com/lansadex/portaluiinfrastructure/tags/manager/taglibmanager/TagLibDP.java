/*
 * Builds the tag library manager page. PageDisplay wraps the base editor page and adds a left
 * navigation bar that holds the rendered "TagLibList" view. DisplayJavaScriptFromChild adds that
 * same view's script to the base scripts, so the list's markup and its script come from one view.
 * The left navigation label and the sub-header text are both read from the
 * "ptmsgs_portalcommonmsgs" string set through the owning activity space.
 */
package com.lansadex.portaluiinfrastructure.tags.manager.taglibmanager;

import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.uiinfrastructure.statichelpers.HTMLConstructHelpers;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class TagLibDP extends EditorDP
{
	public static final String STR_MVC_CLASS_NAME = "TagLib";


	public String GetLeftNavString() {
		return m_asOwner.GetString(772, "ptmsgs_portalcommonmsgs");
	}

	/*------------------------------------------------------------------------------
	*GetHTMLBelowSubHeader
	*------------------------------------------------------------------------------
	*/
	protected HTMLElement GetHTMLBelowSubHeader() {
		return HTMLConstructHelpers.GetSubHeader(m_asOwner.GetString(796, "ptmsgs_portalcommonmsgs"), m_asOwner);
	}

	/*------------------------------------------------------------------------------
	*PageDisplay
	*------------------------------------------------------------------------------
	*/
	public HTMLElement PageDisplay(){
		HTMLElementCollection pageElementCollection = new HTMLElementCollection();
		pageElementCollection.AddInnerHTMLElement(super.PageDisplay());	
		
		HTMLElementCollection sideNavViews = new HTMLElementCollection();
		// The list view is looked up by the name "TagLibList" each time the page is displayed, so
		// it must already be registered on the owner, and the cast requires it to be an
		// EditorView.
		sideNavViews.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("TagLibList")).Display());
		pageElementCollection.AddInnerHTMLElement(CreateLeftNavBar(sideNavViews));
		return pageElementCollection;
	}

	/*------------------------------------------------------------------------------
	*DisplayJavaScriptFromChild
	*------------------------------------------------------------------------------
	*/
	protected HTMLScriptCollection DisplayJavaScriptFromChild() {
		// The base script collection is extended rather than replaced, with the list view's
		// JavaScript added after the inherited scripts.
		HTMLScriptCollection myScripts = super.DisplayJavaScriptFromChild();
		myScripts.AddInnerHTMLElement(m_asOwner.GetView("TagLibList").DisplayJavascript());
		return myScripts;
	}
	
	/*-----------------------------------------------------------------------------
	*GetName
	*-----------------------------------------------------------------------------
	*/
	public String GetName()
	{
		return "TagLib";
	}

}
