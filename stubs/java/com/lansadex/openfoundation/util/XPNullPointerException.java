// Stand-in for the absent foundation library: a needed value is null.
package com.lansadex.openfoundation.util;

public class XPNullPointerException extends XPException
{
    public XPNullPointerException(String strMessage)
    {
        super(strMessage);
    }

    public XPNullPointerException(String strMessage, Throwable cause)
    {
        super(strMessage, cause);
    }
}
