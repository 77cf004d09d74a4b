/*
 * Model-layer exception with fixed English text, signalling use of a search result model before
 * initialization.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchModelException;

public class NotInitializedException
	extends SearchModelException
{
	public NotInitializedException()
	{
		super("Attempted to use a SearchResultModel that has not been initialized.");
	}
}
