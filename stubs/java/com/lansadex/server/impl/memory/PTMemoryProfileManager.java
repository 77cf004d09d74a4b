// Stand-in for the absent portal server: user profiles (global object 58).
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTProfileManager;
import com.lansadex.server.marshalers.PTException;

public class PTMemoryProfileManager implements IPTProfileManager
{
    private final PTMemorySession m_Session;

    public PTMemoryProfileManager(PTMemorySession session)
    {
        m_Session = session;
    }

    // Object[][] with the user's name at [0][0].
    public Object GetUserName(int nUserID)
    {
        PTMemoryRecord user = m_Session.GetStore().GetRecord(1, nUserID);
        if (null == user)
        {
            throw new PTException("No user " + nUserID + ".", -2147205114);
        }
        return new Object[][] { { m_Session.Face(user).GetLocalizedName() } };
    }
}
