/*
 * Model-layer exception with fixed English text, signalling a call that needs a prior advanced
 * search.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchModelException;

public class NotAdvancedSearchException
	extends SearchModelException
{
	public NotAdvancedSearchException()
	{
		super("This method should only be called after running an advanced search.");
	}
}
