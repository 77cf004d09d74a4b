// Plain stand-in for the absent UI framework: the gateway. A request whose URL is a gateway URL
// ("/gateway/" in its request URL) is handed to the gateway page the host has set; it is not
// handled (false) when the URL is no gateway URL or no gateway page is set.
package com.lansadex.uiinfrastructure.interpreter.filter.utils;

import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.web.IXPPage;

public class GatewayHandlers
{
    public static final String GATEWAY_PATH = "/gateway/";

    private static volatile IXPPage s_GatewayPage;

    public static void SetGatewayPage(IXPPage page)
    {
        s_GatewayPage = page;
    }

    public static boolean HandleGatewayRequest(RequestData requestData)
    {
        String strURL = requestData.GetRequestURL();
        IXPPage page = s_GatewayPage;
        if (null == page || null == strURL || !strURL.contains(GATEWAY_PATH))
        {
            return false;
        }
        page.GetXPPage().DoService(requestData.m_xpRequest, requestData.m_xpResponse, requestData.m_SessionManager, requestData.m_Application);
        return true;
    }
}
