// Stand-in for the absent UI framework: URL and header helpers.
package com.lansadex.uiinfrastructure.statichelpers;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.web.IXPRequest;

public class HttpUtils
{
    // The URL with its scheme set to https (bSecure) or kept.
    public static String GetNormalizedURL(String strURL, boolean bSecure)
    {
        if (null != strURL && bSecure && strURL.startsWith("http://"))
        {
            return "https://" + strURL.substring("http://".length());
        }
        return strURL;
    }

    // The URL with the characters that could end an HTML attribute or a script string encoded.
    public static String GetSafeURL(String strURL)
    {
        if (null == strURL)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(strURL.length());
        for (int i = 0; i < strURL.length(); i++)
        {
            char c = strURL.charAt(i);
            switch (c)
            {
                case '"': sb.append("%22"); break;
                case '\'': sb.append("%27"); break;
                case '<': sb.append("%3C"); break;
                case '>': sb.append("%3E"); break;
                case ' ': sb.append("%20"); break;
                case '\\': sb.append("%5C"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // The request's headers as "Name: value" lines (CRLF after each).
    public static String GetRawHeaders(IXPRequest request)
    {
        StringBuilder sb = new StringBuilder();
        for (IXPEnumerator names = request.GetHeaderNames(); null != names && names.MoveNext(); )
        {
            String strName = names.GetCurrent().toString();
            sb.append(strName).append(": ").append(request.GetHeader(strName)).append("\r\n");
        }
        return sb.toString();
    }
}
