// The portal's part: the provider of content data sources (class 35); a new data source is started
// from a web service of WebServiceProvInfo.
package com.lansadex.portalhost.provinfo;

import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.ClassIDProvCLSIDPair;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.IDataSourceProvInfo;

public class DataSourceProvInfo extends AProvInfo implements IDataSourceProvInfo
{
    public static final String CLSID = "{5A1C2B7E-0001-4C3A-9D11-0000000000A1}";

    public DataSourceProvInfo()
    {
        super("Content", CLSID, 35, new ClassIDProvCLSIDPair(47, WebServiceProvInfo.CLSID));
    }
}
