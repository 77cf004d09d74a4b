package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * Bottom frame of the save object pop up that displays the name and description view
 * 
 */
public class SaveObjectBottomFrameDP extends AFormDP 
{
	final public static String STR_MVC_CLASS_NAME = "SaveObjectPopUpBottomFrame";

	/*
	 * This frame has no title.
	 * @see com.lansadex.uiinfrastructure.form.AFormDP#GetFormTitle()
	 */
	public String GetFormTitle() 
	{	
		return "" ;
	}

	/*
	 * Returns the name of the DisplayPage
	 */
	public String GetName() 
	{
		return STR_MVC_CLASS_NAME;
	}
	
	/**
	 * Displays the Editor name and description that fills up the bottom frame
	 * @return html code to display the editor name and description
	 */
	public HTMLElement PageDisplay()
	{
		// The view name must match one registered in SaveObjectAS.Init.
		return m_asOwner.GetView("SaveObjectPopUpNameDesc").Display();
	}
	
	/**
	 * Adds the JavaScript of the name and description view to the scripts of the parent class.
	 */
	protected HTMLScriptCollection DisplayJavaScriptFromChild()
	{
		// Starting from the parent's scripts keeps the base form scripts; the name and description
		// view's script is appended after them.
		HTMLScriptCollection myScripts = super.DisplayJavaScriptFromChild();

		myScripts.AddInnerHTMLElement(m_asOwner.GetView("SaveObjectPopUpNameDesc").DisplayJavascript());

		return myScripts ;
	}
	

}
