package com.lansadex.portaluiinfrastructure.resultwrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.portalhost.PortalClient;
import com.lansadex.server.IPTSession;

class QueryWrapperTest
{
    private static List<Object> Names(IASQueryResult result)
    {
        List<Object> list = new ArrayList<Object>();
        XPArrayList names = ASQueryResultWrapper.ConvertToArrayList(result, 16);
        for (int i = 0; i < names.GetSize(); i++)
        {
            list.add(names.GetElement(i));
        }
        return list;
    }

    // A query of administrative folders capped at three rows is incomplete; sorting it the other
    // way asks the server again, so the rows come from the other end of the whole list. A single
    // object is queried by its ID.
    @Test
    void TruncatedQuerySortsByQueryingAgain()
    {
        IPTSession session = PortalClient.Session("administrator", "admin");
        ASQueryResultWrapper all = new ASQueryResultWrapper(session.GetObjectManagers(20).Query(1 | 16, -1, new int[][] {{16, 1}}, 0, -1, null));
        List<Object> listAll = Names(all);
        assertTrue(all.IsComplete() && listAll.size() > 6, listAll.toString());

        PTObjectManagerQueryWrapper wrapper = new PTObjectManagerQueryWrapper(session.GetObjectManagers(20));
        wrapper.SetMaxRows(3);
        wrapper.SimpleQuery();
        assertFalse(wrapper.IsComplete());
        assertEquals(listAll.subList(0, 3), Names(wrapper));
        wrapper.Sort(new int[][] {{16, 0}});
        List<Object> listLast = new ArrayList<Object>(listAll.subList(listAll.size() - 3, listAll.size()));
        Collections.reverse(listLast);
        assertEquals(listLast, Names(wrapper));
        // the page asked for, not the first, after sorting again
        wrapper.Query(1 | 16, -1, new int[][] {{16, 1}}, 3, null);
        wrapper.Sort(new int[][] {{16, 1}});
        assertEquals(listAll.subList(3, 6), Names(wrapper));

        wrapper.QuerySingleObject(3);
        assertEquals(List.of("Engineering"), Names(wrapper));
        assertEquals(Integer.valueOf(3), wrapper.GetFields(0, 1));
    }

    // The documents of a folder, approved ones only or all; a complete result sorts in memory.
    @Test
    void FolderDocumentsWithAndWithoutUnapproved()
    {
        IPTSession session = PortalClient.Session("administrator", "admin");
        PTSortedDocumentsQueryWrapper wrapper = new PTSortedDocumentsQueryWrapper(session.GetCatalog().OpenFolder(3, false));
        wrapper.QueryCards(1 | 16, false, null, null);
        assertEquals(List.of("Build Guide", "Employee Handbook"), Names(wrapper));
        wrapper.QueryCards(1 | 16, true, null, null);
        assertTrue(wrapper.IsComplete());
        wrapper.Sort(new int[][] {{16, 0}});
        assertEquals(List.of("Release Checklist", "Employee Handbook", "Build Guide"), Names(wrapper));
    }

    // Rows come only from the queries; a limit must be positive; a wrapper needs a result.
    @Test
    void RejectedArguments()
    {
        IPTSession session = PortalClient.Session("administrator", "admin");
        PTObjectManagerQueryWrapper wrapper = new PTObjectManagerQueryWrapper(session.GetObjectManagers(20));
        assertThrows(XPException.class, () -> wrapper.Initialize(new int[] {1}, null, null, false));
        assertThrows(XPException.class, () -> wrapper.SetMaxRows(0));
        assertEquals(APTQueryWrapper.PTTQRW_DEFAULT_MAX_ROWS, wrapper.MaxRows());
        assertThrows(XPException.class, () -> new ASQueryResultWrapper(null));
    }
}
