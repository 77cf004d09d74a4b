// Stand-in for the absent UI framework: the repost control of tree pages ("TreeRepost"). Besides
// saving the page (the selection) it expands or collapses the node posted in in_hi_ExpandNodeID
// (in_hi_ExpandNode true/false); action 2 confirms the selection and 3 cancels, both ending on
// the "TreeClosePopUp" page.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.form.RepostControl;

public class TreeRepostControl extends RepostControl
{
    public static final String STR_MVC_CLASS_NAME = "TreeRepost";
    public static final String HTMLHIDDEN_EXPANDNODEID = "in_hi_ExpandNodeID";
    public static final String HTMLHIDDEN_EXPANDNODE = "in_hi_ExpandNode";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new TreeRepostControl();
    }

    protected void PerformAction(int _nAction)
    {
        String strNodeID = GetFirstValue(HTMLHIDDEN_EXPANDNODEID);
        if (null != strNodeID && strNodeID.length() > 0)
        {
            ((ITreeModel)m_model).ExpandNode(AStartTreeControl.ToBoolean(GetFirstValue(HTMLHIDDEN_EXPANDNODE)), Integer.parseInt(strNodeID.trim()));
        }
        if (3 == _nAction)
        {
            ((ATreeModel)m_model).m_bSubmitToOpener = false;
            Redirect myRedirect = new Redirect();
            myRedirect.SetLinkGetCachedSpace(m_asOwner);
            myRedirect.SetDisplayPage(TreeClosePopUpDP.STR_MVC_CLASS_NAME);
            SetRedirect(myRedirect);
            return;
        }
        super.PerformAction(_nAction);
    }
}
