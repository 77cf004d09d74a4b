package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.XPDateFormat;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;

/**
* Interface that must be implemented by a Search Results Model.
*
*/      
public interface ISearchResultModelRO extends IBaseSearchResultModelRO, ISearchQueryRO, ISaveSearchModelRO
{
	/**
	 * returns the arguments that can be used to reconstruct this model
	 */
	XPHashtable GetReconstructionArgs() throws SearchModelException;

	   
	/**
	 * returns arguments (for the search control) that would reconstruct this model
	 */                                                                      
	XPHashtable GetReconstructionArgs(boolean newSearchOrAllConfigurable) throws SearchModelException;

	/**
	 * returns arguments (for the search control) that would reconstruct this model, using the given search string
	 */
	XPHashtable GetReconstructionArgs(String newSearchString,
	                        boolean allUIConfigurable) throws SearchModelException;


	/**
	 * gets a key which can be used to restore the given ResultModel
	 */
	String GetCurrentKey() throws SearchModelException;


	/**
	 * retrieves the breadcrumb key at the given level
	 */
	String GetBreadcrumbKey(int parentLevel) throws SearchModelException;

	/**
	 * gets the label to use for the given breadcrumb
	 */
	String GetBreadcrumbLabel(int parentLevel) throws SearchModelException;

	/**
	 * Returns the best bet key of the result
	 */
	String GetResultBestBetKey(int resultIndex) throws SearchModelException;

	/*************************** drill down ****************************/

	/**
	 * indicates whether the search was drilled down to a single category value
	 */
	boolean hasDrilledDownIntoSingleCategory(String filterSearchString) throws SearchModelException;
	   
	/**
	 * the depth that the model has drilled
	 */
	int GetDrilldownDepth() throws SearchModelException;


	/**
	 * get the number of resultgroups there are
	 */
	int GetNumResultGroups() throws SearchModelException;

	/**
	 * indicates whether all results of the group were returned
	 */
	boolean isEntireGroupReturned(int groupNumber) throws SearchModelException;

	/**
	 *get the name of the group at the given index
	 */
	String GetGroupName(int gnum) throws SearchModelException;

	/**
	 *Gets the display icon of the category, if one exists.  Otherwise it returns null.
	 */
	Object GetGroupIcon(int gnum) throws SearchModelException;

	/**
	 * gets the last groupby field used in the search
	 */
	String GetLastGroupByField() throws SearchModelException;
	   
	/**
	 * get the page mode
	 */
	String GetPageMode();

	/**
	 * returns true if the query was spell-corrected
	 */
	boolean wasSpellCorrected() throws SearchModelException;
	   
	/**
	 * returns the total results found for the given group
	 */
	String GetTotalResultsInGroup(int groupNumber) throws SearchModelException;

	   
	/**
	 * returns the actual number of results in group number groupNumber
	 */
	int GetReturnedResultsInGroup(int groupNumber) throws SearchModelException;
	   
	   
	/**
	 * return the rank (absolute result number) of the result number index in group groupNumber
	 */
	int GetResultRank(int result_group, int result_number) throws SearchModelException;
	   
	   
	/**
	 * returns a structure which can be used to create a search control for a search again
	 */
	XPHashtable GetSearchAgainArgs(boolean newCatQuery) throws SearchModelException;


	/**
	 * gets a SearchSettingCollection of all the removable settings for the search
	 */
	SearchSettingCollection GetRemovableSettings() throws SearchModelException;

	   
	/*************************** spell check ****************************/
	
	/**
	 * gets the number of misspelled tokens in the query
	 */
	int GetNumMisspelledTokens() throws SearchModelException;
	   
	/**
	 * gets the misspelled token at the indicated index
	 */
	String GetMisspelledToken(int index) throws SearchModelException;
	   
	/**
	 * gets the number of corrections applicable to the token at the indicated index
	 */
	int GetNumCorrections(int index) throws SearchModelException;
	   
	/**
	 * gets the number of times the correction appears in the search engine
	 */
	int GetCorrectionFrequency(int tokenIndex, int correctionIndex) throws SearchModelException;;
	   
	/**
	 * returns the spelling correction at the indicated index
	 */
	String GetSpellingCorrection(int tokenIndex, int correctionIndex) throws SearchModelException;

	   
	/*************************** result handling ****************************/

	/**
	 * gets the style class for the result with the given suffix
	 */
	String GetResultStyleClass(String suffix);

	   
	/**
	 * gets the click through URL of the result
	 */
	HTMLAnchor GetResultClickthroughURL(int index, 
	                                                    boolean appendQuestionMarkToURL) 
	                                                    throws SearchModelException;

	/**
	 * gets the click through URL of the result
	 */
	HTMLAnchor GetResultClickthroughURL(int index, 
	                                                    boolean appendQuestionMarkToURL,
	                                                    boolean addResultURLAsFinalAndURLArg) 
	                                                    throws SearchModelException;
	   
	/**
	 * gets the click through URL of the result with the given anchor name
	 */
	HTMLAnchor GetResultClickthroughURL(int index, 
	                                                    boolean appendQuestionMarkToURL,
	                                                    boolean addResultURLAsFinalAndURLArg,
	                                                    String anchorName) 
	                                                    throws SearchModelException;

	/**
	 * gets the edit link of the result
	 */
	HTMLAnchor GetResultEditLink(int index,
	                                                    boolean appendQuestionMarkToURL)
	                                                    throws SearchModelException;

	/**
	 * gets the URL of the collaboration project of the result
	 */
	String GetResultCollabProjectURL(int index) throws SearchModelException;

	/**
	 * gets the name of the collaboration project of the result
	 */
	String GetResultCollabProjectName(int index) throws SearchModelException;

	/**
	 * gets the user who last published the content of the result
	 */
	String GetResultContentLastPubUser(int index) throws SearchModelException;

	/**
	 * gets the portlet IDs of the content of the result
	 */
	int[] GetResultContentPortletIDs(int index) throws SearchModelException;

	/**
	 * gets the properties URL of the result
	 */
	HTMLAnchor GetResultPropertiesURL(int index,
	                                                    boolean appendQuestionMarkToURL)
	                                                    throws SearchModelException;


	/**
	 * indicates if content search is installed
	 */
	boolean ContentInstalled() ;


	/**
	 * indicates if collaboration search is installed
	 */
	boolean CollabInstalled();
	
	/**
	 * gets the current filter type selected
	 */
	int GetSelectedTypeFilter();

	/**
	 * gets the date format to use for the given activity space
	 */
	XPDateFormat GetDateFormat(AActivitySpace owner);

}
