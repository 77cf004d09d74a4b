// Stand-in for the absent portal server: a content crawler (class 38); setting datasource, and a
// second access list (cardacl) for the documents it imports.
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTAccessList;
import com.lansadex.server.IPTCrawler;

public class PTMemoryCrawler extends PTMemoryObject implements IPTCrawler
{
    public PTMemoryCrawler(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }

    public int GetDataSourceID()
    {
        return m_Record.GetAttributeAsInt("datasource", 0);
    }

    public IPTAccessList GetCardACL()
    {
        return new PTMemoryAccessList(m_Store, m_Record.m_alCardACL);
    }
}
