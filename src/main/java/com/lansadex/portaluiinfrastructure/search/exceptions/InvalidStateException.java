/*
 * Search execution exception, not error, raised when a key lookup fails; message reads "Could not
 * find key " plus the key.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionException;

public class InvalidStateException
	extends SearchExecutionException
{
	public InvalidStateException(String key)
	{
		super("Could not find key " + key);
	}
}
