// Stand-in for the absent foundation library: conversions between strings, numbers and booleans.
// Text that is not a number (or "true"/"false") throws XPFormatException; null reads as 0, false or "".
package com.lansadex.openfoundation.util;

public class XPConvert
{
    public static boolean ToBoolean(String strValue)
    {
        if (null == strValue)
        {
            return false;
        }
        String strTrimmed = strValue.trim();
        if ("true".equalsIgnoreCase(strTrimmed))
        {
            return true;
        }
        if ("false".equalsIgnoreCase(strTrimmed))
        {
            return false;
        }
        throw new XPFormatException("Not a boolean: " + strValue);
    }

    public static boolean ToBoolean(Object oValue)
    {
        if (oValue instanceof Boolean)
        {
            return ((Boolean) oValue).booleanValue();
        }
        if (oValue instanceof Number)
        {
            return 0 != ((Number) oValue).doubleValue();
        }
        return ToBoolean(null == oValue ? null : oValue.toString());
    }

    public static int ToInteger(String strValue)
    {
        if (null == strValue)
        {
            return 0;
        }
        try
        {
            return Integer.parseInt(strValue.trim());
        }
        catch (NumberFormatException e)
        {
            throw new XPFormatException("Not an integer: " + strValue, e);
        }
    }

    public static int ToInteger(Object oValue)
    {
        if (oValue instanceof Number)
        {
            return ((Number) oValue).intValue();
        }
        if (oValue instanceof Boolean)
        {
            return ((Boolean) oValue).booleanValue() ? 1 : 0;
        }
        return ToInteger(null == oValue ? null : oValue.toString());
    }

    public static long ToLong(String strValue)
    {
        if (null == strValue)
        {
            return 0;
        }
        try
        {
            return Long.parseLong(strValue.trim());
        }
        catch (NumberFormatException e)
        {
            throw new XPFormatException("Not a long integer: " + strValue, e);
        }
    }

    public static long ToLong(Object oValue)
    {
        if (oValue instanceof Number)
        {
            return ((Number) oValue).longValue();
        }
        return ToLong(null == oValue ? null : oValue.toString());
    }

    public static double ToDouble(String strValue)
    {
        if (null == strValue)
        {
            return 0;
        }
        try
        {
            return Double.parseDouble(strValue.trim());
        }
        catch (NumberFormatException e)
        {
            throw new XPFormatException("Not a number: " + strValue, e);
        }
    }

    public static String ToString(int nValue)
    {
        return Integer.toString(nValue);
    }

    public static String ToString(long lValue)
    {
        return Long.toString(lValue);
    }

    public static String ToString(double dValue)
    {
        return Double.toString(dValue);
    }

    public static String ToString(boolean bValue)
    {
        return Boolean.toString(bValue);
    }

    public static String ToString(Object oValue)
    {
        return (null == oValue) ? "" : oValue.toString();
    }
}
