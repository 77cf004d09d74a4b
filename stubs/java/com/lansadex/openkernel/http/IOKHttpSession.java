// Stand-in for the absent kernel library: the kernel's HTTP user session (its cookies per
// application); OKHttpSession is the plain in-memory one.
package com.lansadex.openkernel.http;

import com.lansadex.openfoundation.util.XPDateTime;

public interface IOKHttpSession
{
    IOKHttpCookie CreateCookie(String strName, String strValue, String strDomain, String strPath, boolean bSecure, XPDateTime dtExpire);

    // Stores the cookie under the key and tells the state-change callback, if any.
    void SetCookie(String strKey, IOKHttpCookie cookie);

    void SetSessionStateChangeCallback(IOKSessionStateNotification callback);
}
