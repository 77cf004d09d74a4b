// Stand-in for the absent foundation library: file system facts.
package com.lansadex.openfoundation.io;

import java.io.File;

public class XPFileSystemObject
{
    // "/" or "\", as the platform uses.
    public static String GetPathSeparator()
    {
        return File.separator;
    }
}
