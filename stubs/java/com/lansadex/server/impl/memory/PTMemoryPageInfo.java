// Stand-in for the absent portal server: facts about a page (class 514). A community page has the
// setting community (container 512), a user's own page the setting mypage (container 518, the
// user's ID).
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTPageInfo;

public class PTMemoryPageInfo implements IPTPageInfo
{
    private final PTMemoryObject m_Page;

    public PTMemoryPageInfo(PTMemoryObject page)
    {
        m_Page = page;
    }

    public int GetObjectID()
    {
        return m_Page.GetObjectID();
    }

    public String GetName()
    {
        return m_Page.GetLocalizedName();
    }

    public int GetContainerClassID()
    {
        return (m_Page.GetRecord().GetAttributeAsInt("mypage", 0) > 0) ? 518 : 512;
    }

    public int GetContainerObjectID()
    {
        int nUserID = m_Page.GetRecord().GetAttributeAsInt("mypage", 0);
        return (nUserID > 0) ? nUserID : m_Page.GetRecord().GetAttributeAsInt("community", 0);
    }
}
