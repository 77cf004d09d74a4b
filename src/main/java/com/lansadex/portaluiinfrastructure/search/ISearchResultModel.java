package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.server.IPTFilter;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.pagination.IPagination;

/**                                                             
* Interface that must be implemented by a Search Results Model.
*/                                                              
public interface ISearchResultModel extends IModel, IPagination, ISaveSearchModel
{
	/**
	 * sets the mode which indicates which module set will be used in the page (advanced, simple or integrated) 
	 */
	void SetPageMode(String pageMode);
	   
	/**
	 * drills down into the specified category
	 *                          
	 * @param breadcrumbKey          the key used to pull of a breadcrumbed model, may be null
	 * @param groupByField           the field by which to group the search
	 * @param collID                 the CollectionID of the category to drill into.                             
	 */                                                                         
	void Drilldown(String breadcrumbKey, String groupByField, int collID);

	
	/**
	 * returns true if this model has been initialized
	 */
	boolean IsInitialized();

	   
	/**
	 * reorganizes the results based on the indicated groupby field
	 * 
	 * @param  breadCrumbKey          the key used to pull of a breadcrumbed model, may be null
	 * @param  groupByField           the field by which to group the search
	 */                                                                         
	void Reorganize(String breadCrumbKey, String groupByField);

	   
	/**
	 * changes the sort order
	 *                            
	 * @param breadCrumbKey          the key used to pull of a breadcrumbed model, may be null
	 * @param newSortOrder           an object which is the new sort order to use           
	 */                                                                         
	void ChangeSortOrder(String breadCrumbKey, Object newSortOrder);

	   
	/**
	 * populates the internal fields by pulling data from a stored model requested by the breadCrumbKey
	 *                            
	 * @param keyOnPage              the key of the model on the page
	 * @param breadCrumbKey          the key used to retrieve the cached model
	 */                                                                         
	void RestoreFromBreadcrumb(String keyOnPage,
	                                      String breadCrumbKey);

	/**
	 * restarts the search
	 *                                                                       
	 * @param keyOnPage                                       
	 *                                                                               
	 * @param searchString the new search string
	 *                                                                               
	 * @param queryFilter these are any non-user configurable constraints on the results.
	 *                                                                               
	 * @param userSettings  these are extra user-configurable settings that can be in the search query
	 */              
	void Search(String keyOnPage, 
	           String searchString,
	           IPTFilter queryFilter,
	           SearchSettingCollection userSettings);
	       
	/**
	 * restarts the search
	 *                                                             
	 * @param keyOnPage                    
	 *                                                                               
	 * @param searchString the new search string
	 * 
	 * @param queryFilter these are any non-user configurable constraints on the results. 
	 *                                                                               
	 * @param userSettings  these are extra user-configurable settings that can be in the search query
	 * 
	 * @param nonMBeanSettings  these are extra non UI-configurable settings
	 */ 
	void Search(String keyOnPage, 
	            String searchString,
	            IPTFilter queryFilter,
	            SearchSettingCollection userSettings,
	            SearchSettingCollection nonMBeanSettings);
	   
	/**
	 * searches within results
	 *                                                             
	 * @param keyOnPage                    
	 *                                                                        
	 * @param searchString the new search string
	 */  
	void SearchWithinResults(String keyOnPage,
	                          String searchString);
	   
	/**
	 * refreshes the results of the model
	 *                                                             
	 * @param breadcrumbKey                    
	 */                
	void RefreshResults(String breadcrumbKey);


	
	/**
	 * sets the error
	 * 
	 */
	   
	void SetError(SearchExecutionError error);

	/**
	 * sets the warning
	 * 
	 */
	   
	void SetWarning(SearchExecutionWarning warning);



	/**
	 * filters on type
	 * @param breadCrumbKey the breadcrumb key
	 * @param filterType the type filter to apply
	 */
	void Filter(String breadCrumbKey, int filterType);

	/**
	 * gets the name of the sort order used by this search model
	 */
	   String GetSortOrder();
}
