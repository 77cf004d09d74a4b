/*
 * Editor display page with blank content that emits script opening a popup for ABOPopupSelectDP
 * through a repost control. The page body and sub-header area are empty collections, and
 * DisplayJavaScriptFromChild appends a window.open call to the parent's scripts. The repost
 * control name defaults to "SecurityMatrixRepost" and can be replaced before rendering.
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class ABOBlankSelectDP
	extends EditorDP
{
	public static final String STR_MVC_CLASS_NAME = "ABOBlankSelectDP";
	/**
	 * Must be set through SetRepostControlName before scripts render, since
	 * DisplayJavaScriptFromChild reads it then.
	 */
	private String m_strRepostControlName;
	
	public ABOBlankSelectDP()
	{
		super();
		m_strRepostControlName = "SecurityMatrixRepost";
		super.SetContentTableCellSpacing("15"); //$NON-NLS-1$
	}
	public void SetRepostControlName(String _strEditorRepostControl)
	{
		m_strRepostControlName = _strEditorRepostControl;
	}
	public String GetLeftNavString()
	{
		return m_asOwner.GetString(1699, 
		"ptmsgs_portaladminmsgs"); //UI MSG
	}

	public String GetName()
	{
		return "ABOBlankSelectDP";
	}
	
	public HTMLElement PageDisplay()
	{
		return new HTMLElementCollection();
	}
	
	protected HTMLScriptCollection DisplayJavaScriptFromChild()
	{
		// Parent scripts are kept and the popup script is added after them.
		HTMLScriptCollection myScriptCollection = super.DisplayJavaScriptFromChild();

		HTMLScript myScript = new HTMLScript("text/javaScript");
		//this is the javascript which will do the work.
		XPStringBuilder sb = new XPStringBuilder(200);
		
//		open up the POPUP here.
		ASURL ABOPopUp = new ASURL(m_asOwner);
		// Linking to the owner's cached space makes the popup reach this same activity space.
		ABOPopUp.SetLinkGetCachedSpace(m_asOwner);
		ABOPopUp.SetControl(m_strRepostControlName);
		ABOPopUp.SetDisplayPage("ABOPopupSelectDP");
		// Unlike the results variant, this window allows scrolling and resizing and is larger, 510
		// by 200, presumably to fit a selection list.
		sb.Append("window.open('").Append(ABOPopUp.GetURLAsString())
			.Append("', '_blank1', 'location=no,menubar=no, scrollbars=yes, resizable=yes, height=200,width=510');\n");

		
		// The script runs when the page loads, so the popup opens as soon as this blank page is
		// shown.
		myScript.AddInnerHTMLString(sb.ToString());
		myScriptCollection.AddInnerHTMLElement(myScript);
		return myScriptCollection;
	}
	
	protected HTMLElement GetHTMLBelowSubHeader()
	{
		return new HTMLElementCollection();
	}

}
