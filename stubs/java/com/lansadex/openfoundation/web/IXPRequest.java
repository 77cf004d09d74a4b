// Stand-in for the absent foundation library: the HTTP request as the portal reads it; XPRequest is
// the holder that the host's HTTP server fills.
package com.lansadex.openfoundation.web;

import com.lansadex.openfoundation.util.IXPEnumerator;

public interface IXPRequest
{
    String GetMethod();

    String GetRequestURL();

    String GetRequestURI();

    String GetQueryString();

    boolean IsSecureConnection();

    String GetHeader(String strName);

    IXPEnumerator GetHeaderNames();

    XPCookie[] GetCookies();

    IXPEnumerator GetParameterNames();

    String GetParameterValue(String strName);

    String[] GetParameterValues(String strName);

    String GetRemoteUser();

    String GetBasicAuthUserName();

    String GetBasicAuthPassword();

    Object GetServerVariable(String strName);

    Object GetAttribute(String strName);

    void SetAttribute(String strName, Object value);
}
