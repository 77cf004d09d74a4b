package com.lansadex.portaluiinfrastructure.expandablelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tree.TreePages;

// The list widgets on the list page of the administrative folder editor that the start hands in
// (folder 41 "Stores" in folder 40 "Supply Office", see examples/portal-data.txt).
class ExpandableListTest
{
    // Chooses the template in the template tree (answering the inherit question) and posts the
    // list's add action, as the tree's return script does.
    private static PortalClient.Reply ChooseTemplate(EditorListPages editor, String strTree, String strName, boolean bInherit)
    {
        PortalClient.Reply tree = TreePages.Tree(editor.m_Client, strTree);
        editor.m_Client.PostPage(strTree, "TemplateTreeRepost", "TreeWithSearch", "99", "in_hi_TreeDisplayedIDs",
            tree.Find("name=\"in_hi_TreeDisplayedIDs\" value=\"([^\"]*)\""), "in_ra_SelectedItem", TreePages.Node(tree, strName));
        editor.m_Client.PostPage(strTree, "TemplateTreeRepost", "InheritTemplate", "99", "in_cb_InheritTemplate", String.valueOf(bInherit));
        return editor.Post("Lists", 41030, "in_hi_TemplateTreeSpaceID", strTree);
    }

    // The template chosen in the template tree is the list's one row; another one chosen in
    // the tree opened again replaces it. The communities whose template property holds the
    // chosen template (none before), each with whether it inherits the template.
    @Test
    void ChosenTemplateIsTheOneRowWithItsCommunities()
    {
        EditorListPages editor = new EditorListPages(41, 40);
        PortalClient.Reply page = editor.Page("Lists");
        assertTrue(EditorListPages.Text(page, "Communities using", "Related folders").endsWith(":3047:en]"), page.m_strHTML);
        String strTree = editor.OpenTree(page, "subspace=SelectTemplateTree");
        // the tree left with nothing chosen keeps the list empty
        page = editor.Post("Lists", 41030, "in_hi_TemplateTreeSpaceID", strTree);
        assertTrue(EditorListPages.Text(page, "Choose a template", "Communities using").endsWith(":524:en]"), page.m_strHTML);
        page = ChooseTemplate(editor, strTree, "Standard Community", true);
        assertTrue(EditorListPages.Text(page, "Choose a template", "Communities using").endsWith(":524:en] Standard Community"), page.m_strHTML);
        assertEquals("Communities using the template [ptmsgs_portaladminmsgs:3046:en] [ptmsgs_portaladminmsgs:3047:en] "
            + "Engineering [ptmsgs_portaladminmsgs:3048:en] Intranet [ptmsgs_portaladminmsgs:3049:en]",
            EditorListPages.Text(page, "Communities using", "Related folders"));

        editor.Follow(page, "space=TemplateTree&parentspaceID=" + editor.m_strEditorID + "&spaceID=", strTree);
        page = ChooseTemplate(editor, strTree, "Project Community", false);
        assertTrue(EditorListPages.Text(page, "Choose a template", "Communities using").endsWith(":524:en] Project Community"), page.m_strHTML);
    }

    // The parent folder is listed and cannot be removed; two folders picked in the tree are
    // added, one of them removed stays out when the tree is opened again (it is sent the list's
    // rows); a folder renamed in its edit sub-editor is renamed in the list.
    @Test
    void FoldersPickedRemovedAndEdited()
    {
        EditorListPages editor = new EditorListPages(41, 40);
        PortalClient.Reply page = editor.Page("Lists");
        assertTrue(EditorListPages.Text(page, "Related folders", "Contacts").endsWith("Folder Supply Office"), page.m_strHTML);
        assertFalse(page.m_strHTML.contains("name=\"in_cb_Item_43\" value="), page.m_strHTML);

        String strTree = editor.OpenTree(page, "subspace=SelectPTObjectTree_43");
        TreePages.Expand(editor.m_Client, strTree, "TreeWithSearch", TreePages.Node(TreePages.Tree(editor.m_Client, strTree), "Supply Office"));
        editor.PickAndFinish(strTree, "Receiving", "Templates");
        page = editor.Post("Lists", 43030, "in_hi_TreeSpaceID_43", strTree);
        assertTrue(EditorListPages.Text(page, "Related folders", "Contacts").endsWith("Folder Receiving Supply Office Templates"), page.m_strHTML);

        page = editor.Post("Lists", 43031, "in_cb_Item_43", page.Find("value=\"(\\d+)\"[^>]*>(?:(?!<tr).)*Templates"));
        // the tree opened again shows its frames (not the page that closed it)
        assertTrue(editor.Follow(page, "control=RefreshTree&Select=20%2C42%2C20%2C40&Hide=", strTree).m_strHTML.contains("name=\"BodyFrame\""));
        editor.m_Client.PostPage(strTree, "TreeRepost", "TreeWithSearch", "2");
        page = editor.Post("Lists", 43030, "in_hi_TreeSpaceID_43", strTree);
        assertTrue(EditorListPages.Text(page, "Related folders", "Contacts").endsWith("Folder Receiving Supply Office"), page.m_strHTML);

        String strSubEditor = editor.Follow(page, "subspace=SelectPTObject20_42", "").SpaceID();
        editor.Post(strSubEditor, "LocNames", 2, "in_tx_Name_12", "Goods In", "in_ta_Description_12", "Goods coming in");
        page = editor.Post("Lists", 5);
        assertTrue(EditorListPages.Text(page, "Related folders", "Contacts").endsWith("Folder Goods In Supply Office"), page.m_strHTML);
    }

