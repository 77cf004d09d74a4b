package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScript;

/**
 * Supplies the HTML that GroupedResultsView assembles. SetHelper calls Init. Display first calls
 * DisplayCollection, and a null result stops it there. It then calls InitDisplayResults and
 * DisplayHeader. Next come, per group, the group header, its results and the group footer, or
 * instead the ungrouped header, results and footer. DisplayFooter comes last. Any null element
 * returned is skipped.
 */
public interface IGroupedResultsViewHelper
{
	/**
	 * called by the view when this helper is set on it
	 *                            
	 * @param owner           the view's owner
	 * @param model           the model associated with the view
	 * @param view            the view which is using this helper
	 */      
	void Init(AActivitySpace owner,
	        ISearchResultModelRO model,
	        GroupedResultsView view);
	/**
	 *                                                                        
	 * returns a script to be added to the javascript section. 
	 *                                                                               
	 */                                                                            
	HTMLScript DisplayJavascript();

	/**
	 *
	 * creates then returns an HTML element collection to put all the results from the search inside
	 */    
	HTMLElement DisplayCollection();

	/**
	 *
	 * returns the header html
	 */    
	HTMLElement DisplayHeader();

	/**
	 *
	 * returns the footer html
	 */    
	HTMLElement DisplayFooter();

	/**
	 *
	 * returns the header for an ungrouped layout
	 */    
	HTMLElement DisplayHeaderIfUngrouped();

	/**
	 *
	 * returns the footer for an ungrouped layout
	 *
	 * This method CAN return null
	 */    
	HTMLElement DisplayFooterIfUngrouped();


	/**
	 *
	 * returns the header html for Group number group
	 *
	 * This method CAN return null
	 */    
	HTMLElement DisplayGroupHeader(int group);


	/**
	 *
	 * returns the footer html for Group number group
	 *
	 * This method CAN return null
	 */    
	HTMLElement DisplayGroupFooter(int group);


	/**
	 *
	 * returns the html for a single result
	 *
	 * This method CAN return null
	 */    
	HTMLElement DisplaySingleResult(int index, 
	                                boolean isAlternate,
	                                int resultsGroup
	                               );

	/**
	 *
	 * function that is called before the display loops of results are called
	 */    
	void InitDisplayResults();
}
