// The host's part: condition type 1, the visitor's department as the request header X-Department
// gives it (set by the company's proxy).
package com.lansadex.portalhost.condition;

import com.lansadex.portaluiinfrastructure.condition.XPLimitedRequest;

public class DepartmentConditionType extends ARequestConditionType
{
    public static final int TYPE_ID = 1;
    public static final String HEADER = "X-Department";

    public int GetTypeID()
    {
        return TYPE_ID;
    }

    protected String GetLabel()
    {
        return "Department";
    }

    protected String GetRequestValue(XPLimitedRequest limitedRequest)
    {
        return limitedRequest.GetHeader(HEADER);
    }
}
