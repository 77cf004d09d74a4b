/*
 * Read-only queries a tree view can make of an object tree model: the access level, which classes
 * and items are displayed or selected, filter settings, per-portlet attribute arrays and search
 * state.
 */
package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.uiinfrastructure.tree.ITreeModelRO;

public interface IObjectTreeModelRO extends ITreeModelRO
{
	public int GetAccessLevel();
	
	public int[] GetDisplayedClassIDs();
	
	// ObjectTree specific
	public int GetFolderClassID();
	public int[] GetPortletAlignment();
	public int[] GetPortletWebServiceID();
	public int[] GetPortletType();
	public int[] GetUserTypeFilter();
	public String[] GetFilterCLSID();
	public int GetFilterCLSIDPropID();
	public int GetFilterClassID();
	public boolean GetItemDisplayed(int nClassID, int nObjectID);
	public boolean GetItemSelected(int nClassID, int nObjectID);
	public boolean GetDisplayingSearchResults();
	public boolean GetSearchStarted();
	public boolean GetSearchEnabled();
}
