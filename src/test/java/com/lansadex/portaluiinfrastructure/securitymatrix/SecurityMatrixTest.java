package com.lansadex.portaluiinfrastructure.securitymatrix;

import static com.lansadex.portaluiinfrastructure.securitymatrix.MatrixPages.CLOSED;
import static com.lansadex.portaluiinfrastructure.securitymatrix.MatrixPages.Jobs;
import static com.lansadex.portaluiinfrastructure.securitymatrix.MatrixPages.Level;
import static com.lansadex.portaluiinfrastructure.securitymatrix.MatrixPages.Post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tree.TreePages;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;

// The sample data (examples/portal-data.txt): document folders 90 > 91, document 90,
// administrative folder 90 > 91 with portlet 91 in 90 and portlet 90 in 91, groups 90 and 91.
class SecurityMatrixTest
{
    // Two levels changed and a group added through the group tree are stored on each object.
    @Test
    void StoresChangedLevelsAndTheAddedGroupOnEveryObject()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        PortalClient.Reply matrix = client.Get("space=SecurityMatrixEditor&control=EditorStart&objectAndClassIDs=17,90,17,91,18,90");
        List<String> auditors = MatrixPages.Fields(matrix, "Auditors");
        List<String> everyone = MatrixPages.Fields(matrix, "Everyone");

        String strTreeID = TreePages.Start(client, matrix.Find("window\\.open\\('[^?']*\\?([^']*control=StartTree[^']*)'"));
        PortalClient.Reply tree = TreePages.Tree(client, strTreeID);
        Post(client, tree, "in_hi_PostToSelf", "2", "+in_cb_SelectedItems", TreePages.Node(tree, "Field Staff"));
        PortalClient.Reply added = Post(client, matrix, "in_hi_PostToSelf", "11030", "in_hi_TreeSpaceID_11", strTreeID,
            auditors.get(0), "7", everyone.get(2), "1");
        assertTrue(added.m_strHTML.contains(">Field Staff<"), added.m_strHTML);
        assertTrue(Post(client, added, "in_hi_PostToSelf", "2").m_strHTML.contains(CLOSED));

