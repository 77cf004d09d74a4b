/*
 * Search execution error for a query ending in operators; its user-facing message comes from the
 * owner's message lookup.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class EndsInOperatorsException
	extends SearchExecutionError
{
	public EndsInOperatorsException(AActivitySpace m_asOwner)
	{
		// The id and message-set name select the localized text, and a null owner throws
		// NullPointerException here.
		super(m_asOwner.GetString(455, "ptmsgs_portalinfrastructure")); //UI MSG
	}
}
