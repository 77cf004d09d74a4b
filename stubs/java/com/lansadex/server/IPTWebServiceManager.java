// Stand-in for the absent portal server API: the web service object manager (class 47).
package com.lansadex.server;

public interface IPTWebServiceManager extends IPTObjectManager
{
    IPTGadgetInfo GetWebServiceInfo(int nWebServiceID);

    // null when no such web service exists.
    IPTAsyncGadgetProvider GetWebServiceProvider(int nWebServiceID, Object oExtra);
}
