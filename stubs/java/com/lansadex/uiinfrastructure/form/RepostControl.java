// Stand-in for the absent UI framework: the control a form page posts to. It reads the action
// (in_hi_PostToSelf) and the posting page (in_hi_page), lets the model save the page, performs
// the action (2 finish, 3 cancel), runs the control a page's postToPassthru named, and by default
// redisplays the posting page.
package com.lansadex.uiinfrastructure.form;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class RepostControl implements IControl
{
    public static final String STR_MVC_CLASS_NAME = "Repost";
    public static final String SUBMIT_508_PREFIX = "in_su_508PostToSelf_";
    // Posted by postToPassthru: the control of the space to run once the page is saved.
    public static final String HTMLHIDDEN_PASSTHRU = "in_hi_PassthruControl";

    protected AActivitySpace m_asOwner;
    protected IRepostModel m_model;
    protected XPHashtable m_htFormData;
    // The posted action; -1 when none was posted.
    protected int m_nAction = -1;
    // Name of the page that posted (null when the post named none).
    protected String m_strPageName;
    // 1 when the page saved, 2 when it did not.
    protected int m_nPageStatus = 1;
    protected Redirect m_Redirect;

    public void Init(IModel model, AActivitySpace space)
    {
        m_model = (IRepostModel)model;
        m_asOwner = space;
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new RepostControl();
    }

    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        m_htFormData = arguments;
        m_Redirect = null;
        m_nPageStatus = 1;
        m_strPageName = GetFirstValue("in_hi_page");
        SetRepostAction();
        SaveCurrentPage();
        PerformAction(m_nAction);
        String strPassthru = GetFirstValue(HTMLHIDDEN_PASSTHRU);
        if (null == m_Redirect && null != strPassthru && null != m_asOwner.GetControl(strPassthru))
        {
            m_Redirect = m_asOwner.GetControl(strPassthru).CheckActionSecurityAndExecute(m_htFormData);
        }
        if (null == m_Redirect && null != m_strPageName && m_strPageName.length() > 0)
        {
            Redirect myRedirect = new Redirect();
            myRedirect.SetLinkGetCachedSpace(m_asOwner);
            myRedirect.SetDisplayPage(m_strPageName);
            m_Redirect = myRedirect;
        }
        return m_Redirect;
    }

    public void SetRedirect(Redirect redirect)
    {
        m_Redirect = redirect;
    }

    /**
     * Reads the posted action into m_nAction: in_hi_PostToSelf, or (pages posted without script)
     * the suffix of a submit button named in_su_508PostToSelf_<action>.
     */
    protected void SetRepostAction()
    {
        m_nAction = ToAction(GetFirstValue("in_hi_PostToSelf"));
        if (-1 != m_nAction || null == m_htFormData)
        {
            return;
        }
        IXPEnumerator keys = m_htFormData.GetKeys();
        while (keys.MoveNext())
        {
            String strKey = String.valueOf(keys.GetCurrent());
            if (strKey.startsWith(SUBMIT_508_PREFIX))
            {
                m_nAction = ToAction(strKey.substring(SUBMIT_508_PREFIX.length()));
                return;
            }
        }
    }

    protected static int ToAction(String strAction)
    {
        if (null == strAction)
        {
            return -1;
        }
        try
        {
            return Integer.parseInt(strAction.trim());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    // Lets the model save the fields of the posting page.
    protected void SaveCurrentPage()
    {
        if (null != m_strPageName)
        {
            m_nPageStatus = m_model.SavePage(m_strPageName, m_htFormData);
        }
    }

    /**
     * 2 finishes the model (when the page saved) and follows its redirect; 3 drops the model's
     * data and follows the same redirect.
     */
    protected void PerformAction(int _nAction)
    {
        if (2 == _nAction && 1 == m_nPageStatus)
        {
            m_model.Finish();
            m_model.CleanupTempData();
            SetRedirect(m_model.GetRedirectAfterFinish());
        }
        else if (3 == _nAction)
        {
            m_model.CleanupAllData();
            SetRedirect(m_model.GetRedirectAfterFinish());
        }
    }

    // First posted value of a field, or null.
    protected String GetFirstValue(String strKey)
    {
        return HTTPHelpers.GetArgumentAsString(m_htFormData, strKey, null);
    }
}
