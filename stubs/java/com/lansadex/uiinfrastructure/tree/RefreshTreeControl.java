// Stand-in for the absent UI framework: the "RefreshTree" control, run when an opener shows its
// cached tree again: it applies new Hide and Select lists (class/object pairs) to the tree model.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public class RefreshTreeControl implements IControl
{
    public static final String STR_MVC_CLASS_NAME = "RefreshTree";

    protected ITreeModel m_asModel;
    protected AActivitySpace m_asOwner;

    public void Init(IModel model, AActivitySpace space)
    {
        m_asModel = (ITreeModel)model;
        m_asOwner = space;
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new RefreshTreeControl();
    }

    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        String strValue = AStartTreeControl.GetArgument(arguments, "Hide");
        if (null != strValue)
        {
            m_asModel.SetObjectIDsToHide(ATreeModel.ParseInts(strValue));
        }
        strValue = AStartTreeControl.GetArgument(arguments, "Select");
        if (null != strValue)
        {
            m_asModel.SetObjectIDsToSelect(ATreeModel.ParseInts(strValue));
        }
        if (m_asModel instanceof ATreeModel)
        {
            ((ATreeModel)m_asModel).m_bSubmitToOpener = false;
        }
        return null;
    }
}
