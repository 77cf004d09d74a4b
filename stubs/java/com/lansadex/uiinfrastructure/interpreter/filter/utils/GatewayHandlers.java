// Plain stand-in for the absent UI framework: the gateway. No project file hands the host a gateway
// page, so a gateway request is not handled here (false) and is left for other handling.
package com.lansadex.uiinfrastructure.interpreter.filter.utils;

import com.lansadex.uiinfrastructure.interpreter.RequestData;

public class GatewayHandlers
{
    public static boolean HandleGatewayRequest(RequestData requestData)
    {
        return false;
    }
}
