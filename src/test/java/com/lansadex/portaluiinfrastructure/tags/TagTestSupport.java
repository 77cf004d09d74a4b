package com.lansadex.portaluiinfrastructure.tags;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagLibraryMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLSpan;

/**
 * For the tag and layout tests. RequestSpace(): an activity space serving a new request of a new
 * HTTP session (PortalClient.Request; end it with PortalClient.EndRequest()), of the user if one is
 * given. And a second tag library, "testlib" in versions 1.0 and 2.0, with one tag "version" that
 * shows its library's version and its unique ID. Folder(...) makes a lib folder (a class folder)
 * holding the given classes, as a tag library jar would: target/test-taglibs/<dir>/<lib>.
 */
public class TagTestSupport
{
    public static AActivitySpace RequestSpace()
    {
        return RequestSpace(null, null);
    }

    public static AActivitySpace RequestSpace(String strUser, String strPassword)
    {
        AActivitySpace space = new AActivitySpace()
        {
            public String GetName()
            {
                return "TagPage";
            }

            public Object Create()
            {
                return null;
            }
        };
        // the space keeps the user's session when the request ends (as the requests of a PortalClient do)
        space.SetUserSession(PortalClient.Request("TagPage", strUser, strPassword).GetUserSession());
        return space;
    }

    public static class Version1 implements ITagLibraryMetaData
    {
        public static final TagLibraryMetaData LIBRARY = new TagLibraryMetaData("Test Tags", "testlib", "Tests.", 1.0);
    }

    public static class Version2 implements ITagLibraryMetaData
    {
        public static final TagLibraryMetaData LIBRARY = new TagLibraryMetaData("Test Tags", "testlib", "Tests.", 2.0);
    }

    public static class VersionTag extends ATag
    {
        public static final ITagMetaData TAG = new TagMetaData("version", "Shows the library version.");

        public HTMLElement DisplayTag()
        {
            HTMLSpan span = new HTMLSpan();
            span.SetID("testlib" + GetUniqueID());
            span.AddInnerHTMLString("v" + GetTagMetaDataHelper().GetTagLibraryMetaData().GetVersion());
            return span;
        }

        public ATag Create()
        {
            return new VersionTag();
        }
    }

    // The lib dir target/test-taglibs/<strDir> (absolute) after copying the classes into its lib strLib.
    public static String Folder(String strDir, String strLib, Class<?>... classes)
    {
        try
        {
            Path dir = Paths.get("target", "test-taglibs", strDir).toAbsolutePath();
            Path classRoot = Paths.get(TagTestSupport.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (Class<?> cls : classes)
            {
                Path classFile = Paths.get(cls.getName().replace('.', '/') + ".class");
                Path target = dir.resolve(strLib).resolve(classFile);
                Files.createDirectories(target.getParent());
                Files.copy(classRoot.resolve(classFile), target, StandardCopyOption.REPLACE_EXISTING);
            }
            return dir.toString();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        catch (java.net.URISyntaxException e)
        {
            throw new IllegalStateException(e);
        }
    }

    // Writes <dir>/<strFile> listing the libs (a Tags.xml) and returns its path.
    public static String ConfigFile(String strDir, String strFile, String... astrLibs)
    {
        StringBuilder sb = new StringBuilder("<taglibraries>");
        for (String strLib : astrLibs)
        {
            sb.append("<libfile name=\"").append(strLib).append("\"/>");
        }
        try
        {
            Path file = Paths.get(strDir, strFile);
            Files.createDirectories(file.getParent());
            return Files.writeString(file, sb.append("</taglibraries>").toString()).toString();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
