// Stand-in for the absent portal server API: the server's configuration settings (global
// object 53).
package com.lansadex.server;

public interface IPTServerConfigSettings
{
    int GetSettingAsInt(int nSettingID);

    Object GetSettingAsObject(int nSettingID);
}
