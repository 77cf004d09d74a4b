// Stand-in for the absent portal server: a web service (class 47). Settings: provider,
// remoteserver (remote server ID), markup (what its provider returns), and info.<name> for the
// provider settings (info.PTC_HTTPGADGET_URL=/path, ...).
package com.lansadex.server.impl.memory;

import java.util.LinkedHashMap;
import java.util.Map;

import com.lansadex.openfoundation.util.IXPPropertyBag;
import com.lansadex.server.IPTWebService;

public class PTMemoryWebService extends PTMemoryObject implements IPTWebService
{
    public PTMemoryWebService(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }

    public String GetProviderCLSID()
    {
        return m_Record.GetAttribute("provider", null);
    }

    public IXPPropertyBag GetProviderInfo()
    {
        LinkedHashMap<String, String> mapInfo = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : m_Record.m_mapAttributes.entrySet())
        {
            if (entry.getKey().startsWith("info."))
            {
                mapInfo.put(entry.getKey().substring(5), entry.getValue());
            }
        }
        return new PTMemoryPropertyBag(mapInfo);
    }

    // Column 65536 is the provider class ID, 131072 the remote server ID.
    public int[] GetColumnIDs()
    {
        return Join(super.GetColumnIDs(), 65536, 131072);
    }

    public Object GetColumn(int nPropID)
    {
        if (65536 == nPropID)
        {
            return GetProviderCLSID();
        }
        return (131072 == nPropID) ? Integer.valueOf(m_Record.GetAttributeAsInt("remoteserver", 0)) : super.GetColumn(nPropID);
    }
}
