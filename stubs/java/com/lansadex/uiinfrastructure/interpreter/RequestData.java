// Stand-in for the absent UI framework: one request as the interpreter handles it. The sandbox
// ("Sandbox") and the persistent sandbox ("PersistentSandbox") are sub-sessions of the HTTP
// session; the user's session object is kept in the sandbox under "UserSession", and the sandbox
// holds the personal settings cache. The host fills m_asSpace and the caches; m_wdPageData is the
// response when the host's response is also its page data.
package com.lansadex.uiinfrastructure.interpreter;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.statichelpers.PersonalSettingsHelper;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.uiinfrastructure.web.SessionManager;

public class RequestData
{
    public static final String SANDBOX = "Sandbox";
    public static final String PERSISTENT_SANDBOX = "PersistentSandbox";
    public static final String USER_SESSION = "UserSession";

    public IXPRequest m_xpRequest;
    public IXPResponse m_xpResponse;
    public ISessionManager m_SessionManager;
    public ISessionManager m_smSandbox;
    public ISessionManager m_smPersistentSandbox;
    public ISessionManager m_smCache;
    public XPHashtable m_xpmCacheList;
    public IApplication m_Application;
    public AActivitySpace m_asSpace;
    public IWebData m_wdPageData;
    public int m_nSSOState;

    private String m_strRequestURL;
    private String m_strRequestFullURL;

    public RequestData(IXPRequest request, IXPResponse response, ISessionManager session, IApplication application)
    {
        m_xpRequest = request;
        m_xpResponse = response;
        m_SessionManager = session;
        m_Application = application;
        m_wdPageData = (response instanceof IWebData) ? (IWebData)response : null;
        if (null != session)
        {
            m_smSandbox = GetSandbox(session);
            m_smPersistentSandbox = SessionManager.GetSubSession(session, PERSISTENT_SANDBOX);
        }
    }

    // The session's sandbox with its personal settings cache, created when missing.
    public static ISessionManager GetSandbox(ISessionManager session)
    {
        ISessionManager sandbox = SessionManager.GetSubSession(session, SANDBOX);
        SessionManager.GetSubSession(sandbox, PersonalSettingsHelper.PREFS_SUBSESSION);
        return sandbox;
    }

    public Object GetUserSession()
    {
        return (null == m_smSandbox) ? null : m_smSandbox.GetAttribute(USER_SESSION);
    }

    // Null removes the user session.
    public void SetUserSession(Object userSession)
    {
        m_smSandbox.SetAttribute(USER_SESSION, userSession);
    }

    // The request URL without query string, unless set.
    public String GetRequestURL()
    {
        if (null != m_strRequestURL)
        {
            return m_strRequestURL;
        }
        return (null == m_xpRequest) ? null : m_xpRequest.GetRequestURL();
    }

    public void SetRequestURL(String strURL)
    {
        m_strRequestURL = strURL;
    }

    // The request URL with its query string, unless set.
    public String GetRequestFullURL()
    {
        if (null != m_strRequestFullURL)
        {
            return m_strRequestFullURL;
        }
        if (null == m_xpRequest)
        {
            return null;
        }
        String strQS = m_xpRequest.GetQueryString();
        return m_xpRequest.GetRequestURL() + ((null == strQS || 0 == strQS.length()) ? "" : "?" + strQS);
    }

    public void SetRequestFullURL(String strURL)
    {
        m_strRequestFullURL = strURL;
    }
}
