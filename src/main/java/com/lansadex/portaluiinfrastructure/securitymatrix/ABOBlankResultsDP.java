/*
 * Editor display page that shows no content of its own and exists to emit script opening a small
 * popup for ABOPopupResultsDP. PageDisplay and GetHTMLBelowSubHeader return empty collections, so
 * the visible body stays blank, while DisplayJavaScriptFromChild adds a window.open call to the
 * parent's scripts. The popup URL is routed through a repost control whose name defaults to
 * "SecurityMatrixRepost".
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class ABOBlankResultsDP
	extends EditorDP
{
	public static final String STR_MVC_CLASS_NAME = "ABOBlankResultsDP";
	/**
	 * Read only when scripts are rendered, so SetRepostControlName must run before
	 * DisplayJavaScriptFromChild to change the popup's target control.
	 */
	private String m_strRepostControlName;
	
	public ABOBlankResultsDP()
	{
		super();
		m_strRepostControlName = "SecurityMatrixRepost";
		// Cell spacing is passed as a string because the editor base class stores it that way.
		super.SetContentTableCellSpacing("15"); //$NON-NLS-1$
	}
	public void SetRepostControlName(String _strEditorRepostControl)
	{
		m_strRepostControlName = _strEditorRepostControl;
	}
	public String GetLeftNavString()
	{
		return m_asOwner.GetString(1698, 
		"ptmsgs_portaladminmsgs"); //UI MSG
	}

	public String GetName()
	{
		
		return "ABOBlankResultsDP";
	}
	
	public HTMLElement PageDisplay()
	{
		return new HTMLElementCollection();
	}
	
	protected HTMLScriptCollection DisplayJavaScriptFromChild()
	{
		// Starts from the parent's scripts so existing editor script is kept, with the popup
		// script appended last.
		HTMLScriptCollection myScriptCollection = super.DisplayJavaScriptFromChild();

		HTMLScript myScript = new HTMLScript("text/javaScript");
		//this is the javascript which will do the work.
		XPStringBuilder sb = new XPStringBuilder(200);
		
//		open up the POPUP here.
		ASURL ABOPopUp = new ASURL(m_asOwner);
		// The URL points back to the owner's cached space, so the popup reaches the same activity
		// space rather than a new one.
		ABOPopUp.SetLinkGetCachedSpace(m_asOwner);
		ABOPopUp.SetControl(m_strRepostControlName);
		// Selects the display page the popup renders once the repost control handles the request.
		ABOPopUp.SetDisplayPage("ABOPopupResultsDP");
//		open a blank small window with no menu bars and no scroll bars
		sb.Append("window.open('").Append(ABOPopUp.GetURLAsString())
			.Append("', 'JobCreatedPopup', 'location=no,menubar=no,height=150,width=250');\n"); 

		// The window name "JobCreatedPopup" is fixed, so a second open reuses an already open
		// window with that name rather than stacking a new one.
		myScript.AddInnerHTMLString(sb.ToString());
		myScriptCollection.AddInnerHTMLElement(myScript);
		return myScriptCollection;
	}
	
	protected HTMLElement GetHTMLBelowSubHeader()
	{
		return new HTMLElementCollection();
	}

}
