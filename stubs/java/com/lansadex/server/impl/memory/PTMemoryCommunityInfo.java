// Stand-in for the absent portal server: facts about a community for a session (its preferences
// for the session's user).
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTCommunityInfo;

public class PTMemoryCommunityInfo implements IPTCommunityInfo
{
    private final PTMemorySession m_Session;
    private final PTMemoryCommunity m_Community;

    public PTMemoryCommunityInfo(PTMemorySession session, PTMemoryCommunity community)
    {
        m_Session = session;
        m_Community = community;
    }

    public String GetName()
    {
        return m_Community.GetLocalizedName();
    }

    public String GetPrimaryName()
    {
        return m_Community.GetName();
    }

    public int GetHeaderID()
    {
        return m_Community.GetRecord().GetAttributeAsInt("header", 0);
    }

    public String GetStyleSheet()
    {
        return m_Community.GetRecord().GetAttribute("stylesheet", null);
    }

    public Object LookupPreferences(String[] arrNames, int nObjectID, int nPrefType)
    {
        return PTMemoryStore.LookupPreferences(PTMemoryCommunity.GetPreferences(m_Session, m_Community.GetObjectID(), nObjectID, nPrefType), arrNames);
    }
}
