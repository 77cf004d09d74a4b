/*
 * Tests the class-type registry that PTConfigHelper hands out once a PortalClient has been
 * constructed. It answers names, icons, editors, related and dependent types, and providers from
 * the descriptors and provider infos. Localized names come back as message keys, which the
 * assertions match literally. The second test checks the editor and CLSID lookups that throw
 * XPException.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;

// The class-type registry the warm-up builds ("ClassDescMgr") over the descriptors and the
// provider infos the portal hands in.
class ClassTypeDescManagerTest
{
    /**
     * The client is built only so that the helper returns a filled registry.
     */
    private static ClassTypeDescManager Manager()
    {
        new PortalClient();
        return PTConfigHelper.GetPTClassTypeDescrManager();
    }

    @Test
    void registryAnswersFromDescriptorsAndProviders()
    {
        ClassTypeDescManager mgr = Manager();
        assertEquals("[ptmsgs_portalinfrastructure:9:en]", mgr.GetClassTypeLocalizedName(17, "en"));
        assertTrue(mgr.GetDefaultIconForClassType(17, "en").ToString().contains("alt=\"[ptmsgs_portalinfrastructure:9:en]\""));
        assertEquals("FolderEditor", mgr.GetASNameForClassTypeEditor(17));
        assertEquals("RemoteWebServiceEditor", mgr.GetASNameForClassTypeEditor(47, "Remote"));
        // assertArrayEquals checks the order as well as the members.
        assertArrayEquals(new int[] {256, 35}, mgr.GetRelatedClassTypeIDs(38));
        assertArrayEquals(new int[] {43, 61, 35, 3, 7, 46}, mgr.GetDependentClassTypeIDs(47));

        // every portal class type, ordered by its name in the language
        int[] aIDs = mgr.GetOrderedListOfClassIDs("en");
        // A sorted copy is made so binarySearch works, while aIDs keeps its name order.
        int[] aSorted = aIDs.clone();
        Arrays.sort(aSorted);
        assertEquals(34, aIDs.length);
        assertTrue(Arrays.binarySearch(aSorted, 512) >= 0 && Arrays.binarySearch(aSorted, 18) >= 0);
        IPTClassTypeDesc[] aLocks = mgr.GetLockManagerClassTypes("en");
        // Each adjacent pair must be in non-decreasing name order; zero or one lock manager passes
        // trivially.
        for (int i = 1; i < aLocks.length; i++)
        {
            assertTrue(aLocks[i - 1].GetObjectLockManagerLocalizedName("en").compareTo(aLocks[i].GetObjectLockManagerLocalizedName("en")) <= 0);
        }

        // providers: by class type, by CLSID, and of a stored document (through its data source)
        assertEquals("Content", mgr.GetRegisteredProvInfoForClassType(35)[0].GetProviderEnglishName());
        // A class type with no registered provider gives null, not an empty array.
        assertNull(mgr.GetRegisteredProvInfoForClassType(17));
        assertEquals("Remote", mgr.GetProviderEnglishNameGivenCLSID("{5a1c2b7e-0002-4c3a-9d11-0000000000b1}"));
        // The stored object given by 18 and 2 is looked up in an administrator session.
        assertEquals("Content", mgr.GetProviderEnglishNameForExistingObject(18, 2, PortalClient.Session("administrator", "admin")));
    }

    @Test
    void editorNameNeedsTheRightKindOfType()
    {
        ClassTypeDescManager mgr = Manager();
        // Type 47 needs a provider name and type 17 must not get one; either mismatch throws, as
        // does an unknown CLSID.
        assertThrows(XPException.class, () -> mgr.GetASNameForClassTypeEditor(47));
        assertThrows(XPException.class, () -> mgr.GetASNameForClassTypeEditor(17, "Remote"));
        assertThrows(XPException.class, () -> mgr.GetProviderEnglishNameGivenCLSID("{unknown}"));
    }
}
