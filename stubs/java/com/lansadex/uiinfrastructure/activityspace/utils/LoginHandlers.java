// Stand-in for the absent UI framework: what the host does to a user's session at log-in and
// log-out. Log-in marks the sandbox valid ("bSessionValid") and runs the portal's log-in task
// (SetLogInTask, e.g. caching the user's personal settings); log-out drops the user session, the
// sandbox (with its cached spaces and settings) and the spaces of the HTTP session, keeping the
// persistent sandbox.
package com.lansadex.uiinfrastructure.activityspace.utils;

import java.util.function.Consumer;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.uiinfrastructure.activityspace.ASCache;
import com.lansadex.uiinfrastructure.interpreter.RequestData;

public class LoginHandlers
{
    private static volatile Consumer<RequestData> s_LogInTask;

    // The portal's task at each log-in, given by the start.
    public static void SetLogInTask(Consumer<RequestData> task)
    {
        s_LogInTask = task;
    }

    public static void DoLogin(RequestData requestData)
    {
        requestData.m_smSandbox.SetAttribute("bSessionValid", XPConvert.ToString(null != requestData.GetUserSession()));
        if (null != s_LogInTask && null != requestData.GetUserSession())
        {
            s_LogInTask.accept(requestData);
        }
    }

    public static void DoLogout(RequestData requestData)
    {
        requestData.SetUserSession(null);
        requestData.m_smSandbox.RemoveAttribute("bSessionValid");
        requestData.m_SessionManager.RemoveAttribute(RequestData.SANDBOX);
        requestData.m_SessionManager.RemoveAttribute(ASCache.AS_CACHE_LIST);
        requestData.m_smSandbox = RequestData.GetSandbox(requestData.m_SessionManager);
        requestData.m_smCache = ASCache.GetASCache(requestData.m_SessionManager, requestData.m_smSandbox);
        requestData.m_xpmCacheList = ASCache.GetCacheList(requestData.m_SessionManager);
    }
}
