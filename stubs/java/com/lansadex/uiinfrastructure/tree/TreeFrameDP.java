// Stand-in for the absent UI framework: the "TreeFrame" page, the frame set of a tree window: the
// "TreeHeader" page on top and the "Tree" page in the body (subclasses may add a bottom frame).
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.common.FrameSetDP;

public class TreeFrameDP extends FrameSetDP
{
    public static final String STR_MVC_CLASS_NAME = "TreeFrame";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public String GetFrameSetTitle()
    {
        return ((ITreeModelRO)m_asOwner.GetModel("TreeModel")).GetActionTitle();
    }

    // Header and body; no bottom frame.
    public String GetFrameSetAttributes()
    {
        return "40px,*";
    }

    public ASURL GetFrameURLTop()
    {
        ASURL result = new ASURL(m_asOwner);
        result.SetLinkGetCachedSpace(m_asOwner);
        result.SetDisplayPage(TreeHeaderDP.STR_MVC_CLASS_NAME);
        return result;
    }

    public ASURL GetFrameURLBody()
    {
        ASURL result = new ASURL(m_asOwner);
        result.SetLinkGetCachedSpace(m_asOwner);
        result.SetDisplayPage(TreeDP.STR_MVC_CLASS_NAME);
        return result;
    }
}
