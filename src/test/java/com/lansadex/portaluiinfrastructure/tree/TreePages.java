package com.lansadex.portaluiinfrastructure.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lansadex.portalhost.PortalClient;

/**
 * Test helper for the tree spaces (Tree, ServerTree, TemplateTree): finds a node on a tree page and
 * posts a tree page's form as the page's script would.
 */
public final class TreePages
{
    private TreePages()
    {
    }

    // The tree node ID of the row naming the node (from its expand link or its input), or null.
    public static String Node(PortalClient.Reply page, String strName)
    {
        for (String strRow : page.m_strHTML.split("<tr>"))
        {
            Matcher matcher = Pattern.compile("ExpandTreeNode\\((\\d+)|value=\"(\\d+)\"").matcher(strRow);
            if (strRow.contains(">" + strName + "</span>") && matcher.find())
            {
                return (null != matcher.group(1)) ? matcher.group(1) : matcher.group(2);
            }
        }
        return null;
    }

    // Posts the space's page to its repost control with the action and further name/value pairs.
    public static PortalClient.Reply Post(PortalClient client, String strSpaceID, String strControl, String strPage, String strAction, String... astrMore)
    {
        ArrayList<String> alFields = new ArrayList<String>(Arrays.asList("in_hi_spaceID", strSpaceID, "in_hi_control", strControl,
            "in_hi_page", strPage, "in_hi_PostToSelf", strAction));
        alFields.addAll(Arrays.asList(astrMore));
        return client.Post("", alFields.toArray(new String[0]));
    }

    // Expands the node on the tree page (page name as the form posts it) and returns the page shown.
    public static PortalClient.Reply Expand(PortalClient client, String strSpaceID, String strPage, String strNodeID)
    {
        return Post(client, strSpaceID, "TreeRepost", strPage, "1", "in_hi_ExpandNodeID", strNodeID, "in_hi_ExpandNode", "true");
    }
}
