package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * A form page that displays the registered view named SaveObjectRecentFolders.
 */
public class SaveObjectRecentFoldersDP extends AFormDP
{
	public final static String STR_MVC_CLASS_NAME = "SaveObjectRecentFolders";
   
	public String GetFormTitle()
	{
		return "";
	}


	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	/**
	 * The recent folders view is displayed.
	 * 
	 * @return The HTML for the view.
	 */
	public HTMLElement PageDisplay()
	{
		// The view name passed here must match the view registered in the owning space.
		return m_asOwner.GetView("SaveObjectRecentFolders").Display();
	}


	/**  
	 * Adds the recent folders view's JavaScript to the form's scripts.
	 */
	@Override
	protected HTMLScriptCollection DisplayJavaScriptFromChild()
	{
		// Keeps the base scripts and appends the view's script.
		HTMLScriptCollection myScripts = super.DisplayJavaScriptFromChild();
		myScripts.AddInnerHTMLElement(m_asOwner.GetView("SaveObjectRecentFolders").DisplayJavascript());
		return myScripts;
	}
	
	
}
