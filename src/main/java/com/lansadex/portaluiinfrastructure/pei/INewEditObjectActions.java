/*
 * Declares four callbacks that take the activity space and session: create and edit handlers that
 * take class and object IDs and return a String, and before- and after-store hooks for an
 * IPTObject, where only the before hook returns one.
 */
package com.lansadex.portaluiinfrastructure.pei;

import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public abstract interface INewEditObjectActions
{
	public abstract String OnCreateObject(AActivitySpace space, IPTSession session, int nClassID, int nObjectID);

	public abstract String OnEditObject(AActivitySpace space, IPTSession session, int nClassID, int nObjectID);

	public abstract IPTObject OnBeforeStoreObject(AActivitySpace space, IPTSession session, IPTObject object);

	public abstract void OnAfterStoreObject(AActivitySpace space, IPTSession session, IPTObject object);
}
