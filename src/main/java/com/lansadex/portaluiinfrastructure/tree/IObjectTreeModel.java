/*
 * Extends the read-only object tree contract with setters for access level, community mode, query
 * filters and root folder, plus node selection and a reset to browsing mode.
 */
package com.lansadex.portaluiinfrastructure.tree;

public interface IObjectTreeModel extends IObjectTreeModelRO
{
	public void SetAccessLevel(int nAccessLevel);
	public void SetCommunityMode(int nMode, int nFolderID);
	public void SetQueryFilter(int nClassID, int nPropertyID, int[] nValues );
	public void SetQueryFilter(int nClassID, int nPropertyID, String[] sNames );
	
	public void SelectNode(int nID, boolean bSelect);
	public void ResetToBrowsingMode();
	
	// ObjectTree specific
	public void SetRootFolderID(int nFolderID);
	public int GetFilterClassID();
}
