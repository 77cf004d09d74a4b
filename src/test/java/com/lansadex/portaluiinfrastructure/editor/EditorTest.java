package com.lansadex.portaluiinfrastructure.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portalhost.editor.RecordingObjectActions;
import com.lansadex.portaluiinfrastructure.tree.TreePages;
import com.lansadex.server.IPTAccessList;
import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTMigrationManager;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTServerContext;

// The object editor, its save pop-up, the properties browser and the global-object
// editor, reached through the opener as the portal's links reach them, on folders made here;
// what they store is read back from the server.
class EditorTest
{
    private static final String[] TEMPLATES = {"in_tx_Name_12", "Templates", "in_ta_Description_12", "Community and page templates"};

    private static String[] With(String[] astrFields, String... astrMore)
    {
        ArrayList<String> al = new ArrayList<String>(Arrays.asList(astrFields));
        al.addAll(Arrays.asList(astrMore));
        return al.toArray(new String[0]);
    }

    private static List<String> All(PortalClient.Reply page, String strRegex)
    {
        ArrayList<String> al = new ArrayList<String>();
        Matcher matcher = Pattern.compile(strRegex).matcher(page.m_strHTML);
        while (matcher.find())
        {
            al.add(matcher.group(1));
        }
        return al;
    }

    private static int MakeFolder(int nParentID, int nFolderType, String strName)
    {
        IPTAdminFolder folder = PortalClient.Session("administrator", "admin").GetAdminCatalog().CreateAdminFolder(nParentID, nFolderType);
        folder.SetName(strName);
        folder.SetDescription(strName + " (made by the test)");
        ((IPTServerContext)folder).Store();
        return ((IPTServerContext)folder).GetObjectID();
    }

    // The object's stored value of each property, "ID=value" (a reference: the object's ID).
    private static List<String> Stored(IPTObject object, int... anPropIDs)
    {
        ArrayList<String> al = new ArrayList<String>();
        for (int nPropID : anPropIDs)
        {
            IPTQueryResult values = object.GetObjectProperties().GetPropertyData(nPropID);
            values = (0 == values.RowCount()) ? object.GetObjectProperties().GetPropertyRefData(nPropID) : values;
            al.add(nPropID + "=" + values.ItemAsObject(0, 67108864));
        }
        return al;
    }

    private static List<String> CallsSince(int nFrom)
    {
        List<String> list = RecordingObjectActions.GetCalls();
        return list.subList(nFrom, list.size());
    }

    // The new folder's Finish opens the save pop-up: its frame set, the folder tree (the page
    // returned) and the recent folders (their page goes to recent[0]).
    private static PortalClient.Reply OpenSavePopUp(PortalClient client, PortalClient.Reply finished, PortalClient.Reply[] recent)
    {
        PortalClient.Reply frames = client.Follow(finished, "window.open\\('([^']*)', 'SaveObject'");
        PortalClient.Reply folders = client.Follow(frames, "name=\"BodyFrame\" src=\"([^\"]*)\"");
        PortalClient.Reply tree = client.Follow(folders, "name=\"TopFrame\" src=\"([^\"]*)\"");
        recent[0] = client.Follow(folders, "name=\"BodyFrame\" src=\"([^\"]*)\"");
        return tree;
    }

