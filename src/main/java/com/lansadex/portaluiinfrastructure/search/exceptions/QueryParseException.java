/*
 * Search execution error for a query that could not be parsed; its message is looked up through
 * the owning activity space.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class QueryParseException
	extends SearchExecutionError
	{
		public QueryParseException(AActivitySpace m_asOwner) 
		{
			// Numeric id plus message-set name select the text; a null owner throws
			// NullPointerException.
			super(m_asOwner.GetString(289, "ptmsgs_portalinfrastructure")); //UI MSG
		}
	}
