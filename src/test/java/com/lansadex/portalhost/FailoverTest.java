/*
 * Tests fail-over through the replication cache. Before each test the cache is switched on and
 * after each it is switched off again. The tests check that a ptREPCN token from one browser
 * brings the user, the application cookies and the preferences back in a fresh browser, and that
 * an unknown token leaves a guest. They also check that the token comes before single sign-on, and
 * that cleanup removes only entries dated older than the cleanup time.
 */
package com.lansadex.portalhost;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.portaluiinfrastructure.failover.CleanupCache;
import com.lansadex.portaluiinfrastructure.failover.ReplicationCache;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.web.ApplicationManager;

// Fail-over is off in the shipped settings (no cluster name); these tests turn it on as the
// warm-up does for a cluster name.
class FailoverTest
{
    /**
     * The PortalClient warm-up has to run first so the main application and its ConfigVarPack
     * exist. StaticInit runs only while no shared cache exists, so later tests reuse the cache
     * built by the first.
     */
    @BeforeEach
    void TurnFailoverOn()
    {
        new PortalClient();
        ReplicationCache.SetEnabled(true);
        if (null == ReplicationCache.GetSharedCache())
        {
            ReplicationCache.StaticInit((PTConfigVarPack)ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString())
                .GetVarPackManager().GetVariablePackage("ConfigVarPack"));
        }
    }

    /**
     * Switching off after each test returns other tests in the same JVM to the shipped state,
     * where fail-over is off.
     */
    @AfterEach
    void TurnFailoverOff()
    {
        ReplicationCache.SetEnabled(false);
    }

    @Test
    void FreshSessionWithTheReplicationCookieComesBackWithItsCookiesAndPreferences()
    {
        PortalClient before = PortalClient.LoggedIn("maria", "maria1");
        // The log-in sets ptREPCN; its value is the key the shared cache is looked up by, as the
        // unknown-token case below shows.
        String strToken = before.GetCookie("ptREPCN");
        assertNotNull(strToken);
        // The query arguments are URL-encoded, so region%3Dnorth arrives as region=north. This
        // stores two cookies of the application news and one preference.
        before.Get("space=PortletSession&control=PortletSessionSet&app=news&cookie=region%3Dnorth&cookie=theme%3Ddark&pref=color%3Dblue");

        // This client shares no cookies with the first one, so only the copied token can connect
        // it to maria.
        PortalClient after = new PortalClient();
        after.SetCookie("ptREPCN", strToken);
        String strPage = after.Get("space=PortletSession").m_strHTML;

        assertTrue(strPage.contains(">Maria Lopez<"), strPage);
        // both cookies of the application, and the preference
        assertTrue(strPage.contains(">news/region=north<") && strPage.contains(">news/theme=dark<"), strPage);
        assertTrue(strPage.contains(">color=blue<"), strPage);

        // a token the cache does not hold logs in no one: the visitor goes on as guest
        PortalClient unknown = new PortalClient();
        unknown.SetCookie("ptREPCN", "no-such-token");
        strPage = unknown.Get("space=PortletSession").m_strHTML;
        assertTrue(strPage.contains(">Guest<"), strPage);
    }

    // A visitor whose experience signs on (SSO) is reconnected by the token, not sent to sign on.
    @Test
    void ReplicationTokenComesBeforeSingleSignOn()
    {
        PortalClient before = PortalClient.LoggedIn("tom", "tom1");
        PortalClient after = SingleSignOnTest.OfficeVisitor();
        after.SetCookie("ptREPCN", before.GetCookie("ptREPCN"));

        PortalClient.Reply reply = after.Get("space=PortletSession");

        // An empty redirect list shows the token was acted on before any redirect to sign on was
        // sent.
        assertTrue(reply.m_listRedirects.isEmpty(), reply.m_listRedirects.toString());
        assertTrue(reply.m_strHTML.contains(">Tom Berg<"), reply.m_strHTML);
    }

    @Test
    void CleanupRemovesOnlyEntriesUntouchedForTheCleanupTime()
    {
        long lNow = new XPDateTime().GetTimeInMilliSeconds();
        // 60000L is one minute in milliseconds, so old-token is dated one minute past the cleanup
        // time and new-token one minute back.
        ReplicationCache.SetLastModified("old-token", new XPDateTime(lNow - (ReplicationCache.CLEANUP_MINUTES + 1) * 60000L));
        ReplicationCache.SetLastModified("new-token", new XPDateTime(lNow - 60000L));
        // This entry gets a preference but no last-modified time, and the last assertion shows
        // cleanup keeps such undated entries.
        ReplicationCache.SetSessionPref("undated-token", "color", "red");

        // Calling run() directly does the cleanup on this thread, so the assertions need no
        // waiting.
        new CleanupCache(ReplicationCache.GetSharedCache()).run();

        assertFalse(ReplicationCache.GetSharedCache().ContainsKey("old-token"));
        assertTrue(ReplicationCache.GetSharedCache().ContainsKey("new-token"));
        assertTrue(ReplicationCache.GetSharedCache().ContainsKey("undated-token"));
    }
}
