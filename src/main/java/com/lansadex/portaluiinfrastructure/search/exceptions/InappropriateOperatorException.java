/*
 * Search execution error for an operator used where it does not fit; its text comes from the
 * owning activity space's message lookup.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class InappropriateOperatorException
	extends SearchExecutionError
	{
		public InappropriateOperatorException(AActivitySpace m_asOwner)
		{
		// Numeric id and message-set name pick the message; a null owner throws
		// NullPointerException.
		super(m_asOwner.GetString(288, "ptmsgs_portalinfrastructure")); //UI MSG
		}
	}
