/*
 * Handles a tree refresh request by passing any Select value to the model as the locations to
 * select, and always returns a null redirect so no redirection happens.
 */
package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.tree.ATreeAS;
import com.lansadex.uiinfrastructure.tree.ITreeModel;

public class ServerRefreshTreeControl implements IControl
{
	public static final String STR_MVC_CLASS_NAME = "ServerRefreshTree";

	protected ATreeAS m_asOwner;
	protected ITreeModel m_asModel;
	
	public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
	{
		String[] sValues;
		
		// Only the first Select value is used; any further values are ignored.
		sValues = (String[])arguments.GetElement("Select");
		if (sValues != null)
		{
			((IServerTreeModel)m_asModel).SetLocationsToSelect(sValues[0]);
		}
				
		//Return null.
		return (Redirect)null;	
	}
	

	public Object Create()
	{
		return new ServerRefreshTreeControl();
	}


	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}


	/**
	 * The casts are unchecked: the model must also implement IServerTreeModel, or the request
	 * handler fails with ClassCastException.
	 */
	public void Init(IModel model, AActivitySpace space)
	{
		m_asModel = (ITreeModel)model;
		m_asOwner = (ATreeAS)space;
	}

}
