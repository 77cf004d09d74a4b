// Stand-in for the absent UI framework: the configuration lookups of ConfigHelper as a singleton
// object.
package com.lansadex.uiinfrastructure.helpers;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;

public class ConfigService implements IConfigHelper
{
    private static final ConfigService s_Instance = new ConfigService();

    protected ConfigService()
    {
    }

    public static IConfigHelper getInstance()
    {
        return s_Instance;
    }

    public String GetApplicationBaseURL(String strNormalizedBaseURL)
    {
        return ConfigHelper.GetApplicationBaseURL(strNormalizedBaseURL);
    }

    public String GetApplicationBaseURL(AActivitySpace space)
    {
        return ConfigHelper.GetApplicationBaseURL(space);
    }

    public String GetApplicationBaseURL(String strNormalizedBaseURL, boolean bSecure)
    {
        return ConfigHelper.GetApplicationBaseURL(strNormalizedBaseURL, bSecure);
    }
}
