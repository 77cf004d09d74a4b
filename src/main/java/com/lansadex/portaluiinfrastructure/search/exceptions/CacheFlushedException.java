/*
 * Search execution error whose message text is fetched from the owning activity space by numeric
 * id and message-set name.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class CacheFlushedException
	extends SearchExecutionError
{
	public CacheFlushedException(AActivitySpace m_asOwner)
	{
		// A null owner makes this lookup throw NullPointerException before the superclass is
		// constructed.
		super(m_asOwner.GetString(202, "ptmsgs_portalinfrastructure")); //UI MSG
	}
}
