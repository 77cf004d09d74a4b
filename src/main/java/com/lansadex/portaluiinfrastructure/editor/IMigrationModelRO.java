package com.lansadex.portaluiinfrastructure.editor;

/**
 * IMigrationModelRO - Read only access to the migration state
 */
public interface IMigrationModelRO
{

	/**
	 * @return true if the current user is a sys admin
	 */
	public boolean GetIsSysAdmin();
	
	/**
	 * @return true if the migration is approved
	 */
	public boolean IsMigrationApproved();	
}
