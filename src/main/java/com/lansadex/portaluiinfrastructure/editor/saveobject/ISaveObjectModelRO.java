package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.uiinfrastructure.activityspace.IModelRO;

/**
 * Extension of the IModelRO interface so that we can get properties of the object
 * we are working on.
 *
 */
public interface ISaveObjectModelRO extends IModelRO 
{
	public abstract boolean IsSysAdmin() ;
	public abstract boolean IsCurrentObjectCommunity() ;
	public abstract boolean HideSecurityTab() ;
	public abstract boolean IsDescriptionDisabled() ;
	
	/**
	 * This ID can be checked against the recent folders list with IsAdminFolderInRecentFolders.
	 */
	public abstract int GetAdminFolderID() ;

	/**
	 * Returns the title of the pop up.
	 * @return String
	 */
	public abstract String GetTitle() ;
	public abstract String GetObjectDescription() ;
	public abstract String GetObjectName() ;

	public abstract boolean GetRepostBodyFromTopFrame() ;
	public abstract boolean GetRepostBodyFromBottomFrame() ;
	public abstract boolean GetRepostTreeAndSave() ;
	public abstract boolean GetRepostTreeRecentFoldersFrame() ;

	public abstract String GetFolderName() ;
	public abstract boolean IsAdminFolderInRecentFolders(int nAdminFolderID) ;
	/**
	 * Each row describes one recently used folder; the implementing model decides the columns.
	 */
	public abstract Object[][] GetRecentlyUsedFolders() ;
	
	public abstract int GetCurrentTab() ;
	
	public abstract boolean IsMigrationApproved() ;
	public abstract boolean ForceSaveInFolder() ;
}
