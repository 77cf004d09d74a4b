// Stand-in for the absent portal server API: an authentication source.
package com.lansadex.server;

public interface IPTAuthSource extends IPTObject
{
    String GetProviderCLSID();

    void SetProviderCLSID(String strProviderCLSID);
}
