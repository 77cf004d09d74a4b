// The host's part: the search control of the portal's banner search box ("bannerstart"), a new
// search over the banner's object types.
package com.lansadex.portalhost.search;

import com.lansadex.portaluiinfrastructure.search.SearchSettingCollection;
import com.lansadex.portaluiinfrastructure.search.StartSearchControl;

public class BannerStartControl extends StartSearchControl
{
    public static final String STR_MVC_CLASS_NAME = "bannerstart";

    public Object Create()
    {
        return new BannerStartControl();
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    protected SearchSettingCollection GetCustomSearchSettings()
    {
        SearchSettingCollection settings = new SearchSettingCollection();
        settings.add(17, GetBannerSearchObjectTypes());
        return settings;
    }
}
