/*
 * Renders hand-built markup tables through DisplayTree.ProcessTagMarkup and checks the HTML and
 * the request's shared scripts. Tag and Close build tag tables in three rows: token type, name and
 * value. PortalClient is constructed once before all tests, and each test ends its request through
 * PortalClient.EndRequest.
 */
package com.lansadex.portaluiinfrastructure.tags.displaytree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tags.TagTestSupport;
import com.lansadex.portaluiinfrastructure.tags.helper.TagState;
import com.lansadex.portaluiinfrastructure.tags.manager.TagLibManager;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.config.ConfigPathResolver;

// Tag markup rendered through DisplayTree with the host's library the warm-up loaded (the
// community page test renders the base-page layout).
class DisplayTreeTest
{
    @BeforeAll
    static void WarmUp()
    {
        new PortalClient();
    }

    @AfterEach
    void EndRequest()
    {
        PortalClient.EndRequest();
    }

    // Markup fragments: a String is text (type 1), an Object[][] a tag (type 2).
    private static Object[][] Markup(Object... aFragments)
    {
        // One column per fragment: Markup("<p>", tag) gives {{1, 2}, {"<p>", tag}}.
        Object[][] markup = new Object[2][aFragments.length];
        for (int i = 0; i < aFragments.length; i++)
        {
            markup[0][i] = (aFragments[i] instanceof String) ? 1 : 2;
            markup[1][i] = aFragments[i];
        }
        return markup;
    }

    // <pt:name pt:attribute="value" ...> (or .../> when bSingleton).
    private static Object[][] Tag(Object name, boolean bSingleton, String... astrAttributes)
    {
        ArrayList<Object[]> tokens = new ArrayList<Object[]>();
        // Token types: 1 opens the tag with its name, 3 is an attribute with name and value, and 2
        // ends a self-closing tag.
        tokens.add(new Object[] { 1, name, null });
        // Attributes come as name, value pairs, so their count must be even; an odd count reads
        // past the array end.
        for (int i = 0; i < astrAttributes.length; i += 2)
        {
            tokens.add(new Object[] { 3, astrAttributes[i], astrAttributes[i + 1] });
        }
        if (bSingleton)
        {
            tokens.add(new Object[] { 2, null, null });
        }
        // Transposes the tokens into three rows: Tag("host.greeting", true, "name", "Tom") gives
        // {{1, 3, 2}, {"host.greeting", "name", null}, {null, "Tom", null}}.
        Object[][] table = new Object[3][tokens.size()];
        for (int i = 0; i < tokens.size(); i++)
        {
            for (int nRow = 0; nRow < 3; nRow++)
            {
                table[nRow][i] = tokens.get(i)[nRow];
            }
        }
        return table;
    }

    private static Object[][] Close(String strName)
    {
        // A closing tag is one token of type 2 that, unlike the self-closing end, carries the
        // tag's name.
        return new Object[][] { { 2 }, { strName }, { null } };
    }

    private static String Render(AActivitySpace space, Object... aFragments)
    {
        return DisplayTree.ProcessTagMarkup(space, Markup(aFragments)).ToString();
    }

    // Usage errors and an unknown library (the page test shows the rest): a substitution that
    // fails, a tag outside its required parent, a tag of no loaded library written back as it came;
    // the greeting's shared script once for the request.
    @Test
    void usageErrorsAndAnUnknownLibrary()
    {
        AActivitySpace space = TagTestSupport.RequestSpace();
        // The box wraps three greetings, the middle one naming "$nobody"; Bo's greeting follows
        // the closed box, and other.widget belongs to no loaded library.
        String strHTML = Render(space, "<p>",
            Tag("host.box", false),
            Tag("host.greeting", true, "name", "Tom"),
            Tag("host.greeting", true, "name", "$nobody"),
            Tag("host.greeting", true, "name", "Ann"),
            Close("host.box"),
            Tag("host.greeting", true, "name", "Bo"),
            Tag("other.widget", true, "size", "2"),
            "</p>");

        // IDs count up in render order: box 1, Tom 2. The failed greeting yields an error comment
        // instead of a span and, as the next check shows, takes no ID.
        assertTrue(strHTML.startsWith("<p><div id=\"hostbox1\"><span id=\"hostgreeting2\" onclick=\"hostGreet(this)\">Hello, Tom!</span>"
            + "<!-- Tag greeting in library host used incorrectly: Unable to perform attribute value replacement on required attribute  name"), strHTML);
        // Ann's greeting takes 3. Bo's, outside the box, yields the missing-parent comment, and
        // the unknown tag comes back in pt: form.
        assertTrue(strHTML.contains("<span id=\"hostgreeting3\" onclick=\"hostGreet(this)\">Hello, Ann!</span></div>"
            + "<!-- Tag greeting in library host used incorrectly: Tag greeting missing required parent tag (box). -->"
            + "<pt:other.widget pt:size=\"2\"/></p>"), strHTML);
        String strScripts = TagState.GetSharedJavascriptCollection(space).ToString();
        // Equal first and last index means at most one copy, and the next check means at least
        // one, so three rendered greetings share a single script.
        assertEquals(strScripts.indexOf("function hostGreet"), strScripts.lastIndexOf("function hostGreet"), strScripts);
        assertTrue(strScripts.contains("function hostGreet"), strScripts);
    }

    @Test
    void uniqueIDsDoNotRepeatAcrossLibraries()
    {
        String strDir = TagTestSupport.Folder("ids", "lib1", TagTestSupport.Version1.class, TagTestSupport.VersionTag.class);
        TagLibManager.getInstance().LoadCustomClasses(strDir, TagTestSupport.ConfigFile(strDir, "CustomTags.xml", "lib1"));
        try
        {
            // The box takes ID 1 and testlib's tag 2, so one counter runs across both libraries in
            // a render.
            String strHTML = Render(TagTestSupport.RequestSpace(), Tag("host.box", false), Close("host.box"), Tag("testlib.version", true));
            assertEquals("<div id=\"hostbox1\"></div><span id=\"testlib2\">v1.0</span>", strHTML);
        }
        finally
        {
            // back to the portal's own custom libraries (none)
            TagLibManager.getInstance().LoadCustomClasses(new java.io.File("target").getAbsolutePath(), ConfigPathResolver.GetOpenConfigPath() + "/CustomTags.xml");
            // This runs in finally so the shared singleton is restored even when the assertion
            // fails.
            TagLibManager.getInstance().ReloadAllTagLibraries();
        }
    }
}
