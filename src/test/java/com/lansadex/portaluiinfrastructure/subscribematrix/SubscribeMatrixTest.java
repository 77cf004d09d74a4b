/*
 * Drives the subscribe matrix editor through PortalClient as a logged-in administrator, posting
 * forms with MatrixPages. It then reads the stored community members through a server session to
 * see which groups were subscribed. The second test first writes a copied community record with a
 * six-digit ID into the in-memory store, so the editor can open it.
 */
package com.lansadex.portaluiinfrastructure.subscribematrix;

import static com.lansadex.portaluiinfrastructure.securitymatrix.MatrixPages.CLOSED;
import static com.lansadex.portaluiinfrastructure.securitymatrix.MatrixPages.Post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.securitymatrix.MatrixPages;
import com.lansadex.server.IPTCommunity;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.server.impl.memory.PTMemoryRecord;
import com.lansadex.server.impl.memory.PTMemorySession;

// The sample data (examples/portal-data.txt): community 90 in community folder 92, where
// groups 90 (Auditors) and 91 (Field Staff) have access; portlets 92 (alignment 2) and 93 (3).
class SubscribeMatrixTest
{
    // Boxes checked before a repost stay checked; the box cleared afterwards is not
    // subscribed, the other group is.
    @Test
    void SubscribesTheCheckedGroupNotTheClearedOne()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        // The IDs come in class and object pairs: the community folder 92 and portlets 92 and 93.
        PortalClient.Reply matrix = client.Get("space=SubscribeMatrixEditor&control=EditorStart&objectAndClassIDs=20,92,43,92,43,93");
        // a column for the community and for the portlet of alignment 2, none for alignment 3
        assertTrue(matrix.m_strHTML.contains("Field Office") && matrix.m_strHTML.contains("Field Notices"), matrix.m_strHTML);
        assertEquals(2, MatrixPages.Fields(matrix, "Auditors").size());

        // Reposts with the first box of both groups set to 1; the page that comes back must keep
        // both boxes checked.
        PortalClient.Reply sorted = Post(client, matrix, "in_hi_PostToSelf", "11035",
            MatrixPages.Fields(matrix, "Auditors").get(0), "1", MatrixPages.Fields(matrix, "Field Staff").get(0), "1");
        // Splitting on the marker yields one part more than its number of occurrences.
        assertEquals(2, sorted.m_strHTML.split("checked=\"checked\"").length - 1);
        // The null value drops Field Staff's box from the post, which clears it before Finish.
        PortalClient.Reply blank = Post(client, sorted, "in_hi_PostToSelf", "2", MatrixPages.Fields(sorted, "Field Staff").get(0), null);
        PortalClient.Reply popup = client.Get(MatrixPages.PopUp(blank, "ABOSubPopupResultsDP"));
        assertTrue(popup.m_strHTML.contains("Bulk subscription"), popup.m_strHTML);
        assertTrue(Post(client, blank, "in_hi_PostToSelf", "3").m_strHTML.contains(CLOSED));

        IPTQueryResult members = ((IPTCommunity)PortalClient.Session("administrator", "admin").GetCommunities().Open(90, false)).QueryMembers(2);
        List<Integer> listGroups = new ArrayList<Integer>();
        for (int i = 0; i < members.RowCount(); i++)
        {
            // Column 1 of each member row holds the group ID.
            listGroups.add(members.ItemAsInt(i, 1));
        }
        assertEquals(List.of(90), listGroups);
    }

    // A community whose ID has six digits gets its column, and the group checked there is subscribed.
    @Test
    void SubscribesToACommunityWithASixDigitID()
    {
        IPTSession session = PortalClient.Session("administrator", "admin");
        // The copy keeps the rest of community 90's record; the UUID is cleared and the members
        // are emptied so the new community starts with none.
        PTMemoryRecord record = ((PTMemorySession)session).GetStore().GetRecord(512, 90).Copy();
        record.m_nObjectID = 123456;
        record.m_strUUID = null;
        record.m_strName = "Harbor Office";
        record.m_mapMembers.clear();
        ((PTMemorySession)session).GetStore().PutRecord(record);

        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        PortalClient.Reply matrix = client.Get("space=SubscribeMatrixEditor&control=EditorStart&objectAndClassIDs=512,123456");
        assertTrue(matrix.m_strHTML.contains("Harbor Office"), matrix.m_strHTML);
        PortalClient.Reply blank = Post(client, matrix, "in_hi_PostToSelf", "2", MatrixPages.Fields(matrix, "Auditors").get(0), "1");
        assertTrue(Post(client, blank, "in_hi_PostToSelf", "3").m_strHTML.contains(CLOSED));

        IPTQueryResult members = ((IPTCommunity)session.GetCommunities().Open(123456, false)).QueryMembers(2);
        // Exactly one member row, and it is group 90.
        assertEquals("1 90", members.RowCount() + " " + members.ItemAsInt(0, 1));
    }
}