    // A folder is renamed, given a German name, three property values (a text, a pick, an
    // owner picked in the reference tree) and Everyone's level 3; the server keeps them, the hooks
    // saw the edit and its store; a user without edit rights is refused.
    @Test
    void EditingAFolderStoresItsNamesPropertiesAndAccess()
    {
        int nFolder = MakeFolder(9, 0, "Editor Test Folder");
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        int nCalls = RecordingObjectActions.GetCalls().size();
        PortalClient.Reply page = client.Get("space=Opener&control=Opener&clsID=20&mode=1&objID=" + nFolder);
        String strID = page.SpaceID();
        String[] astrGeneral = {"in_tx_Name_12", "Editor Test Office", "in_ta_Description_12", "Renamed <b>today</b>", "in_cb_SupportsLoc_12", "on",
            page.Find("(?s)>Archive Code</span>.*?name=\"(in_tx_Item_13\\d+)\""), "A-17",
            page.Find("(?s)>Review Cycle</span>.*?name=\"(in_se_PickList_13\\d+)\""), "Quarterly"};
        // the owner is picked in the reference tree's window, which hands the pick back with 13036
        PortalClient.Reply tree = client.Send("GET", page.Find("window.open\\('([^']*RefTreeSubSpace_13[^']*)'") + "1&SelectMd=2&Select=", null);
        tree = TreePages.Tree(client, tree.Find("spaceID=(\\d+)"));
        client.PostPage(tree.SpaceID(), "TreeRepost", "TreeWithSearch", "2", "in_ra_SelectedItem", TreePages.Node(tree, "Maria Lopez (maria)"),
            "in_hi_TreeDisplayedIDs", tree.Find("name=\"in_hi_TreeDisplayedIDs\" value=\"([^\"]*)\""));
        client.PostPage(strID, "ObjEditorRepost", "LocNames", "13036",
            With(astrGeneral, "in_hi_RowIndex_13", page.Find("(?s)>Folder Owner</span>.*?referenceTreeOpen_13\\(1, (\\d+),")));
        client.PostPage(strID, "ObjEditorRepost", "LocNames", "12061", astrGeneral);
        client.Get("spaceID=" + strID + "&control=ObjEditorRepost&page=LocNamesPopUp&in_hi_PostToSelf=12060&ndrow_12=-1");
        PortalClient.Reply names = client.PostPage(strID, "ObjEditorRepost", "LocNames", "12030",
            With(astrGeneral, "in_hi_NewName_12", "Testbüro", "in_hi_NewDesc_12", "Umbenannt <b>heute</b>", "in_hi_NewLang_12", "de"));
        // the descriptions' markup is shown as text in their text areas
        assertTrue(names.m_strHTML.contains(">Renamed &lt;b&gt;today&lt;/b&gt;</textarea>"), names.m_strHTML);
        PortalClient.Reply row = client.Get("spaceID=" + strID + "&control=ObjEditorRepost&page=LocNamesPopUp&in_hi_PostToSelf=12060&ndrow_12=0");
        assertTrue(row.m_strHTML.contains(">Umbenannt &lt;b&gt;heute&lt;/b&gt;</textarea>"), row.m_strHTML);
        PortalClient.Reply security = client.PostPage(strID, "ObjEditorRepost", "LocNames", "4", With(astrGeneral, "in_hi_GoToPage", "ObjectSecurity"));
        client.PostPage(strID, "ObjEditorRepost", "ObjectSecurity", "2", security.Find("(?s)>Everyone</a>.*?name=\"(in_se_AccessLevel_11\\d+)\""), "3");

        IPTAdminFolder stored = PortalClient.Session("administrator", "admin").GetAdminCatalog().OpenAdminFolder(nFolder, false);
        assertEquals("Editor Test Office", stored.GetName());
        assertEquals("[[de], [Testbüro]]", Arrays.deepToString(stored.GetLocalizedNames()));
        assertEquals(List.of("87=A-17", "85=Quarterly", "86=3"), Stored(stored, 87, 85, 86));
        IPTAccessList acl = ((IPTServerContext)stored).GetACL();
        for (int i = 0; i < acl.GetCount(); i++)
        {
            assertEquals((51 == acl.GetItem(i).GetObjectID()) ? 3 : 15, acl.GetItem(i).GetAccessLevel());
        }
        assertEquals(List.of("OnEditObject 20 " + nFolder, "OnBeforeStoreObject 20 " + nFolder, "OnAfterStoreObject 20 " + nFolder), CallsSince(nCalls));

        // maria may read the folder, not edit it: the editor closes before any hook runs
        PortalClient.Reply refused = PortalClient.LoggedIn("maria", "maria1").Get("space=Opener&control=Opener&clsID=20&mode=1&objID=" + nFolder);
        assertTrue(refused.m_strHTML.contains("window.close()") && !refused.m_strHTML.contains("in_tx_Name_12"), refused.m_strHTML);
        assertEquals(3, CallsSince(nCalls).size());
    }

    // A new folder's Finish opens the save pop-up; saved from its frames into the recent folder
    // Engineering (3), it is stored there under the pop-up's name, and the editor shows where.
    @Test
    void NewFolderIsSavedIntoARecentFolder()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        client.SetCookie("ptrecentfolders", "3-");
        int nCalls = RecordingObjectActions.GetCalls().size();
        String strEditor = client.Get("space=Opener&control=Opener&clsID=20&mode=0&folderID=9").SpaceID();
        PortalClient.Reply finished = client.PostPage(strEditor, "ObjEditorRepost", "LocNames", "2", "in_tx_Name_12", "Editor Test New", "in_ta_Description_12", "");
        PortalClient.Reply[] recent = new PortalClient.Reply[1];
        PortalClient.Reply tree = OpenSavePopUp(client, finished, recent);
        assertEquals(List.of("3"), All(recent[0], "name=\"in_ra_Folders\" value=\"(\\d+)\""), recent[0].m_strHTML);

