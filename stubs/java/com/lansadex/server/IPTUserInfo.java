// Stand-in for the absent portal server API: per-request facts about the current user.
package com.lansadex.server;

public interface IPTUserInfo
{
    void SetHostPageQueryString(String strQueryString);
}
