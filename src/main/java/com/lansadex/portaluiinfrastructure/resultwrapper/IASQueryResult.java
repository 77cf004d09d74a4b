package com.lansadex.portaluiinfrastructure.resultwrapper;

/**
   Wrapper class for passing around results from queries.
	For example, when querying the ObjectManager, the 
	ObjectManager returns an IPTQueryResult.  Instead of 
	passing around the IPTQueryResult itself, we wrap
	it up in this class.  This class serves as a good buffer
	so we can modify portal server APIs without affecting
	the UIInfrastructure and vice-versa
*/
public interface IASQueryResult
{
	/**
		Gets the field value for the given field ID
		for the query result
	*/
	Object GetFields(int iRow, int iPropID);
	
	/**
	 * @return the number of rows in the query result
	 */
	int GetCount();
	
	/**
	 * True when the result holds every matching row. False when a row limit may have cut it short.
	 */
	boolean IsComplete();
}
