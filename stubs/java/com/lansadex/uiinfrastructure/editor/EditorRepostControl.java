// Stand-in for the absent UI framework: the repost control of editors ("EditorRepost"). Actions:
// 2 finish (mandatory pages must have been visited; the main model finishes and the window closes
// or the sub-editor returns), 3 cancel, 4 show the page named in in_hi_GoToPage, 5 a sub-editor
// has closed, 6 apply (the main model finishes and the page stays). A read-only editor saves nothing and finishes like a cancel.
package com.lansadex.uiinfrastructure.editor;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.form.RepostControl;

public class EditorRepostControl extends RepostControl
{
    public static final String STR_MVC_CLASS_NAME = "EditorRepost";
    public static final int POSTTOSELF_ACTION_GOTOPAGE = 4;
    public static final int POSTTOSELF_ACTION_SUBEDITOR_CLOSED = 5;
    public static final int POSTTOSELF_ACTION_APPLY = 6;
    public static final String HTMLHIDDEN_GOTOPAGE = "in_hi_GoToPage";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new EditorRepostControl();
    }

    protected boolean IsEditorReadOnly()
    {
        return (m_model instanceof EditorModel) && ((EditorModel)m_model).GetIsEditorReadOnly();
    }

    protected void SaveCurrentPage()
    {
        if (!IsEditorReadOnly())
        {
            super.SaveCurrentPage();
        }
    }

    protected void PerformAction(int _nAction)
    {
        PerformReadOnlyAction(_nAction);
        if (2 == _nAction && !IsEditorReadOnly())
        {
            PerformFinishAction();
        }
        else if (2 == _nAction || 3 == _nAction)
        {
            PerformCancelAction();
        }
        else if (POSTTOSELF_ACTION_APPLY == _nAction && !IsEditorReadOnly() && 1 == m_nPageStatus)
        {
            m_model.Finish();
        }
        else if (POSTTOSELF_ACTION_SUBEDITOR_CLOSED == _nAction && m_model instanceof EditorModel)
        {
            ((EditorModel)m_model).DoTaskOnComeBackFromSubEditor();
        }
    }

    /**
     * Actions that change nothing: 4 shows another page of the editor when the current one saved.
     */
    protected void PerformReadOnlyAction(int _nAction)
    {
        if (POSTTOSELF_ACTION_GOTOPAGE == _nAction && 1 == m_nPageStatus)
        {
            String strPage = GetFirstValue(HTMLHIDDEN_GOTOPAGE);
            if (null != strPage && strPage.length() > 0)
            {
                Redirect myRedirect = new Redirect();
                myRedirect.SetLinkGetCachedSpace(m_asOwner);
                myRedirect.SetDisplayPage(strPage);
                SetRedirect(myRedirect);
            }
        }
    }

    public void PerformFinishAction()
    {
        CheckMandatoryPages();
        if (1 != m_nPageStatus)
        {
            return;
        }
        m_model.Finish();
        m_model.CleanupTempData();
        if (m_asOwner.IsSubSpace())
        {
            SetRedirectToCloseSubEditor();
        }
        else
        {
            SetRedirect(m_model.GetRedirectAfterFinish());
        }
    }

    protected void PerformCancelAction()
    {
        m_model.CleanupAllData();
        // A create-only sub-editor is dropped from its parent (it is cached under its own name).
        AActivitySpace myParent = m_asOwner.GetParentSpace();
        if (m_model instanceof EditorModel && ((EditorModel)m_model).GetDeleteOnCancel() && null != myParent
            && myParent.GetSubSpaceExists(m_asOwner.GetName()) && myParent.GetSubSpace(m_asOwner.GetName()) == m_asOwner)
        {
            myParent.DeleteSubSpace(m_asOwner.GetName());
        }
        SetRedirectToCloseSubEditor();
    }

    /**
     * Sets the page status to 2 and shows the first mandatory page of the menu that was not
     * visited, if there is one.
     */
    protected void CheckMandatoryPages()
    {
        if (!(m_asOwner instanceof EditorAS))
        {
            return;
        }
        String strPage = ((EditorAS)m_asOwner).GetLeftMenu().GetUnvisitedMandatoryPage();
        if (null == strPage)
        {
            return;
        }
        m_nPageStatus = 2;
        // Host message: a mandatory page has not been filled in.
        String strMessage = m_asOwner.GetString(60, "ptmsgs_infrastructure");
        UIError myError = new UIError(UIErrorLevel.FRIENDLY, UIErrorScope.CURRENT_USER, strMessage, strMessage);
        UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
        Redirect myRedirect = new Redirect();
        myRedirect.SetLinkGetCachedSpace(m_asOwner);
        myRedirect.SetDisplayPage(strPage);
        SetRedirect(myRedirect);
    }

    /**
     * Sub-editors run in their own window: show the "ClosePopUp" page, which refreshes the opener
     * (action 5) and closes the window.
     */
    public void SetRedirectToCloseSubEditor()
    {
        Redirect myRedirect = new Redirect();
        myRedirect.SetLinkGetCachedSpace(m_asOwner);
        myRedirect.SetDisplayPage("ClosePopUp");
        SetRedirect(myRedirect);
    }
}
