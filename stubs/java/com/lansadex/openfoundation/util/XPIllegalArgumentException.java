// Stand-in for the absent foundation library: an argument is not allowed.
package com.lansadex.openfoundation.util;

public class XPIllegalArgumentException extends XPException
{
    public XPIllegalArgumentException(String strMessage)
    {
        super(strMessage);
    }

    public XPIllegalArgumentException(String strMessage, Throwable cause)
    {
        super(strMessage, cause);
    }
}
