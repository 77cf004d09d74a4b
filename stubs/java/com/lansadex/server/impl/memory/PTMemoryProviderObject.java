// Stand-in for the absent portal server: the objects defined by a provider class ID (setting
// provider): authentication sources (3), profile sources (7), content sources (35), networked
// search targets (46), and remote servers (48, setting url).
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTAuthSource;
import com.lansadex.server.IPTDataSource;
import com.lansadex.server.IPTFederatedPortal;
import com.lansadex.server.IPTGadgetContentServer;
import com.lansadex.server.IPTProfileSource;

public class PTMemoryProviderObject extends PTMemoryObject implements IPTAuthSource, IPTProfileSource, IPTDataSource, IPTFederatedPortal, IPTGadgetContentServer
{
    public PTMemoryProviderObject(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }

    public String GetProviderCLSID()
    {
        return m_Record.GetAttribute("provider", null);
    }

    public void SetProviderCLSID(String strProviderCLSID)
    {
        m_Record.m_mapAttributes.put("provider", strProviderCLSID);
    }

    public String GetDataSourceProviderCLSID()
    {
        return GetProviderCLSID();
    }

    public void Initialize(String strProviderCLSID)
    {
        SetProviderCLSID(strProviderCLSID);
    }

    public String GetSearchProviderCLSID()
    {
        return GetProviderCLSID();
    }

    public String GetURL()
    {
        return m_Record.GetAttribute("url", null);
    }

    // Column 65536 is the provider class ID.
    public int[] GetColumnIDs()
    {
        return Join(super.GetColumnIDs(), 65536);
    }

    public Object GetColumn(int nPropID)
    {
        return (65536 == nPropID) ? GetProviderCLSID() : super.GetColumn(nPropID);
    }
}
