// Stand-in for the absent UI framework: base of activity spaces whose pages are forms posting back
// to a repost control of the space.
package com.lansadex.uiinfrastructure.form;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public abstract class AFormAS extends AActivitySpace implements IFormAS
{
    /**
     * Registers the "ClosePopUp" page that every form space can redirect to.
     */
    public void Init()
    {
        super.Init();
        RegisterPage(new ClosePopUpDP());
    }

    /**
     * A plain form space has no repost control; subclasses name theirs.
     */
    public String GetRepostControlName()
    {
        return null;
    }
}
