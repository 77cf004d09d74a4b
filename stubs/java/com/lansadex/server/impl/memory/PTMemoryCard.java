// Stand-in for the absent portal server: a document (class 18). Its folder is a document folder;
// settings: folders (further folders holding it), datasource, url, approved, doctype.
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTCard;

public class PTMemoryCard extends PTMemoryObject implements IPTCard
{
    public PTMemoryCard(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }

    public int GetDataSourceID()
    {
        return m_Record.GetAttributeAsInt("datasource", 0);
    }
}
