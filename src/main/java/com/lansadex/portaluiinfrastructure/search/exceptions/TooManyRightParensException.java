/*
 * Search execution error for a query with too many closing parentheses; its message is fetched
 * from the owning activity space.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class TooManyRightParensException
	extends SearchExecutionError
{
	public TooManyRightParensException(AActivitySpace m_asOwner)
	{
		// A null owner throws NullPointerException while the message is being resolved.
		super(m_asOwner.GetString(456,
				"ptmsgs_portalinfrastructure")); //UI MSG
	}
}
