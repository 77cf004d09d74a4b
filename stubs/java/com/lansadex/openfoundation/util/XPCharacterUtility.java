// Stand-in for the absent foundation library: character tests.
package com.lansadex.openfoundation.util;

public class XPCharacterUtility
{
    // Only '0' to '9', not other Unicode digits.
    public static boolean IsASCIIDecimalDigit(char c)
    {
        return c >= '0' && c <= '9';
    }
}
