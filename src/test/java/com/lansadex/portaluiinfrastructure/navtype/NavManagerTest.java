/*
 * Both tests construct a PortalClient before querying the NavManager, NavAreaHelper and
 * NavFeatureHelper singletons, so their loaded state is shared across tests. The second test
 * therefore also checks that a failed custom load leaves nav type 1 in place.
 */
package com.lansadex.portaluiinfrastructure.navtype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tags.TagTestSupport;

// The nav types the warm-up loads from the lib files ActivitySpaces.xml names (the portal hands
// in nav type 1), and the helpers that ask them about page areas and features.
class NavManagerTest
{
    @Test
    void warmUpLoadsTheHostsNavType()
    {
        new PortalClient();
        INavTypes nav = NavManager.INSTANCE.GetNavType(1);
        assertEquals("Tabbed Navigation", nav.GetName("en-us"));
        // Nav type 1 comes first in the sorted array, and GetNavTypes yields at least one element.
        assertSame(nav, NavManager.INSTANCE.GetNavTypesAsSortedArray().GetElement(0));
        assertTrue(NavManager.INSTANCE.GetNavTypes().MoveNext());
        // An ID with no loaded type gives null instead of throwing.
        assertNull(NavManager.INSTANCE.GetNavType(99));

        // A page area the nav type defines gives its view class name; an area it leaves out, such
        // as aboveheader, gives null.
        assertEquals("TabbedNavTopBarView", NavAreaHelper.INSTANCE.GetNavAreaViewClassName(nav, NavAreaEnum.GetNavArea("topbar")));
        assertNull(NavAreaHelper.INSTANCE.GetNavAreaViewClassName(nav, NavAreaEnum.GetNavArea("aboveheader")));
        // GetNumCategoryTypes takes no nav type; 9 is the count for the configuration loaded here.
        assertEquals(9, NavAreaHelper.INSTANCE.GetNumCategoryTypes());
        assertTrue(NavFeatureHelper.INSTANCE.GetNavFeatureEnabled(nav, NavFeatureEnum.HEADER));
        assertFalse(NavFeatureHelper.INSTANCE.GetNavFeatureEnabled(nav, NavFeatureEnum.FOOTER));
    }

    @Test
    void missingLibFileStopsTheLoad()
    {
        new PortalClient();
        // Builds a custom config whose lib entry, nosuch.jar, names a file that doesn't exist.
        String strConfig = TagTestSupport.ConfigFile("target/test-navtypes", "CustomActivitySpaces.xml", "nosuch.jar");
        assertThrows(XPException.class, () -> NavManager.INSTANCE.LoadCustomClasses("target", strConfig));
        // After the failed load, nav type 1 is still registered.
        assertEquals(1, NavManager.INSTANCE.GetNavType(1).GetID());
    }
}
