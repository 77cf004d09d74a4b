/*
 * Search execution warning, not error, for a query that ran only in part; its text comes from the
 * owning activity space.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionWarning;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class PartialQueryWarning
	extends SearchExecutionWarning
{
	public PartialQueryWarning(AActivitySpace m_asOwner)
	{
		// The owner must be non-null because the message is resolved before construction
		// completes.
		super(m_asOwner.GetString(544, "ptmsgs_portalinfrastructure"));
	}
}
