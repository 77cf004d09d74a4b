// Stand-in for the absent foundation library: an object is not of the type it was cast to.
package com.lansadex.openfoundation.util;

public class XPClassCastException extends XPException
{
    public XPClassCastException(String strMessage, Throwable cause)
    {
        super(strMessage, cause);
    }
}
