// Stand-in for the absent portal server API: the guest log-in settings of an experience
// definition (sub-portal).
package com.lansadex.server;

public interface IPTGuestLoginInfo
{
    String GetGuestUserName();

    int GetGuestUserID();

    boolean GetGuestRedirectToLogin();

    String GetRedirectOnLogout();

    int GetSSOVendor();
}
