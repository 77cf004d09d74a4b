// Stand-in for the absent portal server API: a profile source.
package com.lansadex.server;

public interface IPTProfileSource extends IPTObject
{
    String GetProviderCLSID();
}
