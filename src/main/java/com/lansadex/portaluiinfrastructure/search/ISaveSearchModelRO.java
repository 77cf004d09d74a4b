package com.lansadex.portaluiinfrastructure.search;

/**
 * Read side of saved-search state, set through ISaveSearchModel.
 */
public interface ISaveSearchModelRO
{
	/**
	 * returns true if the user has saved this search
	 */
	boolean GetHasBeenSaved();
	   
	/**
	 * gets the error that resulted from trying to save this search
	 */
	int GetSavedSearchErrorCode();
	   
	/**
	 * returns the name of the search that the user has put in
	 */
	String GetSavedSearchName();

}
