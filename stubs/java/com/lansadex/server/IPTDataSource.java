// Stand-in for the absent portal server API: a content source.
package com.lansadex.server;

public interface IPTDataSource extends IPTObject
{
    String GetDataSourceProviderCLSID();

    void Initialize(String strProviderCLSID);
}
