/*
 * Tests log-in through PortalClient requests and through PTLoginHelper directly: by password, as
 * guest and by basic authentication; failure messages; the landing page chosen for each user; the
 * log-in page's options and the remember-me token; and the date format taken from a user's stored
 * locale and time zone. The Landing helpers build the expected URL for a class or read the
 * helper's default-page redirect without a request.
 */
package com.lansadex.portalhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.portaluiinfrastructure.login.PTLoginHelper;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.server.IPTSession;
import com.lansadex.server.impl.memory.PTMemoryDataLoader;
import com.lansadex.server.impl.memory.PTMemoryServer;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

class LogInTest
{
    /**
     * The group captures the name after "Logged in as". Find gives null when no such div is shown,
     * which is how the guest and logged-out cases are recognised.
     */
    private static final String USER = "<div id=\"user\">Logged in as ([^<]*) <";

    // By name and password, as guest and by HTTP basic authentication.
    @Test
    void LogInByPasswordAsGuestAndByBasicAuth()
    {
        PortalClient client = new PortalClient();
        // LogIn never follows its answer, so the 302 itself is seen. The next Get carries the
        // session cookie that answer set.
        assertEquals(302, client.LogIn("maria", "maria1").m_nStatus);
        assertEquals("Maria Lopez", client.Get("space=Login").Find(USER));

        PortalClient guest = new PortalClient();
        // Following is turned off so the guest log-in's own 302 status is returned, not the page
        // it leads to.
        guest.m_bFollowRedirects = false;
        assertEquals(302, guest.Get("space=Login&control=Login&guest=true").m_nStatus);
        assertNull(guest.Get("space=Login").Find(USER));

        PortalClient basic = new PortalClient();
        // No form is posted; the Authorization header sent with this Get is what makes Tom the
        // user.
        basic.SetHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("tom:tom1".getBytes()));
        assertEquals("Tom Berg", basic.Get("space=Login").Find(USER));
    }

    // Failures: the detailed message (wrong password 1573, unknown user 1574) in the
    // visitor's language; wrong basic credentials send to log in.
    @Test
    void FailedLogInsSayWhy()
    {
        PortalClient client = new PortalClient();
        // The expected strings differ in the message numbers 1573 and 1574 and carry the language
        // en, so wrong password and unknown user are told apart.
        assertEquals("[ptmsgs_portalbrowsingmsgs:1573:en]", client.LogIn("maria", "wrong").Find("<div id=\"error\">([^<]*)<"));
        assertEquals("[ptmsgs_portalbrowsingmsgs:1574:en]", client.LogIn("nobody", "maria1").Find("<div id=\"error\">([^<]*)<"));

        PortalClient basic = new PortalClient();
        basic.m_bFollowRedirects = false;
        basic.SetHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("tom:wrong".getBytes()));
        // With following off, m_strLocation is the target of the failed basic log-in's redirect,
        // which must end at the log-in space.
        assertTrue(basic.Get("space=Tree&control=StartTree&Class=20").m_strLocation.endsWith("?space=Login"));
    }

    // The subportal's first page, in the friendly-URL form when FriendlyURLs.xml maps the class.
    @Test
    void LogInLandsOnTheFirstPage()
    {
        PortalClient client = new PortalClient();
        // Each expected URL follows PTConfigHelper.UseFriendlyURLS for the landing class (512,
        // 518, 17), so these assertions hold whether or not the class is mapped. In the mapped
        // form for ann, %27 is the URL-encoded apostrophe.
        assertEquals(Landing(512, "/community/intranet/1", "?space=CommunityPage&control=SetCommunity&CommunityID=1&PageID=0"), client.LogIn("maria", "maria1").m_strLocation);
        assertEquals(Landing(518, "/mypage/ann%27s_desk/0", "?space=MyPage&control=SetPage&PageID=0"), client.LogIn("ann", "ann1").m_strLocation);
        assertEquals(Landing(17, "/kd/policies/2", "?space=Dir&control=OpenSubFolder&DirMode=1&subfolderID=2"), client.LogIn("dirk", "dirk1").m_strLocation);
    }

    // Without a space for friendly URLs: the landing spaces' controls; a user who can reach no
    // community is sent to choose one.
    @Test
    void FirstPageRedirectsToTheLandingSpaces(@TempDir Path dir) throws Exception
    {
        // The PortalClient here only runs the warm-up; the helper is then called directly on each
        // user's server session.
        new PortalClient();
        PTLoginHelper helper = new PTLoginHelper();
        assertEquals("space=MyPage&control=SetPage&PageID=0", Landing(helper, PortalClient.Session("ann", "ann1")));
        assertEquals("space=CommunityPage&control=SetCommunity&CommunityID=3&PageID=0", Landing(helper, PortalClient.Session("tom", "tom1")));
        assertEquals("space=Dir&control=OpenSubFolder&DirMode=1&subfolderID=2", Landing(helper, PortalClient.Session("dirk", "dirk1")));

        Path data = dir.resolve("data.txt");
        // The one-file data set holds a group, a guest, user Lone and a subportal with
        // firstpagetype 2 and firstpageid 9. Lone can reach no community, so the helper redirects
        // to community selection.
        Files.writeString(data, "group | 51 | Everyone\nuser | 2 | Guest | guest=true\nuser | 7 | Lone | password=x\n"
            + "subportal | 100 | Default | firstpagetype=2 | firstpageid=9\n");
        IPTSession lone = new PTMemoryServer(PTMemoryDataLoader.Load(data.toString())).CreateSession();
        lone.Connect("Lone", "x", null);
        assertEquals("space=CommunitySelection&control=EditorStart&editorType=10", Landing(helper, lone));
    }

    // The log-in page offers the authentication sources, remember me and sign-up; remember me
    // keeps a token for RememberPassword minutes that logs the user in on a later visit (with
    // fail-over off, a ptREPCN cookie does not stop that); log-out drops the token.
    @Test
    void LogInOptions()
    {
        PortalClient client = new PortalClient();
        PortalClient.Reply page = client.Get("space=Login");
        assertTrue(page.m_strHTML.contains("<option value=\"Portal Users\">Portal Users</option>"), page.m_strHTML);
        assertTrue(page.m_strHTML.contains("name=\"in_cb_remember\"") && page.m_strHTML.contains("id=\"signup\""), page.m_strHTML);

        // Redirects are off from here so the log-in answer's own cookies can be read from the
        // reply.
        client.m_bFollowRedirects = false;
        PortalClient.Reply reply = client.Post("", "in_hi_space", "Login", "in_hi_control", "Login", "in_se_authsource", "Portal Users",
            "in_tx_username", "tom", "in_pw_password", "tom1", "in_cb_remember", "true");
        // get() throws when no ptLTCN cookie was set, which fails the test.
        XPCookie token = reply.m_listCookies.stream().filter(c -> "ptLTCN".equals(c.GetName())).findFirst().get();
        // 10080 * 60 is 604800, so the expire time is compared in seconds for a 10080-minute
        // remember time.
        assertEquals(10080 * 60, token.GetExpireTime());

        PortalClient later = new PortalClient();
        later.SetCookie("ptLTCN", token.GetValue());
        // A replication cookie is sent as well; with fail-over off it must not keep the
        // remember-me token from logging Tom in.
        later.SetCookie("ptREPCN", "a-replication-token");
        assertEquals("Tom Berg", later.Get("space=Login").Find(USER));

        later.Get("space=Login&control=Logout");
        // Send drops any cookie answered with expire time 0, so null here shows the log-out
        // expired ptLTCN.
        assertNull(later.GetCookie("ptLTCN"));
    }

    // The stored locale and time zone give the date format; the locale is kept lower-cased.
    @Test
    void PersonalSettingsGiveTheDateFormat()
    {
        PortalClient client = new PortalClient();
        IPTSession dirk = PortalClient.Session("dirk", "dirk1");
        // The preferences are stored on dirk's server session before the browser logs in, so that
        // log-in picks them up.
        dirk.GetSessionInfo().AddPreference("strLocale", "de-DE", 0);
        dirk.GetSessionInfo().AddPreference("strTimeZone", "Asia/Kolkata", 0);
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.GERMANY);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));

        // The date is formatted before and after the request and either is accepted, so a minute
        // that turns over during the log-in does not fail the test.
        String strBefore = format.format(new Date());
        client.LogIn("dirk", "dirk1");
        String strNow = client.Get("space=Login").Find("<div id=\"now\">([^<]*)<");

        assertTrue(strNow.equals(strBefore) || strNow.equals(format.format(new Date())), strNow);
        // de-DE was stored, and it reads back as de-de after the log-in.
        assertEquals("de-de", ((Object[][])dirk.GetSessionInfo().LookupPreference("strLocale", 0))[1][0]);
    }

    /**
     * Returns BASE_URL followed by the friendly path when the class is mapped, otherwise by the
     * query. For example, mapped class 512 gives BASE_URL + /community/intranet/1.
     */
    private static String Landing(int nClassID, String strFriendly, String strQuery)
    {
        return PortalClient.BASE_URL + (PTConfigHelper.UseFriendlyURLS(nClassID) ? strFriendly : strQuery);
    }

    private static String Landing(PTLoginHelper helper, IPTSession session)
    {
        // The helper is asked for the default-page redirect with no activity space, and only its
        // query string is returned, without BASE_URL or a leading question mark.
        return ((Redirect)helper.GetDefaultPageRedirect(new Redirect(), session, (AActivitySpace)null)).GetQueryString();
    }
}
