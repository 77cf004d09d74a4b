// Stand-in for the absent UI framework: request argument and query string helpers, and the request
// being served by the current thread (set by the host for each request, read by the spaces).
package com.lansadex.uiinfrastructure.statichelpers;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.uiinfrastructure.interpreter.RequestData;

public class HTTPHelpers
{
    private static final ThreadLocal<RequestData> s_CurrentRequestData = new ThreadLocal<RequestData>();

    // Set by the host when it starts serving a request (null when done).
    public static void SetCurrentRequestData(RequestData requestData)
    {
        s_CurrentRequestData.set(requestData);
    }

    // The request the current thread serves, or null.
    public static RequestData GetCurrentRequestData()
    {
        return s_CurrentRequestData.get();
    }

    // The first value of the argument (arguments map a name to String[]), or the default.
    public static String GetArgumentAsString(XPHashtable htArguments, String strName, String strDefault)
    {
        Object oValue = (null == htArguments) ? null : htArguments.GetElement(strName);
        if (oValue instanceof String[])
        {
            String[] astrValues = (String[])oValue;
            return (astrValues.length > 0 && null != astrValues[0]) ? astrValues[0] : strDefault;
        }
        return (null == oValue) ? strDefault : oValue.toString();
    }

    // The first value as a number, or the default when missing or not a number.
    public static int GetArgumentAsInt(XPHashtable htArguments, String strName, int nDefault)
    {
        String strValue = GetArgumentAsString(htArguments, strName, null);
        if (null == strValue || 0 == strValue.trim().length())
        {
            return nDefault;
        }
        try
        {
            return XPConvert.ToInteger(strValue);
        }
        catch (RuntimeException e)
        {
            return nDefault;
        }
    }

    // "true" or "1" (any case) is true, "false" or "0" false, anything else the default.
    public static boolean GetArgumentAsBoolean(XPHashtable htArguments, String strName, boolean bDefault)
    {
        String strValue = GetArgumentAsString(htArguments, strName, null);
        if (null == strValue)
        {
            return bDefault;
        }
        strValue = strValue.trim();
        if ("true".equalsIgnoreCase(strValue) || "1".equals(strValue))
        {
            return true;
        }
        if ("false".equalsIgnoreCase(strValue) || "0".equals(strValue))
        {
            return false;
        }
        return bDefault;
    }

    // Appends "&name=value" (value URL-encoded).
    public static void AppendQSArgument(XPStringBuilder sb, String strName, String strValue)
    {
        AppendQSArgument(sb, strName, strValue, false);
    }

    public static void AppendQSArgument(XPStringBuilder sb, String strName, int nValue)
    {
        AppendQSArgument(sb, strName, XPConvert.ToString(nValue), false);
    }

    // bFirst: the first argument, written without the leading "&".
    public static void AppendQSArgument(XPStringBuilder sb, String strName, int nValue, boolean bFirst)
    {
        AppendQSArgument(sb, strName, XPConvert.ToString(nValue), bFirst);
    }

    private static void AppendQSArgument(XPStringBuilder sb, String strName, String strValue, boolean bFirst)
    {
        if (!bFirst)
        {
            sb.Append('&');
        }
        sb.Append(XPHttpUtility.UrlEncode(strName, "UTF-8")).Append('=');
        sb.Append((null == strValue) ? "" : XPHttpUtility.UrlEncode(strValue, "UTF-8"));
    }

    // "name=value&" for each pair; the values are written as given (already encoded).
    public static String GetParameterListAsString(XPArrayList alNames, XPArrayList alValues)
    {
        XPStringBuilder sb = new XPStringBuilder();
        for (int i = 0; null != alNames && i < alNames.GetSize(); i++)
        {
            sb.Append(alNames.GetElement(i)).Append('=').Append(alValues.GetElement(i)).Append('&');
        }
        return sb.ToString();
    }

    // The arguments as a query string without "?" (every value, URL-encoded); "" when empty.
    public static String GetQueryString(XPHashtable htArguments)
    {
        XPStringBuilder sb = new XPStringBuilder();
        for (IXPEnumerator keys = htArguments.GetKeys(); keys.MoveNext(); )
        {
            String strName = keys.GetCurrent().toString();
            Object oValue = htArguments.GetElement(strName);
            String[] astrValues = (oValue instanceof String[]) ? (String[])oValue : new String[] {(null == oValue) ? "" : oValue.toString()};
            for (int i = 0; i < astrValues.length; i++)
            {
                AppendQSArgument(sb, strName, astrValues[i], 0 == sb.GetLength());
            }
        }
        return sb.ToString();
    }
}
