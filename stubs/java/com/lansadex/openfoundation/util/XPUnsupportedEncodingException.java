// Stand-in for the absent foundation library: a character encoding is not known.
package com.lansadex.openfoundation.util;

public class XPUnsupportedEncodingException extends XPException
{
    public XPUnsupportedEncodingException(String strMessage, Throwable cause)
    {
        super(strMessage, cause);
    }
}
