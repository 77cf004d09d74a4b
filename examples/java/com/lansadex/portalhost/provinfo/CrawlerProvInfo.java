// The portal's part: the provider of content crawlers (class 38); a new crawler is started from a
// data source of DataSourceProvInfo.
package com.lansadex.portalhost.provinfo;

import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.ClassIDProvCLSIDPair;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.ICrawlerProvInfo;

public class CrawlerProvInfo extends AProvInfo implements ICrawlerProvInfo
{
    public static final String CLSID = "{5A1C2B7E-0006-4C3A-9D11-0000000000F1}";

    public CrawlerProvInfo()
    {
        super("Web", CLSID, 38, new ClassIDProvCLSIDPair(35, DataSourceProvInfo.CLSID));
    }
}
