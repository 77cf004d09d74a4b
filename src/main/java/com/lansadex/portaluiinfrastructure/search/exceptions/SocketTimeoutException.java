/*
 * Search execution error for a socket timeout; this class is distinct from the standard library
 * exception of the same simple name.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class SocketTimeoutException
	extends SearchExecutionError
{
	public SocketTimeoutException(AActivitySpace m_asOwner)
	{
		// Text comes from the owner's message lookup by id and message-set name.
		super(m_asOwner.GetString(291, "ptmsgs_portalinfrastructure")); //UI MSG
	}
}
