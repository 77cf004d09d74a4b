// Stand-in for the absent portal server API: thrown by a search when
// the query ends in an operator.
package com.lansadex.server.search.exceptions;

public class PTSEndsInOperatorException extends RuntimeException
{
    public PTSEndsInOperatorException(String strMessage)
    {
        super(strMessage);
    }
}
