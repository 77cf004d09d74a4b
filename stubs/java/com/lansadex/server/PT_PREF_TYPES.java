// Stand-in for the absent portal server API: scopes of community preferences.
package com.lansadex.server;

public class PT_PREF_TYPES
{
    // The current user's own value.
    public static final int PT_PREFTYPE_CURRENT_USER = 1;

    // The value shared by all users of the community.
    public static final int PT_PREFTYPE_ALL_USERS = 2;
}
