package com.lansadex.portalhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lansadex.uiinfrastructure.application.notification.PT_STARTUP_RESULTCODES;
import com.lansadex.uiinfrastructure.application.notification.ReturnValue;

class StartTest
{
    // S1: AppWarmUp.Run gives the first result that is not OK, so OK means every step was OK.
    @Test
    void WarmUpIsOKOnEveryStep() throws Exception
    {
        ReturnValue result = PortalStart.WarmUp();
        assertEquals(PT_STARTUP_RESULTCODES.OK, result.GetResultCode(), result.ToString());
    }

    @Test
    void LoggedInRequestShowsTheSpacesPage()
    {
        PortalClient client = new PortalClient();
        assertEquals(302, client.LogIn("maria", "maria1").m_nStatus);

        PortalClient.Reply frames = client.Get("space=Tree&control=StartTree&Class=20");
        assertEquals(200, frames.m_nStatus);
        PortalClient.Reply tree = client.Get("spaceID=" + frames.Find("spaceID=(\\d+)") + "&page=Tree");

        assertEquals(200, tree.m_nStatus);
        // the tree's form with its search box (friendly URLs are on, so the box posts no user ID)
        assertTrue(tree.m_strHTML.contains("name=\"in_hi_space\" value=\"Tree\""), tree.m_strHTML);
        assertTrue(tree.m_strHTML.contains("name=\"in_tx_query\" id=\"myID\""), tree.m_strHTML);
    }
}
