// Stand-in for the absent portal server's sign-in (a plain stand-in): makes a single sign-on
// token that PTMemorySession.Connect accepts once, within five minutes, in place of a password.
package com.lansadex.server.impl.memory;

import com.lansadex.server.authsource.sso.IPTSSOAuthTokenGenerator;

public class PTMemoryTokenGenerator implements IPTSSOAuthTokenGenerator
{
    private final PTMemoryStore m_Store;

    public PTMemoryTokenGenerator(PTMemoryStore store)
    {
        m_Store = store;
    }

    public String GetSecureToken()
    {
        return m_Store.IssueSSOToken();
    }
}
