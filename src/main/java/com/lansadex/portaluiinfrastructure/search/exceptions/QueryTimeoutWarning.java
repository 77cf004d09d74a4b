/*
 * Search execution warning, not error, for a query that timed out; the message is fetched from the
 * owning activity space.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionWarning;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class QueryTimeoutWarning
extends SearchExecutionWarning
{
	public QueryTimeoutWarning(AActivitySpace m_asOwner)
	{
		// A null owner throws NullPointerException here before the warning is built.
		super(m_asOwner.GetString(290, "ptmsgs_portalinfrastructure"));// UI MSG
	}
}
