// The portal's part: the provider of HTTP web services (class 47), as in examples/portal-data.txt.
package com.lansadex.portalhost.provinfo;

import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.IWebServiceProvInfo;

public class WebServiceProvInfo extends AProvInfo implements IWebServiceProvInfo
{
    public static final String CLSID = "{5A1C2B7E-0002-4C3A-9D11-0000000000B1}";

    public WebServiceProvInfo()
    {
        super("Remote", CLSID, 47, null);
    }
}
