// Plain stand-in for the absent UI framework: the gateway. The portal's gateway would fetch the
// portlet's page from its remote server; this one only answers a gateway request with a page that
// names the regular gateway URL it was given.
package com.lansadex.uiinfrastructure.interpreter.filter.utils;

import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLPage;

public class GatewayHandlers
{
    public static boolean HandleGatewayRequest(RequestData requestData)
    {
        HTMLBody body = new HTMLBody();
        body.AddInnerHTMLEncodedString("gateway: " + requestData.GetRequestFullURL());
        HTMLPage page = new HTMLPage();
        page.SetBody(body);
        requestData.m_wdPageData.SetData(page);
        return true;
    }
}
