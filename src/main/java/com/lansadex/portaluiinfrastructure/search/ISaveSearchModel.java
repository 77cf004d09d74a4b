package com.lansadex.portaluiinfrastructure.search;

/**
 * Write side of saved-search state; ISaveSearchModelRO reads it.
 */
public interface ISaveSearchModel
{
	/**
	 * sets the error code resulting from trying to save
	 */
	void SetSavedSearchErrorCode(int erroCode);
	   
	/**
	 * sets the name which the search will be saved as
	 */
	void SetSavedSearchName(String name);

}
