package com.lansadex.portaluiinfrastructure.securitymatrix;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.server.IPTAccessListEntry;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;

/**
 * Test helper for the security and subscribe matrices: posts a page's form as the browser would and
 * reads what the server stored.
 */
public final class MatrixPages
{
    // What a matrix page that closes the editor says to its opener.
    public static final String CLOSED = "window.opener.postToSelf(5)";

    private MatrixPages()
    {
    }

    // The stored level of the group in the object's access list (0: no entry).
    public static int Level(Object object, int nGroupID)
    {
        IPTAccessListEntry entry = ((IPTServerContext)object).GetACL().Find(2, nGroupID);
        return (null == entry) ? 0 : entry.GetAccessLevel();
    }

    public static int Jobs(IPTSession session)
    {
        return session.GetObjectManagers(256).QueryCount(-1, null);
    }

    // The names of the selects or check boxes in the row that shows the text, in column order.
    public static List<String> Fields(PortalClient.Reply page, String strRowText)
    {
        List<String> list = new ArrayList<String>();
        for (String strRow : page.m_strHTML.split("<tr"))
        {
            if (strRow.contains(">" + strRowText + "<"))
            {
                Matcher matcher = Pattern.compile("name=\"(in_(?:se_AccessLevel|cb_Subscribe)_\\w+)\"").matcher(strRow);
                while (matcher.find())
                {
                    list.add(matcher.group(1));
                }
            }
        }
        return list;
    }

    /**
     * Posts the page's form (hidden fields, each select's selected option, the checked boxes); the
     * name/value pairs given replace the form's values of that name (a null value drops them; a
     * name written "+name" adds a value).
     */
    public static PortalClient.Reply Post(PortalClient client, PortalClient.Reply page, String... astrNamesAndValues)
    {
        List<String[]> list = new ArrayList<String[]>();
        Matcher matcher = Pattern.compile("<input type=\"(?:hidden|checkbox)\" name=\"(\\w+)\"[^>]*?value=\"([^\"]*)\"([^>]*)>"
            + "|<select name=\"(\\w+)\"(?:(?!</select>).)*?<option value=\"(\\w*)\" selected").matcher(page.m_strHTML);
        while (matcher.find())
        {
            if (null != matcher.group(4))
            {
                list.add(new String[] { matcher.group(4), matcher.group(5) });
            }
            else if (!matcher.group(0).contains("type=\"checkbox\"") || matcher.group(3).contains("checked"))
            {
                list.add(new String[] { matcher.group(1), matcher.group(2) });
            }
        }
        for (int i = 0; i + 1 < astrNamesAndValues.length; i += 2)
        {
            String strName = astrNamesAndValues[i].replace("+", "");
            if (!astrNamesAndValues[i].startsWith("+"))
            {
                list.removeIf(pair -> pair[0].equals(strName));
            }
            if (null != astrNamesAndValues[i + 1])
            {
                list.add(new String[] { strName, astrNamesAndValues[i + 1] });
            }
        }
        List<String> alFields = new ArrayList<String>();
        for (String[] pair : list)
        {
            alFields.add(pair[0]);
            alFields.add(pair[1]);
        }
        return client.Post("", alFields.toArray(new String[0]));
    }

    // The query of the pop-up the page opens for the display page.
    public static String PopUp(PortalClient.Reply page, String strPage)
    {
        return page.Find("window\\.open\\('[^?']*\\?([^']*page=" + strPage + ")'");
    }
}
