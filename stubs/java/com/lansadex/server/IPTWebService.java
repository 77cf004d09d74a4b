// Stand-in for the absent portal server API: a web service (class 47).
package com.lansadex.server;

import com.lansadex.openfoundation.util.IXPPropertyBag;

public interface IPTWebService extends IPTObject
{
    String GetProviderCLSID();

    IXPPropertyBag GetProviderInfo();
}
