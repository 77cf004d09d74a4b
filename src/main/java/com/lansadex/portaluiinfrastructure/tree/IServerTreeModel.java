/*
 * Lets controls pass a location string to select or hide.
 */
package com.lansadex.portaluiinfrastructure.tree;

public interface IServerTreeModel
{
	public void SetLocationsToSelect(String strLocations);
	public void SetLocationsToHide(String strLocations);
}
