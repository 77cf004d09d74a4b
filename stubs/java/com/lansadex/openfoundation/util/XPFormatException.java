// Stand-in for the absent foundation library: a value is not in the expected format.
package com.lansadex.openfoundation.util;

public class XPFormatException extends XPException
{
    public XPFormatException(String strMessage)
    {
        super(strMessage);
    }

    public XPFormatException(String strMessage, Throwable cause)
    {
        super(strMessage, cause);
    }
}
