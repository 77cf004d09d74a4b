// Stand-in for the absent portal server: an experience definition (class 8) and its guest log-in
// settings. Settings: firstpagetype (1 my page, 2 community, 4 directory), firstpageid,
// stylesheet, layouts (true/false), layoutoptions ("folder:webservice,..."), guestuser (user ID),
// guestredirect, logoutredirect, ssovendor.
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTGuestLoginInfo;
import com.lansadex.server.IPTSubPortalInfo;

public class PTMemorySubPortalInfo implements IPTSubPortalInfo, IPTGuestLoginInfo
{
    private final PTMemoryStore m_Store;
    private final PTMemoryRecord m_Record;

    public PTMemorySubPortalInfo(PTMemoryStore store, PTMemoryRecord record)
    {
        m_Store = store;
        m_Record = record;
    }

    public int GetDefaultFirstPageType()
    {
        return m_Record.GetAttributeAsInt("firstpagetype", 1);
    }

    public int GetDefaultFirstPageID()
    {
        return m_Record.GetAttributeAsInt("firstpageid", 0);
    }

    public String GetStyleSheet()
    {
        return m_Record.GetAttribute("stylesheet", null);
    }

    public boolean GetLayoutEnabled()
    {
        return m_Record.GetAttributeAsBoolean("layouts");
    }

    public String GetLayoutOptions()
    {
        return m_Record.GetAttribute("layoutoptions", "");
    }

    // IPTGuestLoginInfo: the guest user is the setting guestuser, else the default guest (2).

    public int GetGuestUserID()
    {
        return m_Record.GetAttributeAsInt("guestuser", 2);
    }

    public String GetGuestUserName()
    {
        PTMemoryRecord user = m_Store.GetRecord(1, GetGuestUserID());
        return (null == user) ? null : PTMemoryStore.GetLoginName(user);
    }

    public boolean GetGuestRedirectToLogin()
    {
        return m_Record.GetAttributeAsBoolean("guestredirect");
    }

    public String GetRedirectOnLogout()
    {
        return m_Record.GetAttribute("logoutredirect", "");
    }

    public int GetSSOVendor()
    {
        return m_Record.GetAttributeAsInt("ssovendor", 0);
    }
}
