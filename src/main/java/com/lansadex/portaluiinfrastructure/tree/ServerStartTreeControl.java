/*
 * Handles the request that starts a server tree. It applies any Hide locations, runs the base
 * start-tree handling, then sets the model's iterator from InterfaceType and the optional
 * InitData, and finally applies Select locations. The base result is returned whichever branch
 * runs.
 */
package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.tree.AStartTreeControl;

public class ServerStartTreeControl extends AStartTreeControl
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.tree.ServerStartTreeControl");
	
	public static final String STR_MVC_CLASS_NAME = "ServerStartTree";
	
	/**
	 * Keys of request arguments; each value is read as a String array, and only element 0 is used.
	 */
	public static final String INTERFACE_TYPE = "InterfaceType";
	public static final String INIT_DATA = "InitData";
	
	public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
	{
		String[] sValue;
		
		// Hide is applied before the base handling runs, so hidden locations are already on the
		// model by then.
		sValue = (String[])arguments.GetElement("Hide");
		if (sValue != null)
		{
			((IServerTreeModel)m_asModel).SetLocationsToHide(sValue[0]);
		}
		
		// Kept and returned at the end, even when the interface type is missing.
		Redirect result = super.CheckActionSecurityAndExecute(arguments);
				
		sValue = (String[])arguments.GetElement(ServerStartTreeControl.INTERFACE_TYPE);
		// Select is read only inside this branch, so without an interface type no selection is
		// applied and only the error is logged.
		if ((sValue != null) && (sValue[0] != null))
		{
			int nInterfaceType = XPConvert.ToInteger(sValue[0]);
			sValue = (String[])arguments.GetElement(ServerStartTreeControl.INIT_DATA);
			// A missing InitData still calls SetIterator, with null, rather than skipping it.
			if ((sValue != null) && (sValue[0] != null))
			{
				((ServerTreeModel)m_asModel).SetIterator(nInterfaceType , sValue[0]);
			}
			else
			{
				((ServerTreeModel)m_asModel).SetIterator(nInterfaceType , null);
			}
			
			sValue = (String[])arguments.GetElement("Select");
			if (sValue != null)
			{
				((IServerTreeModel)m_asModel).SetLocationsToSelect(sValue[0]);
			}
		}
		else
		{
			log.Error("Unable to find interface type in query string.");
		}
		
		return result;
	}
	

	public Object Create()
	{
		return new ServerStartTreeControl();
	}


	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

}
