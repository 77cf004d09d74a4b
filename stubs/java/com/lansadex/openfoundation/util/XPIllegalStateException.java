// Stand-in for the absent foundation library: an object is not in a state for the call.
package com.lansadex.openfoundation.util;

public class XPIllegalStateException extends XPException
{
    public XPIllegalStateException(String strMessage)
    {
        super(strMessage);
    }

    public XPIllegalStateException(String strMessage, Throwable cause)
    {
        super(strMessage, cause);
    }
}
