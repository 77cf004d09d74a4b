// Stand-in for the absent foundation library: static string helpers over java.lang.String.
package com.lansadex.openfoundation.util;

import java.util.Locale;

/**
 * Static helpers that forward to java.lang.String; Compare and the case-insensitive methods put
 * null before any string, and the case changes use Locale.ROOT.
 */
public class XPStringUtility
{
    // Ordinal comparison; null sorts before any string.
    public static int Compare(String str1, String str2)
    {
        if (null == str1 || null == str2)
        {
            return (null == str1) ? ((null == str2) ? 0 : -1) : 1;
        }
        return str1.compareTo(str2);
    }

    public static int CompareIgnoreCase(String str1, String str2)
    {
        if (null == str1 || null == str2)
        {
            return Compare(str1, str2);
        }
        return str1.compareToIgnoreCase(str2);
    }

    public static boolean EqualsIgnoreCase(String str1, String str2)
    {
        return 0 == CompareIgnoreCase(str1, str2);
    }

    public static boolean StartsWith(String str, String strPrefix)
    {
        return str.startsWith(strPrefix);
    }

    public static boolean EndsWith(String str, String strSuffix)
    {
        return str.endsWith(strSuffix);
    }

    public static int IndexOf(String str, String strFind)
    {
        return str.indexOf(strFind);
    }

    public static int IndexOf(String str, String strFind, int nFrom)
    {
        return str.indexOf(strFind, nFrom);
    }

    public static int IndexOf(String str, char c)
    {
        return str.indexOf(c);
    }

    public static String Substring(String str, int nBegin)
    {
        return str.substring(nBegin);
    }

    public static String Substring(String str, int nBegin, int nEnd)
    {
        return str.substring(nBegin, nEnd);
    }

    public static char CharAt(String str, int nIndex)
    {
        return str.charAt(nIndex);
    }

    public static char[] GetChars(String str)
    {
        return str.toCharArray();
    }

    public static String ToLowerCase(String str)
    {
        return (null == str) ? null : str.toLowerCase(Locale.ROOT);
    }

    public static String ToUpperCase(String str)
    {
        return (null == str) ? null : str.toUpperCase(Locale.ROOT);
    }

    public static String Trim(String str)
    {
        return (null == str) ? null : str.trim();
    }
}
