// Stand-in for the absent UI framework: the common opener space ("Opener"). Links name an object
// (or a class to create) and an opener mode; its control finds the page that shows it.
package com.lansadex.uiinfrastructure.opener;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class BaseOpenerAS extends AActivitySpace
{
    public String GetName()
    {
        return IOpenerConstants.OPENER_SPACE_NAME;
    }

    public Object Create()
    {
        return new BaseOpenerAS();
    }

    public void Init()
    {
        super.Init();
        RegisterControl(BaseOpenerControl.STR_MVC_CLASS_NAME, null);
        RegisterControl(BaseOpenerControl.STR_MVC_CLASS_NAME, "", null);
    }
}
