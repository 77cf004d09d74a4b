// Stand-in for the absent foundation library: Base64 decoding (java.util.Base64).
package com.lansadex.openfoundation.util;

import java.util.Base64;

public class XPBase64Coder
{
    public static byte[] Decode(String strEncoded)
    {
        try
        {
            return Base64.getMimeDecoder().decode(strEncoded.trim());
        }
        catch (IllegalArgumentException e)
        {
            throw new XPFormatException("Not Base64: " + strEncoded, e);
        }
    }
}
