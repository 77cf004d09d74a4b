// Stand-in for the absent portal server API: single sign-on data (secure headers, cookies, basic
// auth) handed to portlets.
package com.lansadex.server;

import com.lansadex.openfoundation.util.XPDateTime;

public interface IPTSSOInfo
{
    void AddOneSecureHeader(String strHeaderName);

    void AddSecureSessionCookie(String strName, String strValue, XPDateTime dtExpires, String strPath, String strDomain, boolean bSecure);

    int GetTotalNumCookies();

    IPTCookieInfo GetCookieOfIndex(int nIndex);

    void SetBasicAuthName(String strName);

    void SetBasicAuthPassword(String strPassword);
}
