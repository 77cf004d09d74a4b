package com.lansadex.portalhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// The host's intrinsic portlet NotesPortlet (portlet 20 on the Intranet pages) and its preferences
// editor, on the host's CommunityPage space; the title bar, tips and error display of that page.
class IntrinsicPortletTest
{
    private static final String COMMUNITY_PAGE = "space=CommunityPage&control=SetCommunity&CommunityID=1&PageID=0";

    // The portlet shows its form on the page the log-in lands on, its control takes posts, and
    // its preferences editor sets a personal and a community preference, closes, then removes one.
    @Test
    void PortletTakesPostsAndItsEditorSetsPreferences()
    {
        PortalClient client = new PortalClient();
        PortalClient.Reply page = client.Send("GET", client.LogIn("maria", "maria1").m_strLocation, null);
        assertTrue(page.m_strHTML.contains("<form action=\"http://localhost:8080/portal/server.pt?\" method=\"post\" name=\"IntrinsicPortletForm20\">"), page.m_strHTML);
        String strSpaceID = page.SpaceID();
        AddNote(client, strSpaceID, "Book the venue", "2");
        AddNote(client, strSpaceID, "Send invitations", "5");
        page = AddNote(client, strSpaceID, "Order food", "1");
        assertTrue(page.m_strHTML.contains("<div id=\"notes-20\"><div>5: Send invitations</div><div>2: Book the venue</div><div>1: Order food</div></div>"), page.m_strHTML);

        PortalClient.Reply closed = Preferences(client, page, "1", "Party on Friday");
        assertTrue(closed.m_strHTML.contains("window.close();"), closed.m_strHTML);
        page = client.Get("spaceID=" + strSpaceID);
        assertTrue(page.m_strHTML.contains("<div id=\"notice-20\">Party on Friday</div><div id=\"notes-20\"><div>5: Send invitations</div></div>"), page.m_strHTML);

        // an empty value removes the preference
        Preferences(client, page, "", "Party on Friday");
        page = client.Get("spaceID=" + strSpaceID);
        assertTrue(page.m_strHTML.contains("<div id=\"notice-20\">Party on Friday</div><div id=\"notes-20\"><div>5: Send invitations</div><div>2: Book the venue</div><div>1: Order food</div></div>"), page.m_strHTML);
    }

    // Personal preferences are the user's own (a setting not set reads as none), community ones
    // are everyone's.
    @Test
    void PersonalPreferencesAreTheUsersCommunityOnesEveryones()
    {
        PortalClient maria = PortalClient.LoggedIn("maria", "maria1");
        PortalClient.Reply page = maria.Get(COMMUNITY_PAGE);
        Preferences(maria, page, "0", "Scoped notice");
        page = AddNote(maria, page.SpaceID(), "Hidden", "1");
        assertTrue(page.m_strHTML.contains("<div id=\"notes-20\"></div>"), page.m_strHTML);

        PortalClient tom = PortalClient.LoggedIn("tom", "tom1");
        page = AddNote(tom, tom.Get(COMMUNITY_PAGE).SpaceID(), "Shown", "1");
        assertTrue(page.m_strHTML.contains("<div id=\"notice-20\">Scoped notice</div><div id=\"notes-20\"><div>1: Shown</div></div>"), page.m_strHTML);
        Preferences(maria, maria.Get(COMMUNITY_PAGE), "", "Scoped notice");
    }

    // A portlet's title bar: wide or narrow header, help icon and actions when it has them.
    @Test
    void TitleBarsShowHelpAndActions()
    {
        PortalClient client = PortalClient.LoggedIn("maria", "maria1");
        PortalClient.Reply page = client.Get(COMMUNITY_PAGE);
        String strNotes = page.Find("(<div id=\"pt-portlet-20\">.*?</table>)");
        assertTrue(strNotes.contains("summary=\"Team Notes Header\""), strNotes);
        assertTrue(strNotes.contains("<span class=\"platportlet-wide-header\">Team Notes</span>"), strNotes);
        assertTrue(strNotes.contains("onclick=\"PTWindowUtil.openHelpWindow('/help/notes.html', '600', '600', true);return false;\"><img src=\"/imageserver/icon_help.gif\""), strNotes);
        assertTrue(strNotes.contains("control=EditorStart&editorType=10&PageID=1&CommunityID=1&PortletID=20\" id=\"edit-20\">Edit</a>"), strNotes);
        String strNews = page.Find("(<div id=\"pt-portlet-2\">.*?</table>)");
        assertTrue(strNews.contains("<span class=\"platportlet-narrow-header\">Company News</span>"), strNews);
        assertFalse(strNews.contains("<img"), strNews);
        assertTrue(page.m_strHTML.contains("<div id=\"pt-page-1\">"), page.m_strHTML);
    }

    // An error raised for a user shows its short message; for an administrator the long one.
    @Test
    void ErrorsShowTheLongMessageToAdministratorsOnly()
    {
        assertEquals("The priority must be a number.", RaiseError("maria", "maria1"));
        assertEquals("The priority must be a number.: Not an integer: high", RaiseError("administrator", "admin"));
    }

    // Turning the tips off is the user's setting: it stays for the next log-in, not for others.
    @Test
    void TipsSettingIsKeptForTheUser()
    {
        PortalClient tom = PortalClient.LoggedIn("tom", "tom1");
        PortalClient.Reply page = tom.Get(COMMUNITY_PAGE);
        assertTrue(page.m_strHTML.contains("<div id=\"tips\">"), page.m_strHTML);
        tom.Get("spaceID=" + page.SpaceID() + "&control=DisplayTips&display=false");

        PortalClient again = PortalClient.LoggedIn("tom", "tom1");
        page = again.Get(COMMUNITY_PAGE);
        assertTrue(page.m_strHTML.contains("<div id=\"notips\">"), page.m_strHTML);
        PortalClient admin = PortalClient.LoggedIn("administrator", "admin");
        assertTrue(admin.Get(COMMUNITY_PAGE).m_strHTML.contains("<div id=\"tips\">"));
        again.Get("spaceID=" + page.SpaceID() + "&control=DisplayTips&display=true");
    }

    private static String RaiseError(String strUser, String strPassword)
    {
        PortalClient client = PortalClient.LoggedIn(strUser, strPassword);
        PortalClient.Reply page = AddNote(client, client.Get(COMMUNITY_PAGE).SpaceID(), "Call the caterer", "high");
        assertFalse(page.m_strHTML.contains("Call the caterer"), page.m_strHTML);
        return page.Find("<div id=\"error\">([^<]*)</div>");
    }

    private static PortalClient.Reply AddNote(PortalClient client, String strSpaceID, String strNote, String strPriority)
    {
        return client.PostPage(strSpaceID, "NotesPortlet20", "CommunityPage", "1", "in_tx_Note", strNote, "in_tx_Priority", strPriority);
    }

    // Opens the portlet's preferences editor from the page's Edit link and finishes it with the values.
    private static PortalClient.Reply Preferences(PortalClient client, PortalClient.Reply page, String strMaxNotes, String strNotice)
    {
        PortalClient.Reply editor = client.Follow(page, "<a href=\"([^\"]*)\" id=\"edit-20\">");
        return client.PostPage(editor.SpaceID(), "EditorRepost", "NotesPortletPrefs", "2", "in_tx_MaxNotes", strMaxNotes, "in_tx_Notice", strNotice);
    }
}
