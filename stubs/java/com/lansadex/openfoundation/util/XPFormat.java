// Stand-in for the absent foundation library: fills {0}, {1}, ... in a pattern with the arguments.
// Arguments the pattern has no place for are appended after it, so none is lost
// (message patterns are markers without places, see XPResourceManager).
package com.lansadex.openfoundation.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XPFormat
{
    private static final Pattern PLACE = Pattern.compile("\\{(\\d{1,9})\\}");

    public static String Format(String strPattern, Object[] aArgs)
    {
        int nArgs = (null == aArgs) ? 0 : aArgs.length;
        boolean[] abUsed = new boolean[nArgs];
        StringBuilder sb = new StringBuilder();
        Matcher m = PLACE.matcher((null == strPattern) ? "" : strPattern);
        int nLast = 0;
        while (m.find())
        {
            int nArg = Integer.parseInt(m.group(1));
            if (nArg < nArgs)
            {
                sb.append(strPattern, nLast, m.start()).append(aArgs[nArg]);
                abUsed[nArg] = true;
                nLast = m.end();
            }
        }
        sb.append((null == strPattern) ? "" : strPattern.substring(nLast));
        for (int i = 0; i < nArgs; i++)
        {
            if (!abUsed[i])
            {
                sb.append(' ').append(aArgs[i]);
            }
        }
        return sb.toString();
    }
}
