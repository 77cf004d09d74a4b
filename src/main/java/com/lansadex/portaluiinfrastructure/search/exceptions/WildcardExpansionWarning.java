/*
 * Search execution warning, not error, raised around wildcard expansion; its message comes from
 * the owning activity space.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionWarning;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class WildcardExpansionWarning
	extends SearchExecutionWarning
{
	public WildcardExpansionWarning(AActivitySpace m_asOwner)
	{
		// The owner is dereferenced before construction completes, so null throws
		// NullPointerException.
		super(m_asOwner.GetString(292, "ptmsgs_portalinfrastructure")); //UI MSG
	}
}
