package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.pagination.IPaginationRO;

/**
 * Read-only search result model that also gives pagination and query data. Per-result methods take
 * a result index. GroupedResultsView passes the overall rank from GetResultRank in grouped layout,
 * and positions from 0 in ungrouped layout. When GetError returns a non-null value,
 * GroupedResultsView renders nothing and leaves the error to other views.
 */
public interface IBaseSearchResultModelRO extends IModelRO, IPaginationRO, IBaseSearchQueryRO
{
	/**
	 * gets the abstract type of the result at the given index
	 */
	String GetResultAbsType(int resultIndex);

	/*************************** KWIC ****************************/
		
	/**
	 * gets the KWIC for the Result
	 */
	String GetKWIC(int resultIndex);	
	   
	/*************************** BEST BET ****************************/
	/**
	 * indicates whether the specified result is Best Bet
	 */
	boolean isResultBestBet(int resultIndex);

	/**
	 *gets the ObjectID of the result at the given index
	 */
	int GetResultObjectID(int resultIndex); 

	/**
	 *gets the ClassID of the result at the given index
	 */
	int GetResultClassID(int resultIndex); 


	/**
	 *gets the icon to display for the result object
	 */
	Object GetResultIcon(int resultIndex);
	   
	/**
	 *gets the name of the result
	 */
	String GetResultName(int resultIndex);
	   
	   
	/**
	 * gets the application associated with the indicated result
	 */
	String GetResultApp(int resultIndex);
	   
	/**
	 * gets the path of the indicated result
	 */
	String GetResultPath(int resultIndex);

	/**
	 * gets the Portlet Field from the search index document
	 */
	String GetResultPortletField(int resultIndex, int portletid);
	   
	/**
	 * gets the EOD field from the search index document
	 */
	String GetResultEODField(int resultIndex, int asClassID);
	   
	/**
	 *gets the folderID of the result at the given index
	 */
	int GetResultFolderID(int resultIndex); 
	   
	/**
	 *gets the object created time of the result at the given index
	 */
	XPDateTime GetResultCreated(int resultIndex);
	   
	/**
	 *gets the object last modified time of the result at the given index
	 */
	XPDateTime GetResultLastModified(int resultIndex);
	   
	/**
	 *gets the object size of the result at the given index
	 */
	int GetResultSize(int resultIndex);

	/**
	 * gets the subtype of the object
	 */
	String GetResultSubType(int resultIndex);
	   
	/**
	 * gets any errors that were encountered during the query phase
	 */
	SearchExecutionError GetError();
	   
	/**
	 * gets any warnings that were encountered during the query phase
	 */
	SearchExecutionWarning GetWarning();
	   
	/**
	 * returns true if this model has been initialized
	 */
	boolean IsInitialized();

}
