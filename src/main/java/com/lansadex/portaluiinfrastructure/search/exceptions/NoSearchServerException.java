/*
 * Search execution error reporting that no search server is available; its text comes from the
 * owning activity space by message id.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class NoSearchServerException
	extends SearchExecutionError
{
	
	public NoSearchServerException(AActivitySpace m_asOwner)
	{
		// Lookup uses a numeric id and message-set name; a null owner throws NullPointerException.
		super(m_asOwner.GetString(205,
				"ptmsgs_portalinfrastructure")); // UI MSG 
	}
}
