/*
 * Checks TagLibManager lookups in two ways. The first test reads the singleton after the
 * PortalClient warm-up has loaded the host library. The others build private managers through
 * reflection and load testlib 1.0 through LoadClasses and 2.0 through LoadCustomClasses from
 * separate folders. They then look tags up by name, library and optional version, reading each
 * tag's version from its library metadata.
 */
package com.lansadex.portaluiinfrastructure.tags.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;

import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tags.ATag;
import com.lansadex.portaluiinfrastructure.tags.TagTestSupport;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;

class TagLibManagerTest
{
    // The warm-up loads the host's library named in Tags.xml.
    @Test
    void warmUpLoadsTheHostLibrary()
    {
        new PortalClient();
        ITagLibManager manager = TagLibManager.getInstance();

        // GetLibraries is keyed by library name, each value a list of library metadata; element 0
        // is taken for host.
        TagLibraryMetaData library = (TagLibraryMetaData)((XPArrayList)manager.GetLibraries().GetElement("host")).GetElement(0);
        assertEquals("Portal Host Tags 1.0", library.GetDisplayName() + " " + library.GetVersion());
        XPArrayList tags = manager.GetLibraryTagList("host", 1.0);
        assertTrue(tags.Contains("box") && tags.Contains("greeting") && tags.Contains("setvar"));

        ATag greeting = manager.GetTag("greeting", "host");
        assertEquals("greeting", greeting.GetName());
        // Two GetTag calls here return different tag objects.
        assertNotSame(greeting, manager.GetTag("greeting", "host"));
        assertTrue(manager.HasTag("box", "host", 1.0));
        // The version must match: host is loaded at 1.0, not 2.0.
        assertFalse(manager.HasTag("box", "host", 2.0));
        // Tag names match case-sensitively.
        assertFalse(manager.HasTag("Box", "host"));
    }

    // A manager of its own, so the singleton the warm-up filled stays as it is.
    private static TagLibManager NewManager() throws Exception
    {
        Constructor<TagLibManager> constructor = TagLibManager.class.getDeclaredConstructor();
        // setAccessible lets the test call the constructor whatever its access.
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    // testlib 1.0 from Tags.xml in one folder, 2.0 from CustomTags.xml in another.
    private static TagLibManager LoadTwoVersions(String strTest) throws Exception
    {
        TagLibManager manager = NewManager();
        // Each test passes its own name, so folders of different tests don't overlap.
        String strDir = TagTestSupport.Folder(strTest + "/standard", "lib1", TagTestSupport.Version1.class, TagTestSupport.VersionTag.class);
        String strCustomDir = TagTestSupport.Folder(strTest + "/custom", "lib2", TagTestSupport.Version2.class, TagTestSupport.VersionTag.class);
        manager.LoadClasses(strDir, TagTestSupport.ConfigFile(strDir, "Tags.xml", "lib1"));
        manager.LoadCustomClasses(strCustomDir, TagTestSupport.ConfigFile(strCustomDir, "CustomTags.xml", "lib2"));
        return manager;
    }

    private static double VersionOf(ATag tag)
    {
        return tag.GetTagMetaDataHelper().GetTagLibraryMetaData().GetVersion();
    }

    @Test
    void versionsAndReloadFromTheLibrarysOwnFolder() throws Exception
    {
        TagLibManager manager = LoadTwoVersions("reload");
        // Without a version the lookup gives 2.0 here; asking for 1.0 still finds the standard
        // folder's copy.
        assertEquals(2.0, VersionOf(manager.GetTag("version", "testlib")));
        assertEquals(1.0, VersionOf(manager.GetTag("version", "testlib", 1.0)));

        // the custom library 2.0 is only in the custom folder
        manager.ReloadTagLibrary("testlib", 2.0);
        // After the reload the library is still listed for 2.0, and the unversioned lookup still
        // gives 2.0.
        assertNotNull(manager.GetLibraryTags("testlib", 2.0));
        assertEquals(2.0, VersionOf(manager.GetTag("version", "testlib")));
    }
}
