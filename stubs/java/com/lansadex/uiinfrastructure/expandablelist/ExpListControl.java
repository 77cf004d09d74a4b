// Stand-in for the absent UI framework: the "ExpList" control of an expandable list. The page's
// repost control hands it every posted action; it acts on the list's own codes (GetUniqueInt of
// 30 add, 31 delete checked, 32/33 move up/down, 34 sort by column, 35 reverse sort, 36 modify
// row, 37 add in place).
package com.lansadex.uiinfrastructure.expandablelist;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class ExpListControl implements IControl
{
    public static final String STR_MVC_CLASS_NAME = "ExpList";

    protected IModel m_model;
    protected AActivitySpace m_asOwner;

    public void Init(IModel model, AActivitySpace space)
    {
        m_model = model;
        m_asOwner = space;
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new ExpListControl();
    }

    /**
     * When a page posts to the list's control directly: save the list, perform the action and show
     * the posting page again.
     */
    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        ExpListModel myModel = (ExpListModel)m_model;
        myModel.SaveSection(arguments);
        String strAction = HTTPHelpers.GetArgumentAsString(arguments, "in_hi_PostToSelf", "");
        PerformRepostAction((0 == strAction.length()) ? -1 : Integer.parseInt(strAction.trim()), arguments);
        String strPage = HTTPHelpers.GetArgumentAsString(arguments, "in_hi_page", null);
        if (null == strPage)
        {
            return null;
        }
        Redirect myRedirect = new Redirect();
        myRedirect.SetLinkGetCachedSpace(m_asOwner);
        myRedirect.SetDisplayPage(strPage);
        return myRedirect;
    }

    public void PerformRepostAction(int _nAction, XPHashtable _htFormData)
    {
        ExpListModel myModel = (ExpListModel)m_model;
        if (_nAction == myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_ADD)
            || _nAction == myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_ADD_INPLACE))
        {
            myModel.AddRowsOnRepost(_htFormData);
        }
        else if (_nAction == myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_DELETE))
        {
            myModel.DeleteRowsOnRepost(_htFormData);
        }
        else if (_nAction == myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_MOVEUP))
        {
            myModel.MoveRow(_htFormData, -1);
        }
        else if (_nAction == myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_MOVEDOWN))
        {
            myModel.MoveRow(_htFormData, 1);
        }
        else if (_nAction == myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_SORTBY))
        {
            myModel.SortByColumn(_htFormData);
        }
        else if (_nAction == myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_REVERSESORT))
        {
            myModel.ReverseCurrentSort();
        }
        else if (_nAction == myModel.GetUniqueInt(ExpListModel.POSTTOSELF_ACTION_MODIFYROW))
        {
            myModel.ModifyRow(_htFormData);
        }
    }
}
