/*
 * Search execution error reporting that saving a search failed; its user-facing text is looked up
 * through the owning activity space.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class SearchSaveFailed
	extends SearchExecutionError
{
	public SearchSaveFailed(AActivitySpace m_asOwner)
	{
		// The owner is dereferenced immediately, so it must be non-null.
		super(m_asOwner.GetString(206, "ptmsgs_portalinfrastructure")); // UI MSG 
		
	}
}
