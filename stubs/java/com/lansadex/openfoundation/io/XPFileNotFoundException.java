// Stand-in for the absent foundation library: a file is missing.
package com.lansadex.openfoundation.io;

import com.lansadex.openfoundation.util.XPException;

public class XPFileNotFoundException extends XPException
{
    public XPFileNotFoundException(String strMessage)
    {
        super(strMessage);
    }

    public XPFileNotFoundException(String strMessage, Throwable cause)
    {
        super(strMessage, cause);
    }
}
