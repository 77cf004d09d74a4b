/*
 * Controller for the object-properties editor: names its model, then registers the browse view and
 * browse page that render the properties.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.portaluiinfrastructure.editor.ObjEditorAS;

public class ObjPropEditorAS extends ObjEditorAS
{
	
	public static final String STR_MVC_CLASS_NAME = "ObjPropEditor";

	public ObjPropEditorAS()
	{

	}

	public Object Create()
	{
		return new ObjPropEditorAS();
	}

	public String GetEditorTitle()
	{
		return XPResourceManager.FormatMessage(GetString(279, "ptmsgs_portalinfrastructure"), GetObjectName());
	}
	
	@Override
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	@Override
	public void Init()
	{
		// The model name is assigned before super.Init() runs.
		m_strModelName = "ObjPropEditorModel";
		super.Init();
		// The view is bound to the model registered as "ObjProp", while ObjPropBrowseDP reads the
		// title from "ObjPropEditorModel".
		RegisterView("ObjPropBrowse", GetModel("ObjProp"));
		RegisterPage(new ObjPropBrowseDP());
	}
}
