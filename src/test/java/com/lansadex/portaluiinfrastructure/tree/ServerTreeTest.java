package com.lansadex.portaluiinfrastructure.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;

class ServerTreeTest
{
    // T2: a property's pick-list tree (property 100) from ObjPropEditView's start; the chosen value
    // reaches the opener with its location.
    @Test
    void PickListTreeHandsTheChosenValueToTheOpener()
    {
        PortalClient client = new PortalClient();
        client.LogIn("maria", "maria1");
        String strID = client.Get("space=ServerTree&control=ServerStartTree&InterfaceType=1&InitData=100&ShowRoot=false&Submit=GetValue")
            .Find("spaceID=(\\d+)");
        PortalClient.Reply tree = client.Get("spaceID=" + strID + "&page=Tree");
        tree = TreePages.Expand(client, strID, "Tree", TreePages.Node(tree, "Engineering"));
        String strWeb = TreePages.Node(tree, "Web");
        PortalClient.Reply closed = TreePages.Post(client, strID, "TreeRepost", "Tree", "2", "in_hi_TreeDisplayedIDs", strWeb, "in_ra_SelectedItem", strWeb);
        assertTrue(closed.m_strHTML.contains("myArray[0].Name = 'Web';\nmyArray[0].Location = 'Engineering/Web';"), closed.m_strHTML);
    }

    // Select splits at ";" and keeps ";;" as a ";" of the location; Hide drops a location.
    @Test
    void SelectAndHideListsAreSplitAtSemicolons()
    {
        PortalClient client = new PortalClient();
        client.LogIn("maria", "maria1");
        String strID = client.Get("space=ServerTree&control=ServerStartTree&InterfaceType=1&InitData=104&ShowRoot=false&Multi=true"
            + "&Select=North%3B%3BSouth%3BEast%2FHarbor&Hide=East%2FInland").Find("spaceID=(\\d+)");
        PortalClient.Reply tree = TreePages.Expand(client, strID, "Tree", TreePages.Node(client.Get("spaceID=" + strID + "&page=Tree"), "East"));
        assertTrue(tree.m_strHTML.contains(">Harbor</span>") && !tree.m_strHTML.contains(">Inland</span>"), tree.m_strHTML);
        PortalClient.Reply closed = TreePages.Post(client, strID, "TreeRepost", "Tree", "2");
        assertTrue(closed.m_strHTML.contains("myArray[0].Location = 'North;South'") && closed.m_strHTML.contains("myArray[1].Location = 'East/Harbor'"),
            closed.m_strHTML);
    }

    // Site map folders and a community folder's pages; pages are keyed "community,page".
    @Test
    void SiteMapAndCommunityPageIteratorsFillTheTree()
    {
        PortalClient client = new PortalClient();
        client.LogIn("administrator", "admin");
        String strID = client.Get("space=ServerTree&control=ServerStartTree&InterfaceType=2&InitData=1&ShowRoot=false").Find("spaceID=(\\d+)");
        PortalClient.Reply tree = TreePages.Expand(client, strID, "Tree", TreePages.Node(client.Get("spaceID=" + strID + "&page=Tree"), "Products"));
        assertTrue(tree.m_strHTML.contains(">Manuals</span>"), tree.m_strHTML);

        strID = client.Get("space=ServerTree&control=ServerStartTree&InterfaceType=3&InitData=2&ShowRoot=false&Multi=true")
            .Find("spaceID=(\\d+)");
        tree = TreePages.Expand(client, strID, "Tree", TreePages.Node(client.Get("spaceID=" + strID + "&page=Tree"), "Intranet Community"));
        String strNews = TreePages.Node(tree, "News");
        PortalClient.Reply closed = TreePages.Post(client, strID, "TreeRepost", "Tree", "2", "in_hi_TreeDisplayedIDs", strNews, "in_cb_SelectedItems", strNews);
        assertTrue(closed.m_strHTML.contains("myArray[0].Location = '1,2'"), closed.m_strHTML);
    }

    // A property without a pick tree gives an empty tree (was a null dereference).
    @Test
    void PropertyWithoutPickTreeGivesAnEmptyTree()
    {
        PortalClient client = new PortalClient();
        client.LogIn("maria", "maria1");
        PortalClient.Reply frames = client.Get("space=ServerTree&control=ServerStartTree&InterfaceType=1&InitData=101");
        assertEquals(200, frames.m_nStatus, frames.m_strHTML);
        assertTrue(client.Get("spaceID=" + frames.Find("spaceID=(\\d+)") + "&page=Tree").m_strHTML.contains("[ptmsgs_infrastructure:61:en]"));
    }
}
