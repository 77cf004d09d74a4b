/*
 * Drives the ServerTree space through TreePages. Each test starts a tree with a query, reads the
 * tree page, finds nodes by label and expands them by posting action 1. It closes the tree by
 * posting action 2 to TreeRepost, whose reply holds the script that fills myArray for the opener.
 * InterfaceType picks the source: the tests use 1 with a property ID, 2 for the site map and 3 for
 * a community's pages.
 */
package com.lansadex.portaluiinfrastructure.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;

class ServerTreeTest
{
    // A property's pick-list tree (property 100) from ObjPropEditView's start; the chosen value
    // reaches the opener with its location.
    @Test
    void PickListTreeHandsTheChosenValueToTheOpener()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        String strID = TreePages.Start(client, "space=ServerTree&control=ServerStartTree&InterfaceType=1&InitData=100&ShowRoot=false&Submit=GetValue");
        // Web only appears once Engineering is expanded, so the node is looked up on the reply.
        PortalClient.Reply tree = TreePages.Expand(client, strID, "Tree", TreePages.Node(TreePages.Tree(client, strID), "Engineering"));
        String strWeb = TreePages.Node(tree, "Web");
        // Single select posts the pick as in_ra_SelectedItem, with the node also among the
        // displayed IDs.
        PortalClient.Reply closed = client.PostPage(strID, "TreeRepost", "Tree", "2", "in_hi_TreeDisplayedIDs", strWeb, "in_ra_SelectedItem", strWeb);
        assertTrue(closed.m_strHTML.contains("myArray[0].Name = 'Web';\nmyArray[0].Location = 'Engineering/Web';"), closed.m_strHTML);
    }

    // Select splits at ";" and keeps ";;" as a ";" of the location; Hide drops a location.
    @Test
    void SelectAndHideListsAreSplitAtSemicolons()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        // URL decoding gives Select=North;;South;East/Harbor and Hide=East/Inland: two selected
        // locations, North;South and East/Harbor, and one hidden.
        String strID = TreePages.Start(client, "space=ServerTree&control=ServerStartTree&InterfaceType=1&InitData=104&ShowRoot=false&Multi=true"
            + "&Select=North%3B%3BSouth%3BEast%2FHarbor&Hide=East%2FInland");
        PortalClient.Reply tree = TreePages.Expand(client, strID, "Tree", TreePages.Node(TreePages.Tree(client, strID), "East"));
        assertTrue(tree.m_strHTML.contains(">Harbor</span>") && !tree.m_strHTML.contains(">Inland</span>"), tree.m_strHTML);
        // Nothing is posted besides the action, so myArray holds only the start's preselection.
        PortalClient.Reply closed = client.PostPage(strID, "TreeRepost", "Tree", "2");
        assertTrue(closed.m_strHTML.contains("myArray[0].Location = 'North;South'") && closed.m_strHTML.contains("myArray[1].Location = 'East/Harbor'"),
            closed.m_strHTML);
        // an escaped ";" that ends the list
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            // North%3B%3B decodes to North;; so the escaped ";" is the last character; the timeout
            // turns a split that never ends into a failure after 10 seconds.
            String strEnd = TreePages.Start(client, "space=ServerTree&control=ServerStartTree&InterfaceType=1&InitData=104&ShowRoot=false&Multi=true&Select=North%3B%3B");
            assertTrue(client.PostPage(strEnd, "TreeRepost", "Tree", "2").m_strHTML.contains("myArray[0].Location = 'North;'"));
        });
    }

    // Site map folders and a community folder's pages; pages are keyed "community,page".
    @Test
    void SiteMapAndCommunityPageIteratorsFillTheTree()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        String strID = TreePages.Start(client, "space=ServerTree&control=ServerStartTree&InterfaceType=2&InitData=1&ShowRoot=false");
        PortalClient.Reply tree = TreePages.Expand(client, strID, "Tree", TreePages.Node(TreePages.Tree(client, strID), "Products"));
        assertTrue(tree.m_strHTML.contains(">Manuals</span>"), tree.m_strHTML);

        strID = TreePages.Start(client, "space=ServerTree&control=ServerStartTree&InterfaceType=3&InitData=2&ShowRoot=false&Multi=true");
        tree = TreePages.Expand(client, strID, "Tree", TreePages.Node(TreePages.Tree(client, strID), "Intranet Community"));
        String strNews = TreePages.Node(tree, "News");
        // Multi select posts picks as in_cb_SelectedItems.
        PortalClient.Reply closed = client.PostPage(strID, "TreeRepost", "Tree", "2", "in_hi_TreeDisplayedIDs", strNews, "in_cb_SelectedItems", strNews);
        // Here '1,2' is the picked page's key.
        assertTrue(closed.m_strHTML.contains("myArray[0].Location = '1,2'"), closed.m_strHTML);
    }

    // A property without a pick tree gives an empty tree (was a null dereference).
    @Test
    void PropertyWithoutPickTreeGivesAnEmptyTree()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        PortalClient.Reply frames = client.Get("space=ServerTree&control=ServerStartTree&InterfaceType=1&InitData=101");
        assertEquals(200, frames.m_nStatus, frames.m_strHTML);
        // The space ID comes from the start reply; the tree page then shows this message key
        // instead of nodes.
        assertTrue(TreePages.Tree(client, frames.Find("spaceID=(\\d+)")).m_strHTML.contains("[ptmsgs_infrastructure:61:en]"));
    }
}
