/*
 * Read-only view of a portlet preferences editor: the portlet's localized name, which preference
 * type is edited, and the community ID.
 */
package com.lansadex.portaluiinfrastructure.intrinsicportlets.prefs;

import com.lansadex.uiinfrastructure.editor.IEditorModelRO;

public interface IIntrinsicPortletPrefsModelRO extends IEditorModelRO
{
	public abstract String GetPortletName();

	public abstract int GetPrefType();
	
	public abstract int GetCommunityId();
}
