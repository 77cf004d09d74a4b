// Stand-in for the absent portal server: per-request facts about a session's user.
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTUserInfo;

public class PTMemoryUserInfo implements IPTUserInfo
{
    private String m_strHostPageQueryString;

    public void SetHostPageQueryString(String strQueryString)
    {
        m_strHostPageQueryString = strQueryString;
    }
}