    // The property values of folder 40 (number, date, hidden text shown as ********, pick
    // list). A number and a date that are none give their errors and keep the editor open; then
    // the values are stored.
    @Test
    void PropertyValuesAreSavedAndABadDateIsRefused()
    {
        EditorListPages editor = new EditorListPages(40, 1);
        PortalClient.Reply page = editor.Page("LocNames");
        String strDate = EditorListPages.FieldAfter(page, "Next Review", "in_tx_DPInput_");
        String strPassword = EditorListPages.FieldAfter(page, "Share Key", "in_pw_Item_13");
        assertTrue(page.m_strHTML.contains("name=\"" + strPassword + "\" class=\"form-input-box-text\" maxlength=\"1333\" size=\"80\" value=\"********\""),
            page.m_strHTML);
        String[] astrFields = { "in_tx_Name_12", "Supply Office", "in_ta_Description_12", "Purchasing and stores",
            EditorListPages.FieldAfter(page, "Cost Center", "in_tx_Item_13"), "815", strPassword, "********",
            EditorListPages.FieldAfter(page, "Site", "in_se_PickList_13"), "North", strDate.replace("DPInput", "DPTime"), "00:00" };
        List<String> listFields = new ArrayList<String>(List.of(astrFields));
        listFields.addAll(List.of(strDate, "Feb 30, 2024"));
        listFields.set(5, "8l5");
        page = editor.Post("LocNames", 2, listFields.toArray(new String[0]));
        assertTrue(page.m_strHTML.contains(">[ptmsgs_infrastructure:63:en]: Feb 30, 2024 00:00</span>")
            && page.m_strHTML.contains(">Cost Center: [ptmsgs_portalinfrastructure:98:en]</span>")
            && page.m_strHTML.contains("name=\"in_hi_page\" value=\"LocNames\""), page.m_strHTML);

        listFields.set(5, "815");
        listFields.set(listFields.size() - 1, "Mar 15, 2025");
        editor.Post("LocNames", 2, listFields.toArray(new String[0]));
        page = new EditorListPages(40, 1).Page("LocNames");
        assertTrue(page.m_strHTML.contains("maxlength=\"10\" size=\"10\" value=\"815\"") && page.m_strHTML.contains("value=\"Mar 15, 2025\"")
            && page.m_strHTML.contains("<option value=\"North\" selected=\"selected\">") && page.m_strHTML.contains("value=\"********\""),
            page.m_strHTML);
    }

    // The create branch: a folder made in the list's create sub-editor (saved through the save
    // pop-up into the folder the sub-editor was given) is added when the sub-editor closes.
    @Test
    void FolderMadeInTheCreateSubEditorIsAdded()
    {
        EditorListPages editor = new EditorListPages(41, 40);
        PortalClient.Reply sub = editor.Follow(editor.Page("Lists"), "subspace=AdminFolderEditor&control=EditorStart&editorType=1&deleteOnCancel=true&classID=20&folderID=40", "");
        String strSub = sub.SpaceID();
        PortalClient.Reply finish = editor.Post(strSub, "LocNames", 2, "in_tx_Name_12", "Returns", "in_ta_Description_12", "Goods going back");
        String strPopUp = editor.Follow(finish, "space=SaveObjectPopUp", "").Find("spaceID=(\\d+)");
        editor.m_Client.PostPage(strPopUp, "SaveObjectPopUpRepost", "SaveObjectPopUpBottomFrame", "400");
        editor.Post(strSub, "ObjDependencies", 7);
        PortalClient.Reply page = editor.Post("Lists", 5);
        assertTrue(EditorListPages.Text(page, "Related folders", "Contacts").endsWith("Folder Returns Supply Office"), page.m_strHTML);
    }
}
