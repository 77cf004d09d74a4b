package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;

/**
 * The page that is used to wrap the "can't change folder" message.
 *
 */
public class SaveObjectCantChangeFolderDP extends AFormDP 
{
	final public static String STR_MVC_CLASS_NAME = "SaveObjectCantChangeFolder";

	public String GetFormTitle() 
	{	
		return "" ;
	}

	public String GetName() 
	{
		return STR_MVC_CLASS_NAME;
	}
	
	/*
	 * Displays the can't change folder form error view.
	 */
	public HTMLElement PageDisplay()
	{
		// The view name must match one registered in SaveObjectAS.Init. That view renders the
		// message and the folder name.
		return m_asOwner.GetView("SaveObjectCantChangeFolder").Display();
	}
}
