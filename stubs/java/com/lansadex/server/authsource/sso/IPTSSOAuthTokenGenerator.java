// Stand-in for the absent portal server API: makes the secure token of a single sign-on log-in.
package com.lansadex.server.authsource.sso;

public interface IPTSSOAuthTokenGenerator
{
    String GetSecureToken();
}
