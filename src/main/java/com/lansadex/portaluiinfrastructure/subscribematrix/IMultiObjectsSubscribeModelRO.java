/*
 * Gives read-only access to a subscribe job's ID, name and folder, which ABOSubPopupResultsView
 * displays, along with the column indexes and the object list.
 */
package com.lansadex.portaluiinfrastructure.subscribematrix;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.IObjectSecurityModelRO;

public abstract interface IMultiObjectsSubscribeModelRO extends IObjectSecurityModelRO {
	public abstract int GetJobID();
	public abstract String GetJobName();
	public abstract String GetJobFolderName();
	public abstract int[] GetColumns();
	public abstract XPArrayList GetObjectArray();
}
