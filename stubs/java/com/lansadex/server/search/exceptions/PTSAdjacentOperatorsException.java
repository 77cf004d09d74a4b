// Stand-in for the absent portal server API: thrown by a search when
// two operators stand next to each other.
package com.lansadex.server.search.exceptions;

public class PTSAdjacentOperatorsException extends RuntimeException
{
    public PTSAdjacentOperatorsException(String strMessage)
    {
        super(strMessage);
    }
}
