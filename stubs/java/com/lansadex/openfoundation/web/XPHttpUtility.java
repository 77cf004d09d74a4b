// Stand-in for the absent foundation library: URL encoding and decoding, HTML encoding and decoding.
package com.lansadex.openfoundation.web;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import com.lansadex.openfoundation.util.XPUnsupportedEncodingException;

/**
 * URL coding goes through URLEncoder and URLDecoder, and an unknown encoding is rethrown as
 * XPUnsupportedEncodingException. HtmlDecode only tries an entity when a ; comes within ten
 * characters after the &; when DecodeEntity gives null, the & is copied as it is and the scan
 * moves on one character.
 */
public class XPHttpUtility
{
    // Form encoding: a space becomes "+".
    public static String UrlEncode(String str, String strEncoding)
    {
        try
        {
            return URLEncoder.encode(str, strEncoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new XPUnsupportedEncodingException("Unknown encoding: " + strEncoding, e);
        }
    }

    public static String UrlDecode(String str, String strEncoding)
    {
        try
        {
            return URLDecoder.decode(str, strEncoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new XPUnsupportedEncodingException("Unknown encoding: " + strEncoding, e);
        }
    }

    // Encodes & < > " and '. Null gives "".
    public static String HtmlEncode(String str)
    {
        if (null == str)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // Decodes the five entities above and numeric ones (&#65; &#x41;). Null gives "".
    public static String HtmlDecode(String str)
    {
        if (null == str)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length())
        {
            char c = str.charAt(i);
            int nEnd = ('&' == c) ? str.indexOf(';', i) : -1;
            String strEntity = (nEnd > i && nEnd - i <= 10) ? str.substring(i + 1, nEnd) : null;
            String strChar = (null == strEntity) ? null : DecodeEntity(strEntity);
            if (null == strChar)
            {
                sb.append(c);
                i++;
            }
            else
            {
                sb.append(strChar);
                i = nEnd + 1;
            }
        }
        return sb.toString();
    }

    private static String DecodeEntity(String strEntity)
    {
        switch (strEntity)
        {
            case "amp": return "&";
            case "lt": return "<";
            case "gt": return ">";
            case "quot": return "\"";
            case "apos": return "'";
            default: break;
        }
        try
        {
            if (strEntity.startsWith("#x") || strEntity.startsWith("#X"))
            {
                return new String(Character.toChars(Integer.parseInt(strEntity.substring(2), 16)));
            }
            if (strEntity.startsWith("#"))
            {
                return new String(Character.toChars(Integer.parseInt(strEntity.substring(1))));
            }
        }
        catch (IllegalArgumentException e)
        {
            // not a character reference: left as it is
        }
        return null;
    }
}
