// Stand-in for the absent UI framework: base of an editor's main model. It keeps the editor type
// and flags that the "EditorStart" control read from the start URL, and whether the editor is
// read-only; subclasses open the edited thing in CheckEditorAccessAndStart and store it in Finish.
package com.lansadex.uiinfrastructure.editor;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.form.IRepostModel;

public abstract class EditorModel implements IRepostModel, IEditorModelRO
{
    protected AActivitySpace m_asOwner;
    protected int m_nEditorType = 2;
    protected boolean m_bIsEditorReadOnly = false;
    protected boolean m_bCloseOnDone = false;
    protected boolean m_bDeleteOnCancel = false;
    // The editor's pages are shown without the left menu.
    protected boolean m_bHideLeftNav = false;
    // The pages offer Apply (store and stay) besides OK and Cancel.
    protected boolean m_bEnableApplyButton = false;
    // Set once the editor has been started.
    protected boolean m_bEditorStarted = false;

    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }

    /**
     * Checks access, opens or creates the edited thing and prepares the sub-models; false stops
     * the editor.
     */
    public abstract boolean CheckEditorAccessAndStart(XPHashtable _htFormData);

    /**
     * Called at the end of a successful start; marks the editor started.
     */
    public void DoTaskOnStartEditor(XPHashtable _htFormData)
    {
        m_bEditorStarted = true;
    }

    // Hook run by subclasses before the edited thing is stored.
    public void DoTaskBeforeStore()
    {
    }

    // Hook run by subclasses after the edited thing is stored.
    public void DoTaskAfterStore()
    {
    }

    // Hook run when a sub-editor of this editor has closed.
    public void DoTaskOnComeBackFromSubEditor()
    {
    }

    public int GetEditorType()
    {
        return m_nEditorType;
    }

    public boolean GetIsEditorReadOnly()
    {
        return m_bIsEditorReadOnly;
    }

    public boolean GetCloseOnDone()
    {
        return m_bCloseOnDone;
    }

    public boolean GetDeleteOnCancel()
    {
        return m_bDeleteOnCancel;
    }

    public boolean GetHideLeftNav()
    {
        return m_bHideLeftNav;
    }

    public void SetEnableApplyButton(boolean _bEnableApplyButton)
    {
        m_bEnableApplyButton = _bEnableApplyButton;
    }

    public boolean GetEnableApplyButton()
    {
        return m_bEnableApplyButton;
    }

    // The main model saves nothing itself unless a subclass does.
    public int SavePage(String _sPageName, XPHashtable _htFormData)
    {
        return 1;
    }

    public void CleanupTempData()
    {
    }

    public void CleanupAllData()
    {
        m_bEditorStarted = false;
    }

    /**
     * After finishing, an editor window shows the "ClosePopUp" page of its space.
     */
    public Redirect GetRedirectAfterFinish()
    {
        Redirect myRedirect = new Redirect();
        myRedirect.SetLinkGetCachedSpace(m_asOwner);
        myRedirect.SetDisplayPage("ClosePopUp");
        return myRedirect;
    }
}
