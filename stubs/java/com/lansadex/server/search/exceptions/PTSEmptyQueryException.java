// Stand-in for the absent portal server API: thrown by a search when
// the query has no search terms.
package com.lansadex.server.search.exceptions;

public class PTSEmptyQueryException extends RuntimeException
{
    public PTSEmptyQueryException(String strMessage)
    {
        super(strMessage);
    }
}
