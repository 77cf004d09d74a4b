// Stand-in for the absent portal server API: the user object a session is connected as.
package com.lansadex.server;

public interface IPTUser extends IPTObject
{
    boolean IsGuestUser();
}
