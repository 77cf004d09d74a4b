// Stand-in for the absent foundation library: bytes to text in a named character encoding.
package com.lansadex.openfoundation.util;

import java.io.UnsupportedEncodingException;

public class XPEncoding
{
    public static String GetString(byte[] aBytes, String strEncoding)
    {
        try
        {
            return new String(aBytes, strEncoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new XPUnsupportedEncodingException("Unknown encoding: " + strEncoding, e);
        }
    }
}
