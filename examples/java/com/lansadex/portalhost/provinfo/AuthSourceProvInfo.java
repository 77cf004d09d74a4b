// The portal's part: the provider of authentication sources (class 3), as in
// examples/portal-data.txt; a new one is started from a web service of WebServiceProvInfo.
package com.lansadex.portalhost.provinfo;

import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.ClassIDProvCLSIDPair;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.IAuthSourceProvInfo;

public class AuthSourceProvInfo extends AProvInfo implements IAuthSourceProvInfo
{
    public static final String CLSID = "{5A1C2B7E-0004-4C3A-9D11-0000000000D1}";

    public AuthSourceProvInfo()
    {
        super("Portal", CLSID, 3, new ClassIDProvCLSIDPair(47, WebServiceProvInfo.CLSID));
    }
}
