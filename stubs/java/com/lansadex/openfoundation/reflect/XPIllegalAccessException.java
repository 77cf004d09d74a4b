// Stand-in for the absent foundation library: a call or field access is not allowed.
package com.lansadex.openfoundation.reflect;

import com.lansadex.openfoundation.util.XPException;

public class XPIllegalAccessException extends XPException
{
    public XPIllegalAccessException(String strMessage)
    {
        super(strMessage);
    }

    public XPIllegalAccessException(String strMessage, Throwable cause)
    {
        super(strMessage, cause);
    }
}
