// The host's part: condition type 2, the visitor's IP address: the first address of the
// X-Forwarded-For header (set by a proxy in front of the portal), else the client's address.
package com.lansadex.portalhost.condition;

import com.lansadex.portaluiinfrastructure.condition.XPLimitedRequest;

public class ClientAddressConditionType extends ARequestConditionType
{
    public static final int TYPE_ID = 2;
    public static final String HEADER = "X-Forwarded-For";

    public int GetTypeID()
    {
        return TYPE_ID;
    }

    protected String GetLabel()
    {
        return "Client address";
    }

    protected String GetRequestValue(XPLimitedRequest limitedRequest)
    {
        String strForwarded = limitedRequest.GetHeader(HEADER);
        return (null == strForwarded) ? limitedRequest.GetClientAddress() : strForwarded.split(",")[0];
    }
}
