/*
 * Search execution error for two operators in a row; its user-facing text is looked up through the
 * owning activity space.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class TwoOperatorsException
	extends SearchExecutionError
{
	public TwoOperatorsException(AActivitySpace m_asOwner)
	{
		// Numeric id and message-set name choose the text; the owner must be non-null.
		super(m_asOwner.GetString(454, "ptmsgs_portalinfrastructure")); //UI MSG
	}
}
