// The host's part: a portlet's state in the user's session, as the absent gateway keeps it: the
// cookies a portlet's back end sets (in the kernel HTTP session, under the portlet's application)
// and its session preferences. Space "PortletSession": control "PortletSessionSet" sets them, page
// "PortletSession" shows them. It needs a user session.
package com.lansadex.portalhost.portlet;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class PortletSessionAS extends AActivitySpace
{
    public static final String STR_MVC_CLASS_NAME = "PortletSession";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new PortletSessionAS();
    }

    public void Init()
    {
        RegisterControl(PortletSessionControl.STR_MVC_CLASS_NAME, null);
        RegisterPage(new PortletSessionDP());
        SetCurrentPage(PortletSessionDP.STR_MVC_CLASS_NAME);
    }
}
