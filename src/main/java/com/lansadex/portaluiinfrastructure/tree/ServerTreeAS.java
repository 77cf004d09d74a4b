/*
 * Activity space for the server tree. Init registers one ServerTree model as TreeModel and wires
 * the tree bar, the tree view and the start, repost and refresh controls to it.
 */
package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.tree.ATreeAS;

public class ServerTreeAS extends ATreeAS
{
	public static final String STR_MVC_CLASS_NAME="ServerTree";

	/**
	 * Returns true for any page or control, so access checks never restrict this space.
	 */
	public boolean CheckBasicAccess(String strPage, String strControl, boolean bSameSpace)
	{
		// No access checks are done for this space.
		return true;
	}

	public Object Create()
	{
		return (Object)new ServerTreeAS(); 
	}


	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}


	public void Init()
	{
		super.Init();
		RegisterModel("ServerTree", "TreeModel");
		// Looked up after registering, so every view and control below gets this one model
		// instance.
		IModel myModel = GetModel("TreeModel");
		RegisterView("TreeBar", "TreeBar", myModel);
		RegisterView("Tree", myModel);
		RegisterControl(ServerStartTreeControl.STR_MVC_CLASS_NAME, myModel);
		RegisterControl("TreeRepost", myModel);
		RegisterControl(ServerRefreshTreeControl.STR_MVC_CLASS_NAME, myModel);
	}

}
