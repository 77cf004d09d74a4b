// Stand-in for the absent portal server: a user (class 1). Settings: login (the log-in name; the
// name when absent), password, groups (the groups he belongs to), guest, admin, disabled,
// rights, subportal.
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTUser;

public class PTMemoryUser extends PTMemoryObject implements IPTUser
{
    public PTMemoryUser(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }

    public boolean IsGuestUser()
    {
        return m_Record.GetAttributeAsBoolean("guest");
    }

    // Column 1073741824 is the log-in name, which tells users of the same name apart.
    public int[] GetColumnIDs()
    {
        return Join(super.GetColumnIDs(), 1073741824);
    }

    public Object GetColumn(int nPropID)
    {
        return (1073741824 == nPropID) ? PTMemoryStore.GetLoginName(m_Record) : super.GetColumn(nPropID);
    }
}
