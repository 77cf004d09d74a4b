// Stand-in for the absent portal server API: thrown by a search when
// a wildcard has too few characters before it.
package com.lansadex.server.search.exceptions;

public class PTSUnsupportedWildcardException extends RuntimeException
{
    public PTSUnsupportedWildcardException(String strMessage)
    {
        super(strMessage);
    }
}
