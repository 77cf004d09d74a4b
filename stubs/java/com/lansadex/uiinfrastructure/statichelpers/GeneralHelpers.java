// Stand-in for the absent UI framework: general string, path and error helpers.
package com.lansadex.uiinfrastructure.statichelpers;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogComponent;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;

public class GeneralHelpers
{
    // Every occurrence of strFind replaced by strReplace (null text gives null).
    public static String Replace(String strText, String strFind, String strReplace)
    {
        if (null == strText || null == strFind || 0 == strFind.length())
        {
            return strText;
        }
        return strText.replace(strFind, (null == strReplace) ? "" : strReplace);
    }

    // "1,2,3" (commas, semicolons or blanks between) as numbers.
    public static int[] ConvertToInts(String strList)
    {
        if (null == strList || 0 == strList.trim().length())
        {
            return new int[0];
        }
        String[] astrParts = strList.trim().split("[,;\\s]+");
        int[] anResult = new int[astrParts.length];
        for (int i = 0; i < astrParts.length; i++)
        {
            anResult[i] = Integer.parseInt(astrParts[i]);
        }
        return anResult;
    }

    /**
     * The path with "/" and "\" turned into strSeparator and doubled separators made single (a
     * leading "//" of a network path is kept); bEndWithSeparator makes it end with one, otherwise
     * a trailing one is dropped.
     */
    public static String FormatPath(String strPath, String strSeparator, boolean bEndWithSeparator)
    {
        String strUnified = strPath.replace("\\", "/");
        boolean bNetwork = strUnified.startsWith("//");
        while (strUnified.contains("//"))
        {
            strUnified = strUnified.replace("//", "/");
        }
        if (bNetwork)
        {
            strUnified = "/" + strUnified;
        }
        if (bEndWithSeparator && !strUnified.endsWith("/"))
        {
            strUnified = strUnified + "/";
        }
        else if (!bEndWithSeparator && strUnified.length() > 1 && strUnified.endsWith("/"))
        {
            strUnified = strUnified.substring(0, strUnified.length() - 1);
        }
        return strUnified.replace("/", strSeparator);
    }

    /**
     * Strings longer than nMaxLength are cut to nMaxLength characters followed by "..." (with
     * bAtWord the cut goes back to the last blank, when there is one).
     */
    public static String TruncateLongString(String strText, int nMaxLength, boolean bAtWord)
    {
        if (null == strText || strText.length() <= nMaxLength)
        {
            return strText;
        }
        int nEnd = nMaxLength;
        if (bAtWord)
        {
            int nBlank = strText.lastIndexOf(' ', nMaxLength);
            if (nBlank > 0)
            {
                nEnd = nBlank;
            }
        }
        return strText.substring(0, nEnd) + "...";
    }

    /**
     * Raises a UI error for the space's user with the message (the long message adds the
     * exception's), logs it to the component, and throws an XPException when bThrow.
     */
    public static void SetUIError(AActivitySpace asOwner, OpenLogComponent component, String strFunctionName, Exception e, boolean bThrow, UIErrorLevel level, String strMessage)
    {
        String strLong = (null == e) ? strMessage : strMessage + ": " + e.getMessage();
        UIErrorHandler.RaiseError(new UIError(level, UIErrorScope.CURRENT_USER, e, strMessage, strLong), asOwner.GetSubSession(), asOwner.GetApplication());
        OpenLogService.GetLogger(component, GeneralHelpers.class.getName()).Error(e, "{0}: {1}", strFunctionName, strLong);
        if (bThrow)
        {
            throw (null == e) ? new XPException(strMessage) : new XPException(strMessage, e);
        }
    }
}
