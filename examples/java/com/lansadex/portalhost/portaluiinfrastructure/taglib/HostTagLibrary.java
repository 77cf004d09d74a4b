// The portal host's tag library "host" (version 1.0), as the portal would hand one in: this class
// holds the library's meta data; its tags sit in the same package. The package name carries a
// "portaluiinfrastructure" part because TagLibManager only looks at classes in such packages.
package com.lansadex.portalhost.portaluiinfrastructure.taglib;

import com.lansadex.portaluiinfrastructure.tags.metadata.ITagLibraryMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;

public class HostTagLibrary implements ITagLibraryMetaData
{
    public static final TagLibraryMetaData LIBRARY = new TagLibraryMetaData("Portal Host Tags", "host",
        "Sample tags of the portal host: a box, a greeting and a state variable setter.", 1.0);
}
