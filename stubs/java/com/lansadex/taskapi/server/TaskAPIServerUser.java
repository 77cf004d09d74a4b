// Stand-in for the absent task API: the current user of a portal session, read from the
// session's info (plain stand-in).
package com.lansadex.taskapi.server;

import com.lansadex.server.IPTSession;

public class TaskAPIServerUser
{
    public static int GetCurrentUserID(IPTSession session)
    {
        return session.GetSessionInfo().GetCurrentUserID();
    }

    public static String GetCurrentUserName(IPTSession session)
    {
        return session.GetSessionInfo().GetCurrentUserName();
    }
}
