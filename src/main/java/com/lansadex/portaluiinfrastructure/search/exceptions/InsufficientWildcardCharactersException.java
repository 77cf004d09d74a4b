/*
 * Search execution error raised when a wildcard term has too few characters; its message is looked
 * up through the owning activity space.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class InsufficientWildcardCharactersException
	extends SearchExecutionError
{
	public InsufficientWildcardCharactersException(AActivitySpace m_asOwner)
	{
		// The owner is dereferenced immediately, so passing null throws NullPointerException
		// instead of this exception.
		super(m_asOwner.GetString(204,
				"ptmsgs_portalinfrastructure")); //UI MSG
	}
}
