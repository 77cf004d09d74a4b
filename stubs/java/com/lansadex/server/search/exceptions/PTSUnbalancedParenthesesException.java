// Stand-in for the absent portal server API: thrown by a search when
// the parentheses do not match.
package com.lansadex.server.search.exceptions;

public class PTSUnbalancedParenthesesException extends RuntimeException
{
    public PTSUnbalancedParenthesesException(String strMessage)
    {
        super(strMessage);
    }
}
