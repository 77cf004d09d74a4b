// Stand-in for the absent portal server API: one cookie kept in the single sign-on data.
package com.lansadex.server;

import com.lansadex.openfoundation.util.XPDateTime;

public interface IPTCookieInfo
{
    String GetCookieName();

    String GetCookieValue();

    String GetCookiePath();

    String GetCookieDomain();

    boolean IsSecureCookie();

    void PutCookieInfo(String strName, String strValue, XPDateTime dtExpires, String strPath, String strDomain, boolean bSecure);
}
