// Stand-in for the absent portal server API: user profiles (global object 58).
package com.lansadex.server;

public interface IPTProfileManager
{
    // Object[][] with the user's name at [0][0].
    Object GetUserName(int nUserID);
}
