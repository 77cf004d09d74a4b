// Stand-in for the absent kernel library: told when a kernel HTTP session's state changes.
package com.lansadex.openkernel.http;

public interface IOKSessionStateNotification
{
    void OnSetCookie(String strAppName, IOKHttpCookie cookie);
}
