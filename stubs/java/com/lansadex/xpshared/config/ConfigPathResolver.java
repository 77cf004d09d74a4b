// Stand-in for the absent shared config library: finds the settings folder. It is the folder named
// by the system property "openconfig.path", else src/main/resources/config/ under the working folder.
package com.lansadex.xpshared.config;

import java.io.File;

public class ConfigPathResolver
{
    public static final String CONFIG_PATH_PROPERTY = "openconfig.path";

    // absolute path of the settings folder, without a trailing separator
    public static String GetOpenConfigPath()
    {
        String strPath = System.getProperty(CONFIG_PATH_PROPERTY);
        if (null == strPath || 0 == strPath.length())
        {
            strPath = "src/main/resources/config";
        }
        return new File(strPath).getAbsolutePath();
    }
}
