/*
 * Drives the TagLib space as logged-in users. The administrator's editor start page lists the host
 * library with its version. Posting action 50 with a checked row, and action 51 with none, each
 * reload the library, which the test detects by comparing the first host tag object before and
 * after. Another user's page doesn't list the library.
 */
package com.lansadex.portaluiinfrastructure.tags.manager.taglibmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tags.manager.TagLibManager;

// The tag library manager (space TagLib) as an administrator and as another user.
class TagLibTest
{
    private static Object HostTag()
    {
        // The identity of this element, compared before and after a post, is what shows a reload
        // took place.
        return TagLibManager.getInstance().GetLibraryTags("host", 1.0).GetElement(0);
    }

    @Test
    void administratorListsAndReloadsTheLibraries()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        PortalClient.Reply page = client.Get("space=TagLib&control=EditorStart");
        assertEquals(200, page.m_nStatus);
        // (?s) lets .* run across line breaks in the page.
        assertTrue(page.m_strHTML.matches("(?s).*&nbsp;Portal Host Tags</td><td[^>]*>1.0</td>.*"), page.m_strHTML);
        // Reload warns when nothing is checked; Reload All posts 51
        assertTrue(page.m_strHTML.contains("()){postToSelf('50');}else{alert('[ptmsgs_portalcommonmsgs:775:en]');}"), page.m_strHTML);
        assertTrue(page.m_strHTML.contains("postToSelf('51')"), page.m_strHTML);
        String strSpaceID = page.SpaceID();
        // The check box value of the first row, posted back as the checked row for action 50.
        String strRow = page.Find("name=\"in_cb_Item_1\" value=\"(\\d+)\"");

        Object tag = HostTag();
        PortalClient.Reply reloaded = client.PostPage(strSpaceID, "TagLib", "TagLib", "50", "in_cb_Item_1", strRow);
        assertTrue(reloaded.m_strHTML.contains("&nbsp;Portal Host Tags</td>"), reloaded.m_strHTML);
        assertFalse(reloaded.m_strHTML.contains("ptmsgs_portalcommonmsgs:782"), reloaded.m_strHTML);
        assertNotSame(tag, HostTag());

        tag = HostTag();
        PortalClient.Reply all = client.PostPage(strSpaceID, "TagLib", "TagLib", "51");
        assertTrue(all.m_strHTML.contains("&nbsp;Portal Host Tags</td>"), all.m_strHTML);
        assertFalse(all.m_strHTML.contains("ptmsgs_portalcommonmsgs:783"), all.m_strHTML);
        assertNotSame(tag, HostTag());
    }

    @Test
    void otherUsersAreRefused()
    {
        // maria is not the administrator, so the editor page has no library list.
        PortalClient.Reply page = PortalClient.LoggedIn("maria", "maria1").Get("space=TagLib&control=EditorStart");
        assertFalse(page.m_strHTML.contains("Portal Host Tags"), page.m_strHTML);
    }
}
