/*
 * Standalone display page that builds a whole popup HTML page, unlike the editor-based pages that
 * open it. Display attaches a new page to pageData, then fills the head with title, stylesheets,
 * view script, the jsportlet include and opener scripts, and fills the body from the
 * "ABOPopupResultsView" view. Init must be called first, because every method reads the owner set
 * there. Failures inside the try are logged and swallowed, so callers receive whatever part of the
 * page was already built.
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLHead;
import com.lansadex.xpshared.htmlelements.HTMLPage;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;
import com.lansadex.xpshared.htmlelements.HTMLTitle;

public class ABOPopupResultsDP
	implements IDisplayPage
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.securitymatrix.ABOPopupResultsDP");
	public static final String STR_MVC_CLASS_NAME = "ABOPopupResultsDP";

	/**
	 * Set only by Init; stays null until then, and each method dereferences it.
	 */
	protected AActivitySpace m_asOwner;
	
	public void Display(IWebData pageData)
	{
		HTMLPage myPage = new HTMLPage();
		// Attached before anything can fail, so pageData holds a page even when a later step
		// throws and is logged.
		pageData.SetData(myPage);
		HTMLHead myHead = new HTMLHead();
		myPage.SetHead(myHead);
		// Built outside the try, so an exception from this message lookup propagates to the caller
		// rather than being logged.
		HTMLTitle myTitle = new HTMLTitle(m_asOwner.GetString(1692, 
				"ptmsgs_portaladminmsgs")); //UI TITLE
		HTMLBody myBody = new HTMLBody();
		myPage.SetBody(myBody);
		myBody.SetMarginHeight("0");
		myBody.SetMarginWidth("0");
		myBody.SetLeftMargin("0");
		myBody.SetTopMargin("0");
		// The unload handler expects a script added to the head to define closeAndRefreshParent.
		myBody.SetOnUnload("closeAndRefreshParent()");
		try {
			// Only the steps from here on are covered by the catch blocks below.
			myBody.SetStyleClass(PTStyleClass.ALERT_DIALOG_BG);
			myHead.AddInnerHTMLElement(myTitle);
			myHead.AddInnerHTMLElement(m_asOwner.GetStyleSheetLinks());

			//javascript
			HTMLScript myScript = DisplayJavascript();
			// The view may supply no script, and null is skipped rather than added to the head.
			if(myScript != null)
				myHead.AddInnerHTMLElement(myScript);
			HTMLScriptCollection jsportletScript = new HTMLScriptCollection();
			jsportletScript.AddInnerHTMLElement(ConfigHelper.GetJSIncluderJSComponentInclude ("jsportlet", GetOwner()));
			myHead.AddInnerHTMLElement(jsportletScript);
			HTMLScriptCollection myScriptCollection = PTOpenerLinks.GetOpenerJavascript(m_asOwner);
			// Opener scripts may be absent, in which case nothing is added.
			if( myScriptCollection != null )
				myHead.AddInnerHTMLElement(myScriptCollection);

			//Page main content
			myBody.AddInnerHTMLElement(m_asOwner.GetView("ABOPopupResultsView").Display());
		}
		catch(HTMLException he)
		{
			// HTMLException is caught before the general Exception so HTML-building failures get
			// their own log text; the reverse order would not compile.
			log.Error(he, "Display: The following HTML error occured when trying to display the HTML.");
		}
		catch(Exception e)
		{
			log.Error(e, "Display: The following error occured when trying to display the HTML.");
		}
	}

	public String GetName()
	{
		return "ABOPopupResultsDP";
	}

	public AActivitySpace GetOwner()
	{
		return m_asOwner;
	}

	public void Init(AActivitySpace parent)
	{
		m_asOwner = parent;
	}

	/**
	 * Returns only the view's content, without the page shell or head scripts that Display adds,
	 * and asks the view afresh on each call.
	 */
	public HTMLElement PageDisplay()
	{
		return m_asOwner.GetView("ABOPopupResultsView").Display();
	}

	/**
	 * Delegates to the same view as the body content, so head script and body stay paired.
	 */
	protected HTMLScript DisplayJavascript()
	{
		return m_asOwner.GetView("ABOPopupResultsView").DisplayJavascript();
	}

	
}
