// Stand-in for the absent UI framework: the host's HTTP basic authenticator; the encodings tried
// on the credentials, in order.
package com.lansadex.uiinfrastructure.login;

public class HTTPBasicAuthenticator
{
    public static final String[] BASIC_AUTH_ENCODINGS_ORDERED = {"UTF-8", "ISO-8859-1"};
}
