package com.lansadex.portaluiinfrastructure.expandablelist;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tree.TreePages;

/**
 * Test helper for the list pages ("Lists", "Links") of the administrative folder editor that the
 * start hands in: starts the editor on a folder as the administrator, posts its pages, opens a
 * list's tree as the list's script does and picks nodes in it, and reads a page's text.
 */
public final class EditorListPages
{
    public final PortalClient m_Client = PortalClient.LoggedIn("administrator", "admin");
    public final String m_strEditorID;

    // The editor of the folder (kept in the folder nFolderID), started as the opener would.
    public EditorListPages(int nObjectID, int nFolderID)
    {
        m_strEditorID = m_Client.Get("space=AdminFolderEditor&control=EditorStart&editorType=2&classID=20&objectID=" + nObjectID
            + "&folderID=" + nFolderID).SpaceID();
    }

    public PortalClient.Reply Page(String strPage)
    {
        return m_Client.Get("spaceID=" + m_strEditorID + "&page=" + strPage);
    }

    // Posts the editor's page with the action and further name/value pairs; the page shown.
    public PortalClient.Reply Post(String strPage, int nAction, String... astrMore)
    {
        return Post(m_strEditorID, strPage, nAction, astrMore);
    }

    public PortalClient.Reply Post(String strSpaceID, String strPage, int nAction, String... astrMore)
    {
        return m_Client.PostPage(strSpaceID, "ObjEditorRepost", strPage, String.valueOf(nAction), astrMore);
    }

    // Follows the first URL of the page's scripts (window.open or a list's link) that contains
    // strMarker, with strMore appended; the page shown.
    public PortalClient.Reply Follow(PortalClient.Reply page, String strMarker, String strMore)
    {
        Matcher matcher = Pattern.compile("'(http://[^']*" + Pattern.quote(strMarker) + "[^']*)'").matcher(page.m_strHTML);
        if (!matcher.find())
        {
            throw new AssertionError("No URL with " + strMarker + " in " + page.m_strHTML);
        }
        return m_Client.Send("GET", matcher.group(1).replace("&amp;", "&") + strMore, null);
    }

    // Opens the tree whose URL contains strMarker (a new tree); the tree's space ID.
    public String OpenTree(PortalClient.Reply page, String strMarker)
    {
        return Follow(page, strMarker, "").Find("spaceID=(\\d+)");
    }

    // Picks the named nodes of the tree (those shown at its top level) and finishes it.
    public void PickAndFinish(String strTreeID, String... astrNames)
    {
        PortalClient.Reply tree = TreePages.Tree(m_Client, strTreeID);
        for (String strName : astrNames)
        {
            TreePages.Select(m_Client, strTreeID, TreePages.Node(tree, strName));
        }
        m_Client.PostPage(strTreeID, "TreeRepost", "TreeWithSearch", "2");
    }

    // The page's text (no scripts, no tags, single blanks) from strFrom up to strTo (or its end).
    public static String Text(PortalClient.Reply page, String strFrom, String strTo)
    {
        String strText = page.m_strHTML.replaceAll("(?s)<script.*?</script>", "").replaceAll("<[^>]+>", " ").replace("&nbsp;", " ")
            .replaceAll("\\s+", " ");
        int nFrom = strText.indexOf(strFrom);
        int nTo = (null == strTo) ? -1 : strText.indexOf(strTo, nFrom + 1);
        return (nFrom < 0) ? strText : strText.substring(nFrom, (nTo < 0) ? strText.length() : nTo).trim();
    }

    // The name of the first field after the text strLabel whose name starts with strPrefix.
    public static String FieldAfter(PortalClient.Reply page, String strLabel, String strPrefix)
    {
        Matcher matcher = Pattern.compile("name=\"(" + Pattern.quote(strPrefix) + "[^\"]*)\"").matcher(page.m_strHTML);
        return matcher.find(page.m_strHTML.indexOf(">" + strLabel)) ? matcher.group(1) : null;
    }
}
