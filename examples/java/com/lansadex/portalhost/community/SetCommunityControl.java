// The portal's part: the "SetCommunity" control of the community page space: shows the page
// PageID of the community CommunityID (PageID 0: the community's first page).
package com.lansadex.portalhost.community;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class SetCommunityControl implements IControl
{
    public static final String STR_MVC_CLASS_NAME = "SetCommunity";

    protected CommunityPageAS m_asOwner;

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new SetCommunityControl();
    }

    public void Init(IModel model, AActivitySpace parent)
    {
        m_asOwner = (CommunityPageAS)parent;
    }

    public Redirect CheckActionSecurityAndExecute(XPHashtable htArguments)
    {
        m_asOwner.SetCommunity(HTTPHelpers.GetArgumentAsInt(htArguments, "CommunityID", 0), HTTPHelpers.GetArgumentAsInt(htArguments, "PageID", 0));
        return null;
    }
}
