/*
 * Model-layer exception for an argument outside its allowed range; the message joins name and
 * value with a comma, e.g. "Argument out of range: page,7".
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.portaluiinfrastructure.search.SearchModelException;

public class ArgumentBoundsException
	extends SearchModelException
{
	public ArgumentBoundsException(String arg, int value)
	{
		super("Argument out of range: " + arg + "," + XPConvert.ToString(value));
	}
}
