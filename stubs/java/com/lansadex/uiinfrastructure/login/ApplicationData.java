// Stand-in for the absent UI framework: the parts of a request the portal's log-in code reads.
package com.lansadex.uiinfrastructure.login;

import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.web.ISessionManager;

public class ApplicationData
{
    private final RequestData m_RequestData;

    public ApplicationData(RequestData requestData)
    {
        m_RequestData = requestData;
    }

    // The value of the request's cookie, or null.
    public String GetCookie(String strName)
    {
        XPCookie[] aCookies = (null == m_RequestData.m_xpRequest) ? null : m_RequestData.m_xpRequest.GetCookies();
        for (int i = 0; null != aCookies && i < aCookies.length; i++)
        {
            if (strName.equals(aCookies[i].GetName()))
            {
                return aCookies[i].GetValue();
            }
        }
        return null;
    }

    public ISessionManager GetPersistentSubSession()
    {
        return m_RequestData.m_smPersistentSandbox;
    }

    public String GetRequestURL()
    {
        return m_RequestData.GetRequestURL();
    }
}
