// Stand-in for the absent portal server: the provider that PortalObjectsFactory hands on to,
// serving sessions and helper objects from one store.
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTGuestLoginInfo;
import com.lansadex.server.IPTSSOInfo;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTState;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.server.authsource.sso.IPTSSOAuthTokenGenerator;
import com.lansadex.server.condition.IPTExpressionEngine;
import com.lansadex.server.marshalers.PTException;

public class PTMemoryServer implements PortalObjectsFactory.IProvider
{
    // The user that read-only guest sessions connect as.
    public static final int DEFAULT_GUEST_USER_ID = 2;

    private final PTMemoryStore m_Store;
    private final PTMemoryExpressionEngine m_ExpressionEngine;

    public PTMemoryServer(PTMemoryStore store)
    {
        m_Store = store;
        m_ExpressionEngine = new PTMemoryExpressionEngine(store);
    }

    // Not connected yet: Connect, NumericConnect or Reconnect come next.
    public IPTSession CreateSession()
    {
        return new PTMemorySession(m_Store, false);
    }

    public IPTSession GetGuestReadOnlySession()
    {
        PTMemorySession session = new PTMemorySession(m_Store, true);
        session.Connect(DEFAULT_GUEST_USER_ID, null, null);
        return session;
    }

    public IPTState CreateState()
    {
        return new PTMemoryState();
    }

    public IPTFilter CreateSearchFilter()
    {
        return new PTMemoryFilter();
    }

    public IPTSSOInfo CreateSSOInfo()
    {
        return new PTMemorySSOInfo();
    }

    public IPTSSOAuthTokenGenerator CreateSSOAuthTokenGenerator()
    {
        return new PTMemoryTokenGenerator(m_Store);
    }

    public IPTGuestLoginInfo CreateGuestLoginInfo(int nSubportalID)
    {
        PTMemoryRecord subportal = m_Store.GetRecord(8, nSubportalID);
        if (null == subportal)
        {
            throw new PTException("No experience definition " + nSubportalID + ".", -2147205114);
        }
        return new PTMemorySubPortalInfo(m_Store, subportal);
    }

    public IPTExpressionEngine GetExpressionEngineInstance()
    {
        return m_ExpressionEngine;
    }
}
