// The portal's part: the "DisplayTips" control of the community page space: display=true or false
// turns the user's tips box on or off (the portal's tips model keeps it as a personal setting).
package com.lansadex.portalhost.community;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.tips.PortalTipsModel;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class DisplayTipsControl implements IControl
{
    public static final String STR_MVC_CLASS_NAME = "DisplayTips";

    protected PortalTipsModel m_model;

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new DisplayTipsControl();
    }

    public void Init(IModel model, AActivitySpace parent)
    {
        m_model = (PortalTipsModel)model;
    }

    public Redirect CheckActionSecurityAndExecute(XPHashtable htArguments)
    {
        m_model.SetDoDisplayTipsBox(HTTPHelpers.GetArgumentAsBoolean(htArguments, "display", true));
        return null;
    }
}
