// Stand-in for the absent UI framework: the host's request interpreter, as far as the portal
// configures it: the filters that may take a request before the interpreter (RunFilters), and the
// URL patterns whose POST bodies are not form data.
package com.lansadex.uiinfrastructure.interpreter;

import java.util.concurrent.CopyOnWriteArrayList;

import com.lansadex.uiinfrastructure.interpreter.filter.BaseInterpreterFilter;

public class Interpreter
{
    private static final CopyOnWriteArrayList<String> s_listNonFormDataPatterns = new CopyOnWriteArrayList<String>();
    private static final CopyOnWriteArrayList<BaseInterpreterFilter> s_listFilters = new CopyOnWriteArrayList<BaseInterpreterFilter>();

    public static void AddNonFormDataRequestPattern(String strPattern)
    {
        s_listNonFormDataPatterns.addIfAbsent(strPattern);
    }

    // Whether the URL contains one of the patterns; the body of such a POST is left unread.
    public static boolean IsNonFormDataRequest(String strURL)
    {
        for (String strPattern : s_listNonFormDataPatterns)
        {
            if (null != strURL && strURL.contains(strPattern))
            {
                return true;
            }
        }
        return false;
    }

    public static void AddFilter(BaseInterpreterFilter filter)
    {
        s_listFilters.addIfAbsent(filter);
    }

    // Runs the filters in the order added; true when one of them answered the request.
    public static boolean RunFilters(RequestData requestData)
    {
        for (BaseInterpreterFilter filter : s_listFilters)
        {
            if (filter.PreFilter(requestData))
            {
                return true;
            }
        }
        return false;
    }
}
