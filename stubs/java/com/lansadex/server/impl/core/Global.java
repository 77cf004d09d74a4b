// Stand-in for the absent portal server API: builds friendly gateway URLs, the form that
// GatewayHelpers.ConvertToRegularGatewayURL reads back:
// <base>/<keyword>/r<prefType>_u<user>_pt<portlet>|ws<web service>_c<community>_p<page>/<path>
package com.lansadex.server.impl.core;

public class Global
{
    public static String ConstructFriendlyGatewayURI(String strKeyword, String strAppBaseURL, int nObjectID, int nCommunityID, int nPageID, int nPrefType, int nClassID, int nUserID, String strGatewayPath)
    {
        // Zero values are left out; prefType and user come first, so the partial form
        // <base>/<keyword>/r<prefType>_u<user> is a prefix of every full URL.
        StringBuilder sbArgs = new StringBuilder();
        AppendArg(sbArgs, "r", nPrefType);
        AppendArg(sbArgs, "u", nUserID);
        AppendArg(sbArgs, (47 == nClassID) ? "ws" : "pt", nObjectID);
        AppendArg(sbArgs, "c", nCommunityID);
        AppendArg(sbArgs, "p", nPageID);

        StringBuilder sbURL = new StringBuilder();
        sbURL.append(strAppBaseURL).append('/').append(strKeyword).append('/').append(sbArgs).append('/');
        if (null != strGatewayPath)
        {
            sbURL.append(EncodeGatewayPath(strGatewayPath));
        }
        return sbURL.toString();
    }

    private static void AppendArg(StringBuilder sbArgs, String strPrefix, int nValue)
    {
        if (0 == nValue)
        {
            return;
        }
        if (0 < sbArgs.length())
        {
            sbArgs.append('_');
        }
        sbArgs.append(strPrefix).append(nValue);
    }

    // The path keeps its query string; before it, ";" "%" "://" ":" are made path-safe.
    private static String EncodeGatewayPath(String strPath)
    {
        int nPos = strPath.indexOf('?');
        String strHead = (-1 == nPos) ? strPath : strPath.substring(0, nPos);
        String strTail = (-1 == nPos) ? "" : strPath.substring(nPos);
        strHead = strHead.replace("%", "%25").replace(";", "%3B").replace("://", ";/").replace(":", ";");
        return strHead + strTail;
    }
}
