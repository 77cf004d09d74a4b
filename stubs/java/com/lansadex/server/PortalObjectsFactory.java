// Stand-in for the absent portal server API: creates sessions and the server's helper objects.
// Everything comes from the one provider set with SetProvider (the in-memory server).
package com.lansadex.server;

import com.lansadex.server.authsource.sso.IPTSSOAuthTokenGenerator;
import com.lansadex.server.condition.IPTExpressionEngine;

public class PortalObjectsFactory
{
    // What the server behind this factory supplies.
    public interface IProvider
    {
        IPTSession CreateSession();

        IPTSession GetGuestReadOnlySession();

        IPTState CreateState();

        IPTFilter CreateSearchFilter();

        IPTSSOInfo CreateSSOInfo();

        IPTSSOAuthTokenGenerator CreateSSOAuthTokenGenerator();

        IPTGuestLoginInfo CreateGuestLoginInfo(int nSubportalID);

        IPTExpressionEngine GetExpressionEngineInstance();
    }

    private static IProvider s_Provider;

    public static void SetProvider(IProvider provider)
    {
        s_Provider = provider;
    }

    private static IProvider GetProvider()
    {
        if (null == s_Provider)
        {
            throw new IllegalStateException("PortalObjectsFactory: no portal server has been set.");
        }
        return s_Provider;
    }

    public static IPTSession CreateSession()
    {
        return GetProvider().CreateSession();
    }

    public static IPTSession GetGuestReadOnlySession()
    {
        return GetProvider().GetGuestReadOnlySession();
    }

    public static IPTState CreateState()
    {
        return GetProvider().CreateState();
    }

    public static IPTFilter CreateSearchFilter()
    {
        return GetProvider().CreateSearchFilter();
    }

    public static IPTSSOInfo CreateSSOInfo()
    {
        return GetProvider().CreateSSOInfo();
    }

    public static IPTSSOAuthTokenGenerator CreateSSOAuthTokenGenerator()
    {
        return GetProvider().CreateSSOAuthTokenGenerator();
    }

    public static IPTGuestLoginInfo CreateGuestLoginInfo(int nSubportalID)
    {
        return GetProvider().CreateGuestLoginInfo(nSubportalID);
    }

    public static IPTExpressionEngine GetExpressionEngineInstance()
    {
        return GetProvider().GetExpressionEngineInstance();
    }
}