        IPTSession session = PortalClient.Session("administrator", "admin");
        Object folder = session.GetCatalog().OpenFolder(90, false);
        Object subfolder = session.GetCatalog().OpenFolder(91, false);
        Object document = session.GetCatalog().OpenCard(90, false);
        assertEquals(7, Level(folder, 90));
        assertEquals(3, Level(subfolder, 90));
        assertEquals(1, Level(document, 51));
        assertEquals("3 3 3", Level(folder, 91) + " " + Level(subfolder, 91) + " " + Level(document, 91));
    }

    // Finish on a changed administrative folder asks how to apply it; 21 gives a changed
    // set of admins to the objects kept in the folder, 22 gives the access list to every folder and
    // object below; each runs Finish and one job once.
    // Without a change of admins, 21 stores and closes.
    @Test
    void AdminFolderIsAppliedToThisFolderOrRecursively()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        IPTSession session = PortalClient.Session("administrator", "admin");
        int nJobs = Jobs(session);
        String strBelow = Below(session);

        PortalClient.Reply results = Apply(client, "15", "21");
        PortalClient.Reply popup = client.Get(MatrixPages.PopUp(results, "ABOPopupResultsDP"));
        assertTrue(popup.m_strHTML.contains("Propagate security of Regional Offices"), popup.m_strHTML);
        assertEquals(nJobs + 1, Jobs(session));
        assertEquals(15, Level(session.GetObjectManagers(43).Open(91, false), 90));
        assertEquals(strBelow, Below(session));
        assertTrue(Post(client, results, "in_hi_PostToSelf", "3").m_strHTML.contains(CLOSED));

        Apply(client, "7", "22");
        assertEquals(nJobs + 2, Jobs(session));
        assertEquals("7 7", Below(session));

        assertTrue(Apply(client, "3", "21").m_strHTML.contains(CLOSED));
        assertEquals(nJobs + 2, Jobs(session));
        assertEquals(3, Level(session.GetAdminCatalog().OpenAdminFolder(90, false), 90));
        assertEquals(7, Level(session.GetObjectManagers(43).Open(91, false), 90));
    }

    // The levels of Auditors on administrative folder 91 and its portlet 90.
    private static String Below(IPTSession session)
    {
        return Level(session.GetAdminCatalog().OpenAdminFolder(91, false), 90) + " " + Level(session.GetObjectManagers(43).Open(90, false), 90);
    }

    // Sets the level of Auditors on administrative folder 90, finishes, and answers the select pop-up
    // with the action; the page then shown.
    private static PortalClient.Reply Apply(PortalClient client, String strLevel, String strAction)
    {
        PortalClient.Reply matrix = client.Get("space=SecurityMatrixEditor&control=EditorStart&objectAndClassIDs=20,90");
        PortalClient.Reply blank = Post(client, matrix, "in_hi_PostToSelf", "2", MatrixPages.Fields(matrix, "Auditors").get(0), strLevel);
        assertTrue(client.Get(MatrixPages.PopUp(blank, "ABOPopupSelectDP")).m_strHTML.contains("opener.postToSelf(" + strAction + ")"));
        return Post(client, blank, "in_hi_PostToSelf", strAction);
    }

    // Error paths: a user without admin access to an object is refused; Reset shows the stored
    // levels again; Cancel stores nothing.
    @Test
    void RefusedResetOrCancelledMatrixStoresNothing()
    {
        assertTrue(PortalClient.LoggedIn("maria", "maria1").Get("space=SecurityMatrixEditor&control=EditorStart&objectAndClassIDs=17,90")
            .m_strHTML.contains(CLOSED));

        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        IPTSession session = PortalClient.Session("administrator", "admin");
        int nStored = Level(session.GetCatalog().OpenFolder(91, false), 90);
        PortalClient.Reply matrix = client.Get("space=SecurityMatrixEditor&control=EditorStart&objectAndClassIDs=17,91");
        String strSelect = MatrixPages.Fields(matrix, "Auditors").get(0);
        PortalClient.Reply reset = Post(client, matrix, "in_hi_PostToSelf", "11040", strSelect, "15");
        assertTrue(reset.m_strHTML.matches("(?s).*name=\"" + strSelect + "\".*?<option value=\"" + nStored + "\" selected.*"));
        assertTrue(Post(client, reset, "in_hi_PostToSelf", "3", strSelect, "15").m_strHTML.contains(CLOSED));
        assertEquals(nStored, Level(session.GetCatalog().OpenFolder(91, false), 90));
    }

    // Finish on an object another session has locked stores nothing there, and the next page tells
    // the user so.
    @Test
    void LockedObjectIsNotStoredAndTheNextPageSaysSo()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        IPTSession other = PortalClient.Session("administrator", "admin");
        IPTServerContext folder = (IPTServerContext)other.GetCatalog().OpenFolder(91, false);
        int nStored = Level(folder, 90);
        folder.LockObject();
        try
        {
            PortalClient.Reply matrix = client.Get("space=SecurityMatrixEditor&control=EditorStart&objectAndClassIDs=17,91");
            assertTrue(Post(client, matrix, "in_hi_PostToSelf", "2", MatrixPages.Fields(matrix, "Auditors").get(0), "15").m_strHTML.contains(CLOSED));
        }
        finally
        {
            folder.UnlockObject();
        }
        assertEquals(nStored, Level(other.GetCatalog().OpenFolder(91, false), 90));
        PortalClient.Reply next = client.Get("space=SecurityMatrixEditor&control=EditorStart&objectAndClassIDs=17,91");
        assertTrue(next.m_strHTML.contains("<span class=\"alert-error-text\">[ptmsgs_portalinfrastructure:158:en]</span>"), next.m_strHTML);
    }
}
