/*
 * Search execution error for an empty query; its message text is looked up through the owning
 * activity space.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class EmptyQueryException
	extends SearchExecutionError
{
	public EmptyQueryException(AActivitySpace m_asOwner)
	{
		// The owner must be non-null, since the message is fetched before any exception object
		// exists.
		super(m_asOwner.GetString(536,
				"ptmsgs_portalinfrastructure")); //UI MSG
	}
}
