// Stand-in for the absent portal server: the server's configuration settings (global object
// 53), as given by the data file's setting lines.
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTServerConfigSettings;

public class PTMemoryServerConfig implements IPTServerConfigSettings
{
    private final PTMemoryStore m_Store;

    public PTMemoryServerConfig(PTMemoryStore store)
    {
        m_Store = store;
    }

    // 0 when the setting is not set.
    public int GetSettingAsInt(int nSettingID)
    {
        Object oValue = GetSettingAsObject(nSettingID);
        if (null == oValue)
        {
            return 0;
        }
        return (oValue instanceof Number) ? ((Number) oValue).intValue() : Integer.parseInt(oValue.toString().trim());
    }

    // null when the setting is not set.
    public Object GetSettingAsObject(int nSettingID)
    {
        return m_Store.GetServerSetting(nSettingID);
    }
}
