package com.lansadex.portaluiinfrastructure.tree;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lansadex.portalhost.PortalClient;

/**
 * Test helper for the tree spaces (Tree, ServerTree, TemplateTree): starts a tree, shows its tree
 * page, finds a node on it, picks and expands a node as the page's script would.
 */
public final class TreePages
{
    private TreePages()
    {
    }

    // Starts the tree (its start query, as a link opens it); the tree's space ID.
    public static String Start(PortalClient client, String strQuery)
    {
        return client.Get(strQuery).Find("spaceID=(\\d+)");
    }

    // The tree page of the tree space.
    public static PortalClient.Reply Tree(PortalClient client, String strSpaceID)
    {
        return client.Get("spaceID=" + strSpaceID + "&page=Tree");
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

    // Picks the node in the tree (as its check box does); the bottom frame listing the selection.
    public static PortalClient.Reply Select(PortalClient client, String strSpaceID, String strNodeID)
    {
        return client.Get("spaceID=" + strSpaceID + "&page=TreeSelect&control=TreeSelect&Select=true&SelectedID=" + strNodeID);
    }

    // Expands the node on the tree page (page name as the form posts it) and returns the page shown.
    public static PortalClient.Reply Expand(PortalClient client, String strSpaceID, String strPage, String strNodeID)
    {
        return client.PostPage(strSpaceID, "TreeRepost", strPage, "1", "in_hi_ExpandNodeID", strNodeID, "in_hi_ExpandNode", "true");
    }
}
