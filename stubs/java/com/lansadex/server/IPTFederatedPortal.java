// Stand-in for the absent portal server API: a networked search target.
package com.lansadex.server;

public interface IPTFederatedPortal extends IPTObject
{
    String GetSearchProviderCLSID();
}
