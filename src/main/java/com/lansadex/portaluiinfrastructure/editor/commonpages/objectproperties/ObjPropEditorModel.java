/*
 * Model for the object-properties editor, which only allows read-only viewing. Starting the editor
 * reads the form data, checks read access for the requested object, and only then initializes the
 * object and its properties.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.editor.IObjEditorModelRO;
import com.lansadex.portaluiinfrastructure.editor.ObjEditorModel;

public class ObjPropEditorModel extends ObjEditorModel implements IObjEditorModelRO
{
	public static final String STR_MVC_CLASS_NAME = "ObjPropEditorModel";
	

	public ObjPropEditorModel()
	{

	}

	@Override
	public boolean CheckEditorAccessAndStart(XPHashtable _htFormData)
	{
		SetMemberVariablesFromQS(_htFormData);

		// Access is checked before InitPTObject and StartObjectProp, so a denied request returns
		// false without initializing anything.
		if (!CheckEditorAccess(_htFormData) )
		{
			return false;
		}

		InitPTObject(_htFormData);

		StartObjectProp();
		DoTaskOnStartEditor(_htFormData);
		return true;
	}

	@Override
	protected boolean CheckEditorAccess(XPHashtable _htFormData)
	{
		
		// For view mode, the kind of read-access check depends on the object's class ID.
		if (2 == m_nEditorType) //view mode, read access is enough to open the editor and view information
		{
			boolean bObjectIsAccessible = false;

			// check read access (1) by object class
			switch (m_nClassID)
			{
				case 17:
				case 18:
					bObjectIsAccessible  = m_Session.GetCatalog().IsCatalogObjectAccessible(m_nClassID, m_nObjectID, 1);
					break;
				case 20:
					bObjectIsAccessible = m_Session.GetAdminCatalog().IsAdminFolderAccessible(m_nObjectID, 1);
					break;
				default:
					bObjectIsAccessible = m_Session.GetAdminCatalog().GetObjectManager(
						m_nClassID).IsObjectAccessible(m_nObjectID, m_Session.GetSessionInfo().GetCurrentUserID(), 1);
					break;
			}
			// Granted access always opens the editor read-only.
			if (bObjectIsAccessible)
			{
				m_bIsEditorReadOnly = true;
				return true;
			}
		}

		// Any editor type other than 2, or a failed read-access check, denies access.
		return false;
		
		
	}

	public Object Create()
	{
		return new ObjPropEditorModel();
	}

	public String GetName()
	{
		return  STR_MVC_CLASS_NAME;
	}
}
