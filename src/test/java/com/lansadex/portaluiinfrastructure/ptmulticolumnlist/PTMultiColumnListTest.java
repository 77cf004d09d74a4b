package com.lansadex.portaluiinfrastructure.ptmulticolumnlist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.expandablelist.EditorListPages;

// The multi-column lists of the administrative folder editor that the start hands in: users
// picked in a tree with two text columns (page "Lists"), and rows of text only (page "Links").
class PTMultiColumnListTest
{
    // Three users picked in the tree get the default role; one row is edited in place; a
    // removed user stays out when the tree is opened again (it is sent the list's rows) and the
    // values typed for the others are kept.
    @Test
    void UsersPickedEditedAndRemoved()
    {
        EditorListPages editor = new EditorListPages(41, 40);
        String strTree = editor.OpenTree(editor.Page("Lists"), "subspace=PTSelectTree_44");
        editor.PickAndFinish(strTree, "Maria Lopez (maria)", "Tom Berg (tom)", "Ann Berger (ann)");
        PortalClient.Reply page = editor.Post("Lists", 44030, "in_hi_TreeSpaceID_44", strTree);
        assertEquals("Contacts Add users [ptmsgs_infrastructure:56:en] User Role Note Ann Berger (ann) Reader Maria Lopez (maria) Reader "
            + "Tom Berg (tom) Reader", EditorListPages.Text(page, "Contacts", null));

        page = editor.Post("Lists", 44010, "in_hi_EditField", "1");
        assertEquals("Reader", page.Find("name=\"in_tx_Item4_441\"[^>]*value=\"([^\"]*)\""), page.m_strHTML);
        editor.Post("Lists", 44010, "in_hi_EditField", "-1", "in_tx_Item4_441", "Editor", "in_tx_Item45_441", "Owns the plan");
        page = editor.Post("Lists", 44031, "in_cb_Item_44", "2");
        editor.Follow(page, "control=RefreshTree&Select=1%2C30%2C1%2C3&spaceID=", strTree);
        editor.m_Client.PostPage(strTree, "TreeRepost", "TreeWithSearch", "2");
        page = editor.Post("Lists", 44030, "in_hi_TreeSpaceID_44", strTree);
        assertEquals("Contacts Add users [ptmsgs_infrastructure:56:en] User Role Note Ann Berger (ann) Reader Maria Lopez (maria) Editor "
            + "Owns the plan", EditorListPages.Text(page, "Contacts", null));
    }

    // Without the tree (IncludePTSelect false) rows hold only text columns: the page shows and
    // saves the columns the rows were added with; blank rows take the default values.
    @Test
    void RowsWithoutTheObjectColumn()
    {
        EditorListPages editor = new EditorListPages(41, 40);
        editor.Post("Links", 45030);
        editor.Post("Links", 45030);
        PortalClient.Reply page = editor.Post("Links", 45010, "in_hi_EditField", "0");
        assertEquals("http://", page.Find("name=\"in_tx_Item12_450\"[^>]*value=\"([^\"]*)\""), page.m_strHTML);
        editor.Post("Links", 45010, "in_hi_EditField", "-1", "in_tx_Item1_450", "Wiki", "in_tx_Item12_450", "http://wiki.local/");
        page = editor.Post("Links", 45031, "in_cb_Item_45", "1");
        assertEquals("Links Add a row [ptmsgs_infrastructure:56:en] Label Address Wiki http://wiki.local/",
            EditorListPages.Text(page, "Links Add", null));
    }
}
