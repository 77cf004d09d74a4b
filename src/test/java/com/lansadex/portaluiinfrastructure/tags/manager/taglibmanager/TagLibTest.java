package com.lansadex.portaluiinfrastructure.tags.manager.taglibmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tags.manager.TagLibManager;

// E7: the tag library manager (space TagLib) as an administrator and as another user.
class TagLibTest
{
    private static Object HostTag()
    {
        return TagLibManager.getInstance().GetLibraryTags("host", 1.0).GetElement(0);
    }

    private static PortalClient.Reply Post(PortalClient client, String strSpaceID, String strAction, String... astrMore)
    {
        String[] astrForm = { "in_hi_space", "TagLib", "in_hi_spaceID", strSpaceID, "in_hi_control", "TagLib", "in_hi_page", "TagLib",
            "in_hi_PostToSelf", strAction };
        String[] astrAll = java.util.Arrays.copyOf(astrForm, astrForm.length + astrMore.length);
        System.arraycopy(astrMore, 0, astrAll, astrForm.length, astrMore.length);
        return client.Post("", astrAll);
    }

    @Test
    void administratorListsAndReloadsTheLibraries()
    {
        PortalClient client = new PortalClient();
        client.LogIn("administrator", "admin");
        PortalClient.Reply page = client.Get("space=TagLib&control=EditorStart");
        assertEquals(200, page.m_nStatus);
        assertTrue(page.m_strHTML.matches("(?s).*&nbsp;Portal Host Tags</td><td[^>]*>1.0</td>.*"), page.m_strHTML);
        // Reload warns when nothing is checked; Reload All posts 51
        assertTrue(page.m_strHTML.contains("()){postToSelf('50');}else{alert('[ptmsgs_portalcommonmsgs:775:en]');}"), page.m_strHTML);
        assertTrue(page.m_strHTML.contains("postToSelf('51')"), page.m_strHTML);
        String strSpaceID = page.Find("name=\"in_hi_spaceID\" value=\"(\\d+)\"");
        String strRow = page.Find("name=\"in_cb_Item_1\" value=\"(\\d+)\"");

        Object tag = HostTag();
        PortalClient.Reply reloaded = Post(client, strSpaceID, "50", "in_cb_Item_1", strRow);
        assertTrue(reloaded.m_strHTML.contains("&nbsp;Portal Host Tags</td>"), reloaded.m_strHTML);
        assertFalse(reloaded.m_strHTML.contains("ptmsgs_portalcommonmsgs:782"), reloaded.m_strHTML);
        assertNotSame(tag, HostTag());

        tag = HostTag();
        PortalClient.Reply all = Post(client, strSpaceID, "51");
        assertTrue(all.m_strHTML.contains("&nbsp;Portal Host Tags</td>"), all.m_strHTML);
        assertFalse(all.m_strHTML.contains("ptmsgs_portalcommonmsgs:783"), all.m_strHTML);
        assertNotSame(tag, HostTag());
    }

    @Test
    void otherUsersAreRefused()
    {
        PortalClient client = new PortalClient();
        client.LogIn("maria", "maria1");
        PortalClient.Reply page = client.Get("space=TagLib&control=EditorStart");
        assertFalse(page.m_strHTML.contains("Portal Host Tags"), page.m_strHTML);
    }
}