        String strPopUp = recent[0].SpaceID();
        client.PostPage(strPopUp, "SaveObjectPopUpRepost", "SaveObjectPopUpBottomFrame", "403", "in_tx_Name", "Editor Test Saved", "in_tx_Description", "From the pop-up");
        client.PostPage(strPopUp, "SaveObjectPopUpRepost", "SaveObjectRecentFolders", "406", "in_ra_Folders", "3");
        // the tree's form, its folder unchecked when the recent folder was picked
        PortalClient.Reply saved = client.PostPage(strPopUp, "SaveObjectPopUpRepost", "TreeWithSearch", "400",
            "in_hi_TreeDisplayedIDs", tree.Find("name=\"in_hi_TreeDisplayedIDs\" value=\"([^\"]*)\""));
        assertTrue(saved.m_strHTML.contains("parent.parent.location = ") && saved.m_strHTML.contains("page=ObjDependencies"), saved.m_strHTML);

        List<String> calls = CallsSince(nCalls);
        int nFolder = Integer.parseInt(calls.get(calls.size() - 1).replace("OnAfterStoreObject 20 ", ""));
        IPTAdminFolder stored = PortalClient.Session("administrator", "admin").GetAdminCatalog().OpenAdminFolder(nFolder, false);
        assertEquals("Editor Test Saved|From the pop-up|3", stored.GetName() + "|" + stored.GetDescription() + "|" + stored.GetParentFolderID());
        assertTrue(client.Get("spaceID=" + strEditor + "&page=ObjDependencies").m_strHTML.contains("Portal Resources/Content/Engineering"));
    }

    // The properties browser opens a folder read-only for a user who may read it, and lists
    // its properties under one title.
    @Test
    void PropertiesBrowserListsAFolderReadOnly()
    {
        int nFolder = MakeFolder(9, 0, "Editor Test Browsed");
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        PortalClient.Reply page = client.Get("space=Opener&control=Opener&clsID=20&mode=3&objID=" + nFolder);
        assertEquals(1, All(page, "(class=\"ban-header\")").size(), page.m_strHTML);
        assertTrue(page.m_strHTML.contains("&nbsp;Editor Test Browsed (made by the test)<") && !page.m_strHTML.contains("in_bu_Finish"), page.m_strHTML);
        // closed without script (the 508 submit button): the window closes
        assertTrue(client.PostPage(page.SpaceID(), "ObjEditorRepost", "ObjPropBrowse", "-1", "in_su_508PostToSelf_3", "x").m_strHTML.contains("window.close()"));
    }

    // The global-object editor opens global object 53 (right 31) and stores its approval for
    // migration (class 0); a user without the right is refused.
    @Test
    void GlobalObjectEditorStoresTheApproval()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        PortalClient.Reply page = client.Get("space=GlobalObjectEditor&control=EditorStart&editorType=2&globalObjectID=53");
        assertTrue(page.m_strHTML.contains("name=\"in_cb_Migration\""), page.m_strHTML);
        client.PostPage(page.SpaceID(), "EditorRepost", "MigrationHistoryPlugin", "2", "in_cb_Migration", "on");
        assertEquals(2, ((IPTMigrationManager)PortalClient.Session("administrator", "admin").OpenGlobalObject(56, false)).QueryMigrationStatus(0, 53));

        PortalClient.Reply refused = PortalClient.LoggedIn("maria", "maria1").Get("space=GlobalObjectEditor&control=EditorStart&editorType=2&globalObjectID=53");
        assertTrue(refused.m_strHTML.contains("window.close()") && !refused.m_strHTML.contains("in_cb_Migration"), refused.m_strHTML);
    }

    // Create mode: the create hook gets (class, object); the security page of a community folder
    // inside another names the outer one; a failed general page stops the finish; a finish from
    // the security page shows the page that opens the pop-up.
    @Test
    void CreateModeStartAndFinish()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        int nInner = MakeFolder(8, 1, "Editor Test Team");
        int nCalls = RecordingObjectActions.GetCalls().size();
        String strID = client.Get("space=Opener&control=Opener&clsID=20&mode=0&folderID=" + nInner).SpaceID();
        assertEquals(List.of("OnCreateObject 20 -1"), CallsSince(nCalls));
        String[] astrGeneral = {"in_tx_Name_12", "Editor Test Unsaved", "in_ta_Description_12", ""};
        PortalClient.Reply security = client.PostPage(strID, "ObjEditorRepost", "LocNames", "4", With(astrGeneral, "in_hi_GoToPage", "ObjectSecurity"));
        assertEquals(List.of("8"), All(security, "CommunityID=(\\d+)").stream().distinct().toList());

        // no description posted: the general page fails, so no pop-up opens
        PortalClient.Reply failed = client.PostPage(strID, "ObjEditorRepost", "LocNames", "2", "in_tx_Name_12", "Editor Test Unsaved");
        assertFalse(failed.m_strHTML.contains("'SaveObject'"), failed.m_strHTML);
        client.PostPage(strID, "ObjEditorRepost", "LocNames", "4", With(astrGeneral, "in_hi_GoToPage", "ObjectSecurity"));
        PortalClient.Reply finished = client.PostPage(strID, "ObjEditorRepost", "ObjectSecurity", "2");
        assertTrue(finished.m_strHTML.contains("'SaveObject'") && finished.m_strHTML.contains("name=\"in_hi_page\" value=\"LocNames\""), finished.m_strHTML);
    }

    // The save pop-up: each recent folder is offered once; the approval checked stays checked when
    // the name frame is shown again; its Cancel gives the editor's security page its header and
    // left menu back.
    @Test
    void SavePopUpRecentFoldersApprovalAndCancel()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        client.SetCookie("ptrecentfolders", "3-3-10-");
        String strEditor = client.Get("space=Opener&control=Opener&clsID=20&mode=0&folderID=9").SpaceID();
        String[] astrGeneral = {"in_tx_Name_12", "Editor Test Cancelled", "in_ta_Description_12", ""};
        PortalClient.Reply[] recent = new PortalClient.Reply[1];
        OpenSavePopUp(client, client.PostPage(strEditor, "ObjEditorRepost", "LocNames", "2", astrGeneral), recent);
        assertEquals(List.of("3", "10"), All(recent[0], "name=\"in_ra_Folders\" value=\"(\\d+)\""));

        PortalClient.Reply names = client.PostPage(recent[0].SpaceID(), "SaveObjectPopUpRepost", "SaveObjectPopUpBottomFrame", "403",
            "in_tx_Name", "Editor Test Cancelled", "in_tx_Description", "", "in_cb_Migration", "on");
        assertTrue(names.m_strHTML.contains("name=\"in_cb_Migration\" class=\"form-checkbox-text\" checked=\"checked\""), names.m_strHTML);
        assertTrue(names.m_strHTML.contains("onclick=\"parent.window.opener.postToSelf('5'); parent.window.close();"), names.m_strHTML);

        // while the pop-up is open its security tab shows the page bare; Cancel tells the editor (5)
        PortalClient.Reply security = client.PostPage(strEditor, "ObjEditorRepost", "LocNames", "4", With(astrGeneral, "in_hi_GoToPage", "ObjectSecurity"));
        assertFalse(security.m_strHTML.contains("GoToEditorPage('LocNames')"));
        client.PostPage(strEditor, "ObjEditorRepost", "ObjectSecurity", "5");
        security = client.Get("spaceID=" + strEditor + "&page=ObjectSecurity");
        assertTrue(security.m_strHTML.contains("GoToEditorPage('LocNames')") && security.m_strHTML.contains("in_bu_Finish"), security.m_strHTML);
    }

    // List actions reach the lists an editor set up: the keywords list links its columns' sorts
    // and sorts; the properties browser, which sets up only its properties, ignores the general
    // page's and security's codes.
    @Test
    void ListActionsReachOnlyTheListsSetUp()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        PortalClient.Reply page = client.Get("space=Opener&control=Opener&clsID=20&mode=1&objID=9");
        assertTrue(page.m_strHTML.contains("onclick=\"SortBy_71('2'); return false;\">[ptmsgs_portalinfrastructure:508:en]"), page.m_strHTML);
        assertTrue(page.m_strHTML.indexOf(">&nbsp;page layouts<") < page.m_strHTML.indexOf(">&nbsp;community starters<"), page.m_strHTML);
        // a keyword's link leads through the opener to its best bet, folder 9
        assertTrue(client.Follow(page, "window.open\\('([^']*tbb=page\\+layouts)'").m_listRedirects.get(0).endsWith("&control=ObjMgrSettings&objectID=9&classID=20&FolderID=9"));
        page = client.PostPage(page.SpaceID(), "ObjEditorRepost", "LocNames", "71034", With(TEMPLATES, "in_hi_ColumnID_71", "1"));
        assertTrue(page.m_strHTML.indexOf(">&nbsp;community starters<") < page.m_strHTML.indexOf(">&nbsp;page layouts<"), page.m_strHTML);

        String strBrowser = client.Get("space=Opener&control=Opener&clsID=20&mode=3&objID=9").SpaceID();
        for (String strAction : new String[] {"30", "61"})
        {
            page = client.PostPage(strBrowser, "ObjEditorRepost", "ObjPropBrowse", strAction);
            assertEquals(200, page.m_nStatus, page.m_strHTML);
            assertTrue(page.m_strHTML.contains("class=\"ban-header\""), page.m_strHTML);
        }
    }
}
