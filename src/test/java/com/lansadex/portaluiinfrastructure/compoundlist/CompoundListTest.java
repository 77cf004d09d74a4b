package com.lansadex.portaluiinfrastructure.compoundlist;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.lansadex.xpshared.htmlconstructs.PTImageType;

class CompoundListTest
{
    // Entries no page adds (the community page's tabs walk a list of community pages, in
    // CommunityPageTest): labels and links of several kinds, a nested list appended, walked with the
    // iterator; the labels come encoded and cut to 20 characters (the full label kept), the image
    // goes to the entry added last; a preview page carries preview=y.
    @Test
    void LinksAndANestedListAreIterated()
    {
        ASCompoundList inner = new ASCompoundList();
        inner.AddDocumentURL("Travel Policy", 1, "How to <travel>");
        inner.AddUserProfileURL("Maria Lopez", 3);

        ASCompoundList list = new ASCompoundList();
        list.AddLabel("Tom & Maria's shared workspace");
        list.AddFullURL("Search", "http://localhost/search");
        list.SetImageForLastAddedURL(PTImageType.ICON_URL, "web <link>");
        list.AddCompoundList(inner);
        list.AddCommPageURL("Home", 1, -5);
        list.SetImageForLastAddedURL("/imageserver/" + PTImageType.ICON_COMMUNITY.GetFileName(), "community");

        List<String> listSeen = new ArrayList<String>();
        list.GetIterator();
        while (list.Next())
        {
            ListEntry entry = list.GetEntry();
            listSeen.add(entry.GetType() + ":" + entry.GetLabel() + ":" + entry.GetPageID());
        }
        assertEquals(List.of("100:Tom &amp; Maria&#39;s shared...:0", "101:Search:0", "108:Travel Policy:1", "109:Maria Lopez:3", "102:Home:0"), listSeen);
        assertEquals(5, list.GetTotalCount());
        assertFalse(list.Next());

        assertEquals(PTImageType.ICON_URL, list.GetEntryAtIndex(1).GetImage());
        assertEquals("web &lt;link&gt;", list.GetEntryAtIndex(1).GetImageAltTextEncoded());
        assertEquals("How to &lt;travel&gt;", list.GetEntryAtIndex(2).GetDescription());
        assertEquals(PTImageType.ICON_COMMUNITY, list.GetEntryAtIndex(4).GetImage());
        assertEquals("Tom &amp; Maria&#39;s shared workspace", list.GetEntryAtIndex(0).GetOrigLabel());

        list.AddCommPreviewPageURL("Preview of the engineering home page", 3, 3, null);
        assertArrayEquals(new String[] {"preview"}, list.GetEntryAtIndex(5).GetParamNames());
        assertArrayEquals(new String[] {"y"}, list.GetEntryAtIndex(5).GetParamValues());
    }
}
