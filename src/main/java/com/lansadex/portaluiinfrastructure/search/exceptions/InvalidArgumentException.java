/*
 * Search execution error for a bad argument, taking either a ready message or an argument name and
 * value.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;

public class InvalidArgumentException
	extends SearchExecutionError
{
	public InvalidArgumentException(String msg)
	{
		super(msg);
	}
	public InvalidArgumentException(String badArg, String badValue)
	{
		// E.g. ("sort", "abc") gives "abc is an invalid argument for sort"; note the value comes
		// first.
		super(badValue + " is an invalid argument for " + badArg);
	}
}
