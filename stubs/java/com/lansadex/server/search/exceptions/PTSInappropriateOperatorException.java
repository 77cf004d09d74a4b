// Stand-in for the absent portal server API: thrown by a search when
// an operator is used where it is not allowed.
package com.lansadex.server.search.exceptions;

public class PTSInappropriateOperatorException extends RuntimeException
{
    public PTSInappropriateOperatorException(String strMessage)
    {
        super(strMessage);
    }
}
