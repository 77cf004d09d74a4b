/*
 * Builds opener URLs through the static PTOpenerLinks helpers against a request space for maria.
 * Each URL is then sent by a client that doesn't follow redirects, and the Location header shows
 * where the opener routes it. View links (mode 2) come back as friendly paths; other modes come
 * back as Opener queries that carry the building space's name and ID. The second test checks the
 * generated script text instead.
 */
package com.lansadex.portaluiinfrastructure.opener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tags.TagTestSupport;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

// The opener links and script a page embeds, for maria (user 3); a link leads where the opener
// sends it.
class PTOpenerLinksTest
{
    @AfterEach
    void EndRequest()
    {
        PortalClient.EndRequest();
    }

    @Test
    void linksOpenTheirObjects()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        client.m_bFollowRedirects = false;
        AActivitySpace space = TagTestSupport.RequestSpace("maria", "maria1");
        String strBase = PortalClient.BASE_URL;

        // view (mode 2) is a friendly link; a link to the users' community (2) or one of its pages
        // is the current user's
        String strFolder = PTOpenerLinks.GetOpenerURLOpenObjID(17, 2, "Policies", 2, space);
        assertEquals(strBase + "/kd/policies/2", strFolder);
        assertTrue(client.Send("GET", strFolder, null).m_strLocation.endsWith("control=OpenSubFolder&DirMode=1&subfolderID=2"));
        // Community 2 (class 512) and its page 20 (class 514) are turned into maria's user path
        // for user 3, not the community's own path. The page name is URL-encoded.
        assertEquals(strBase + "/user/maria_lopez/3", PTOpenerLinks.GetOpenerURLOpenObjID(512, 2, 2, space));
        assertEquals(strBase + "/user/maria_lopez/3/%C3%BCber_mich/20", PTOpenerLinks.GetOpenerURLOpenObjID(514, 20, 2, space));

        // other modes go through the opener's arguments
        String strEdit = PTOpenerLinks.GetOpenerURLOpenObjID(17, 2, 1, space);
        // parentid is read from space.GetSpaceID(), so the assertion doesn't depend on the ID's
        // value.
        assertEquals(strBase + "?space=Opener&control=Opener&mode=1&open=17&objID=2&parentname=TagPage&parentid=" + space.GetSpaceID(), strEdit);
        assertTrue(client.Send("GET", strEdit, null).m_strLocation.contains("?space=FolderEditor&"));
        String strCreate = PTOpenerLinks.GetOpenerURLCreateExt(47, 2, "Remote", -1, -1, space);
        // The URL itself is passed as the failure message, so a wrong route shows what was sent.
        assertTrue(client.Send("GET", strCreate, null).m_strLocation.contains("?space=RemoteWebServiceEditor&"), strCreate);
        // Opening the web service by its UUID in mode 1 reaches the same editor as the create
        // link.
        String strUUID = PTOpenerLinks.GetOpenerURLOpenUUID("{5A1C2B7E-0003-4C3A-9D11-0000000000C1}", 1, space);
        assertTrue(client.Send("GET", strUUID, null).m_strLocation.contains("?space=RemoteWebServiceEditor&"), strUUID);
    }

    @Test
    void openerScriptNamesUserAndBase()
    {
        AActivitySpace space = TagTestSupport.RequestSpace("maria", "maria1");
        String strScript = PTOpenerService.getInstance().GetOpenerJavascript(space).ToString();
        // The base URL and user ID 3 appear as quoted string literals in the function bodies, with
        // the newline and tab layout matched exactly.
        assertTrue(strScript.contains("function OpenerAS_GetApplicationBaseURL()\n{\n\treturn \"http://localhost:8080/portal/server.pt?\";"), strScript);
        assertTrue(strScript.contains("function OpenerAS_GetCurrentUserID()\n{\n\treturn \"3\";"), strScript);
        assertTrue(strScript.contains("src=\"/imageserver/js/ptcommonopener.js\""), strScript);
        // The opener expression is assigned to the location of a new, empty window named w at 800
        // by 600. The width and height strings appear unquoted in the script.
        assertEquals("var currentWin = PTCommonOpener.openInNewWindow('', 'w', 800, 600, true);currentWin.location="
            + "PTCommonOpener.getOpenerURLOpenObjID(18, 2, '', 2)",
            PTOpenerLinks.GetJSOpenInNewWindow(PTOpenerLinks.GetOpenerJSURLOpenObjID(18, 2, "", 2), "w", "800", "600", true));
    }
}
