/*
 * Tests that PortalStart.WarmUp leaves the main application's VarPackManager holding loaded var
 * packs and starts the background garbage collector thread. Both tests call WarmUp themselves
 * instead of depending on test order. The thread is found by scanning every live thread of the
 * JVM.
 */
package com.lansadex.portalhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.portaluiinfrastructure.application.PTGarbageCollectorThread;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTDirPrefsVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTDocTypesVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTSSOVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTTimeZoneVarPack;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.VarPackManager;

class WarmUpTest
{
    // The warm-up creates every var pack, each loaded from its settings file or the server.
    @Test
    void EveryVarPackIsLoaded() throws Exception
    {
        PortalStart.WarmUp();
        VarPackManager vpm = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString()).GetVarPackManager();

        // The SSO pack must have its vendor settings, not just exist.
        assertNotNull(((PTSSOVarPack)vpm.GetVariablePackage("PTSSOVarPack")).GetVendorSettings());
        // document type 100 of the sample data, by the UUID search results carry
        assertEquals("Standard Document", ((PTDocTypesVarPack)vpm.GetVariablePackage("PTDocTypesVarPack")).GetLocalizedName("{0c35dd71-6453-11d2-88c3-006008168de5}", "en"));
        // Keys drains the navigation pack's key enumerator into a list so contains can be used.
        assertTrue(Keys(vpm.GetVariablePackage("NavigationSettingsVarPack").GetVarPackKeys()).contains("intHorizontalNavTabWidth"));
        // server settings 71 and 68 (the defaults would be 107 and none)
        PTDirPrefsVarPack vpDirPrefs = (PTDirPrefsVarPack)vpm.GetVariablePackage("PTDirPrefsVarPack");
        // The default document type 100 and the two property columns come from the server
        // settings, not from the defaults.
        assertEquals(100, vpDirPrefs.GetDefaultDocType());
        assertEquals(2, vpDirPrefs.GetPropColumns().GetSize());
        // The time zone pack holds five entries.
        assertEquals(5, ((PTTimeZoneVarPack)vpm.GetVariablePackage("PTTimeZoneVarPack")).GetVarPackLength());
    }

    // The garbage collector thread runs in the background at the configured priority.
    @Test
    void GarbageCollectorThreadRuns() throws Exception
    {
        PortalStart.WarmUp();
        // The keys of getAllStackTraces are the live threads; the first PTGarbageCollectorThread
        // found is kept, or null if there is none.
        Thread gcThread = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof PTGarbageCollectorThread).findFirst().orElse(null);

        assertNotNull(gcThread);
        assertTrue(gcThread.isAlive() && gcThread.isDaemon());
        // Priority 1 is Thread.MIN_PRIORITY.
        assertEquals(1, gcThread.getPriority());
    }

    /**
     * Walks the enumerator with MoveNext and GetCurrent until it ends, which consumes it; an empty
     * enumerator gives an empty list.
     */
    private static ArrayList<Object> Keys(IXPEnumerator keys)
    {
        ArrayList<Object> alKeys = new ArrayList<Object>();
        while (keys.MoveNext())
        {
            alKeys.add(keys.GetCurrent());
        }
        return alKeys;
    }
}
