package com.lansadex.portaluiinfrastructure.editor;

import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.editor.IEditorModelRO;

/**
 * IObjEditorModelRO - Read only access to an object editor model
 */
public interface IObjEditorModelRO extends IEditorModelRO
{
	/**
	 * @return value of object class id for object being edited
	 */
	int GetClassID();
	
	/**
	 * @return portal object being edited
	 */
	IPTObject GetObject();
	
	/**
	 * @return description of object being edited
	 */
	public String GetObjectDescription();

	/**
	 * @return ID of object being edited
	 */
	public int GetObjectID();
	
	/**
	 * @return name of object being edited
	 */
	public String GetObjectName();

	/**
	 * @return session object
	 */
	IPTSession GetPTSession();

	/**
	 * @return parent folder path
	 */
	String GetParentFolderPath();

}
