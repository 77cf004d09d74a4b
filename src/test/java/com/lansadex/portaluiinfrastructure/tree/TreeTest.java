package com.lansadex.portaluiinfrastructure.tree;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.portalhost.PortalClient;
import com.lansadex.uiinfrastructure.tree.TreeCompositeNode;

class TreeTest
{
    // An object tree expands admin folders lazily; two objects picked in it are listed in the
    // bottom frame and handed to the opener.
    @Test
    void ExpandingFoldersShowsObjectsAndTwoSelectedAreListed()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        String strID = TreePages.Start(client, "space=Tree&control=StartTree&Class=43&RootID=1&Multi=true&CommunityMode=3&Submit=OnPick");
        PortalClient.Reply tree = TreePages.Expand(client, strID, "TreeWithSearch", TreePages.Node(TreePages.Tree(client, strID), "Content"));
        assertTrue(tree.m_strHTML.contains(">Engineering</span>"), tree.m_strHTML);
        tree = TreePages.Expand(client, strID, "TreeWithSearch", TreePages.Node(tree, "Intranet Community"));

        TreePages.Select(client, strID, TreePages.Node(tree, "Welcome"));
        PortalClient.Reply selected = TreePages.Select(client, strID, TreePages.Node(tree, "Company News"));
        assertTrue(selected.m_strHTML.contains(">Welcome, Company News<"), selected.m_strHTML);
        PortalClient.Reply closed = client.PostPage(strID, "TreeRepost", "TreeWithSearch", "2");
        assertTrue(closed.m_strHTML.contains("myArray[1].Name = 'Company News'") && closed.m_strHTML.contains("myOpener.OnPick(myArray)"),
            closed.m_strHTML);
    }

    // The search branch: the tree page's search box; its passthru saves the page (switching to the
    // hits) and runs searchstart; a hit picked there is checked when its folder is expanded in the tree.
    @Test
    void SearchShowsHitsWhoseSelectionTheTreeKeeps()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        String strID = TreePages.Start(client, "space=Tree&control=StartTree&Class=43&RootID=1&Multi=true&Access=1");
        PortalClient.Reply tree = TreePages.Tree(client, strID);
        assertTrue(tree.m_strHTML.contains("name=\"in_tx_query\" id=\"myID\""), tree.m_strHTML);
        ArrayList<String> alForm = HiddenFields(tree);
        alForm.set(alForm.indexOf("in_hi_DisplayingSearch") + 1, "true");
        alForm.addAll(java.util.List.of("in_tx_query", "harbor", "in_hi_PassthruControl", "searchstart"));
        PortalClient.Reply hits = client.Post("", alForm.toArray(new String[0]));
        assertTrue(hits.m_strHTML.contains(">Tide Table</span>") && !hits.m_strHTML.contains("in_hi_TreeDisplayedIDs"), hits.m_strHTML);

        TreePages.Select(client, strID, TreePages.Node(hits, "Tide Table"));
        tree = client.PostPage(strID, "TreeRepost", "TreeWithSearch", "1", "in_hi_DisplayingSearch", "false");
        tree = TreePages.Expand(client, strID, "TreeWithSearch", TreePages.Node(tree, "Project Portlets"));
        assertTrue(tree.m_strHTML.matches("(?s).*checked=\"checked\"[^<]*><img[^>]*>&nbsp;<span[^>]*>Tide Table<.*"), tree.m_strHTML);
    }

    // Start arguments that used to break the start or the rows it builds.
    @Test
    void StartArgumentsBuildTheTreeTheyDescribe()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        // A Display list shows users as leaves, so they can be picked in select mode 2.
        PortalClient.Reply tree = TreePages.Tree(client, TreePages.Start(client, "space=Tree&control=StartTree&Class=1&Display=1,3,1,4&RootID=1&Multi=true"));
        assertTrue(tree.m_strHTML.contains("name=\"in_hi_TreeDisplayedIDs\" value=\"" + TreePages.Node(tree, "Maria Lopez") + ","), tree.m_strHTML);

        // Preselected document folders carry their location, which lists built from the selection show.
        String strID = TreePages.Start(client, "space=Tree&control=StartTree&Class=17&RootID=1&SelectMd=1&Select=17,11");
        PortalClient.Reply closed = client.PostPage(strID, "TreeRepost", "TreeWithSearch", "2");
        Matcher location = Pattern.compile("myArray\\[0\\]\\.Location = '([^']*)'").matcher(closed.m_strHTML);
        assertTrue(location.find() && location.group(1).matches("Knowledge Directory.Harbor Project.Harbor Maps"), closed.m_strHTML);
        // Tom may only read the directory root, so it is not selectable at the select level.
        PortalClient tom = PortalClient.LoggedIn("tom", "tom1");
        PortalClient.Reply dir = TreePages.Tree(tom, TreePages.Start(tom, "space=Tree&control=StartTree&Class=17&RootID=1&SelectMd=1"));
        assertTrue(dir.m_strHTML.contains("name=\"in_hi_TreeDisplayedIDs\" value=\"\""), dir.m_strHTML);

        // A Filter on portlets keeps those of the given alignment (Company News is narrow, Welcome wide).
        strID = TreePages.Start(client, "space=Tree&control=StartTree&Class=43&RootID=1&CommunityMode=3&Filter=43,524288,1");
        tree = TreePages.Expand(client, strID, "TreeWithSearch", TreePages.Node(TreePages.Tree(client, strID), "Content"));
        tree = TreePages.Expand(client, strID, "TreeWithSearch", TreePages.Node(tree, "Intranet Community"));
        assertTrue(tree.m_strHTML.contains(">Company News</span>") && !tree.m_strHTML.contains(">Welcome</span>"), tree.m_strHTML);
    }

    // Hiding the root drops the root and its selected entry.
    @Test
    void HidingTheRootDropsItsSelection()
    {
        new AdminTreeModel()
        {
            {
                m_ObjMgrs = new XPArrayList();
                ObjectManagerHolder groups = new ObjectManagerHolder(null);
                groups.m_nManagedClassID = 2;
                groups.m_nHiddenObjectIDs = new int[] {5};
                m_ObjMgrs.Add(groups);
                m_Root = new TreeCompositeNode(1);
                m_Root.m_nClassID = 2;
                m_Root.m_nObjectID = 5;
                m_xpmSelectedItems.PutElement("2,5", m_Root);
                RefreshHiddenObjects();
                assertNull(m_Root);
                assertFalse(m_xpmSelectedItems.ContainsKey("2,5"));
            }
        };
    }

    // In single select, picking the node already picked keeps it selected.
    @Test
    void PickingTheSelectedNodeAgainKeepsItSelected()
    {
        new AdminTreeModel()
        {
            {
                m_bMultiSelect = false;
                m_bDisplayingSearchResults = false;
                m_Root = new TreeCompositeNode(1);
                m_Root.m_nClassID = 20;
                m_Root.m_nObjectID = 9;
                SelectNode(1, true);
                SelectNode(1, true);
                assertTrue(m_Root.m_bSelected);
                assertTrue(m_xpmSelectedItems.ContainsKey("20,9"));
            }
        };
    }

    // The hidden fields of the page's form as name/value pairs.
    private static ArrayList<String> HiddenFields(PortalClient.Reply page)
    {
        ArrayList<String> alFields = new ArrayList<String>();
        Matcher matcher = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\"[^>]*value=\"([^\"]*)\"").matcher(page.m_strHTML);
        while (matcher.find())
        {
            alFields.add(matcher.group(1));
            alFields.add(matcher.group(2).replace("&amp;", "&"));
        }
        return alFields;
    }
}
