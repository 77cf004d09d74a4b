// Stand-in for the absent portal server API: told by the session info when a session preference
// is added or removed.
package com.lansadex.server;

public interface IPTSessionPrefChangeNotification
{
    void OnSessionPrefAdd(String sessionPrefKey, String sessionPrefValue);

    void OnSessionPrefRemove(String sessionPrefKey);
}
