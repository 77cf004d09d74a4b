// Stand-in for the absent UI framework: URLs of the common opener ("Opener" space).
package com.lansadex.uiinfrastructure.opener;

import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;

public class OpenerLinks
{
    /**
     * The opener URL of the space's application: space=Opener and its control, the opener mode,
     * then the given query arguments (which start without "&").
     */
    public static String GetOpenerURL(String strQSArgs, int nOpenerMode, AActivitySpace asOwner)
    {
        return ConfigHelper.GetApplicationBaseURL(asOwner) + OpenerQuery(strQSArgs, nOpenerMode, null);
    }

    /**
     * As above for a given application base URL, on behalf of the given user ID (may be null).
     */
    public static String GetOpenerURL(String strQSArgs, int nOpenerMode, String strApplicationBaseURL, String strUserID)
    {
        return strApplicationBaseURL + OpenerQuery(strQSArgs, nOpenerMode, strUserID);
    }

    /**
     * The opener URL that opens the activity space strASName (argument asname), with the given
     * query arguments, for the given user.
     */
    public static String GetOpenerURLOpenAS(String strASName, String strQSArgs, int nOpenerMode, String strApplicationBaseURL, int nUserID)
    {
        String strArgs = IOpenerConstants.QS_ASNAME + "=" + XPHttpUtility.UrlEncode(strASName, "UTF-8");
        if (null != strQSArgs && strQSArgs.length() > 0)
        {
            strArgs = strArgs + (strQSArgs.startsWith("&") ? "" : "&") + strQSArgs;
        }
        return GetOpenerURL(strArgs, nOpenerMode, strApplicationBaseURL, String.valueOf(nUserID));
    }

    protected static String OpenerQuery(String strQSArgs, int nOpenerMode, String strUserID)
    {
        StringBuilder sb = new StringBuilder(100);
        sb.append("space=").append(IOpenerConstants.OPENER_SPACE_NAME).append("&control=").append(BaseOpenerControl.STR_MVC_CLASS_NAME);
        sb.append("&").append(IOpenerConstants.QS_MODE).append("=").append(nOpenerMode);
        if (null != strUserID)
        {
            sb.append("&userID=").append(strUserID);
        }
        if (null != strQSArgs && strQSArgs.length() > 0)
        {
            if (!strQSArgs.startsWith("&"))
            {
                sb.append("&");
            }
            sb.append(strQSArgs);
        }
        return sb.toString();
    }

    // A window name for the key: letters, digits and '_' only.
    public static String GetWindowName(String strKey)
    {
        StringBuilder sb = new StringBuilder("Opener_");
        for (int i = 0; null != strKey && i < strKey.length(); i++)
        {
            char c = strKey.charAt(i);
            sb.append(Character.isLetterOrDigit(c) ? c : '_');
        }
        return sb.toString();
    }
}
