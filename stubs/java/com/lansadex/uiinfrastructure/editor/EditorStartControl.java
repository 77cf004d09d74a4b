// Stand-in for the absent UI framework: the "EditorStart" control. It gives the editor's main model
// the editor type and flags of the start URL (editorType, closeOnDone, deleteOnCancel) and lets it
// start; a refused start closes the window.
package com.lansadex.uiinfrastructure.editor;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class EditorStartControl implements IControl
{
    public static final String STR_MVC_CLASS_NAME = "EditorStart";
    public static final String EDITOR_TYPE = "editorType";
    public static final String CLOSE_ON_DONE = "closeOnDone";
    public static final String DELETE_ON_CANCEL = "deleteOnCancel";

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
        return new EditorStartControl();
    }

    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        EditorModel myModel = (EditorModel)m_model;
        String strValue = HTTPHelpers.GetArgumentAsString(arguments, EDITOR_TYPE, null);
        if (null != strValue)
        {
            myModel.m_nEditorType = Integer.parseInt(strValue.trim());
        }
        strValue = HTTPHelpers.GetArgumentAsString(arguments, CLOSE_ON_DONE, null);
        if (null != strValue)
        {
            myModel.m_bCloseOnDone = Boolean.parseBoolean(strValue.trim());
        }
        strValue = HTTPHelpers.GetArgumentAsString(arguments, DELETE_ON_CANCEL, null);
        if (null != strValue)
        {
            myModel.m_bDeleteOnCancel = Boolean.parseBoolean(strValue.trim());
        }

        if (!myModel.CheckEditorAccessAndStart(arguments))
        {
            Redirect myRedirect = new Redirect();
            myRedirect.SetLinkGetCachedSpace(m_asOwner);
            myRedirect.SetDisplayPage("ClosePopUp");
            return myRedirect;
        }
        // The page the start URL names is shown; without one, the editor's current page, which is
        // the first page of its menu unless the editor chose another.
        EditorAS myEditor = (EditorAS)m_asOwner;
        if (null == myEditor.GetCurrentPage() && null != myEditor.GetStartPageName())
        {
            myEditor.SetCurrentPage(myEditor.GetStartPageName());
        }
        return null;
    }
}
