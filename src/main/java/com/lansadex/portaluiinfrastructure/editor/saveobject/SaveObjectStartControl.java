/*
 * Starts the save-object popup by passing the current HTTP request to
 * SaveObjectModel.InitializeSaveObjectPopUp. Init supplies the model and the owning space, and
 * SetHTTPItems stores the request; both have to happen before CheckActionSecurityAndExecute, which
 * uses the request once and then drops it.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IHTTPControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public class SaveObjectStartControl implements IControl, IHTTPControl
{
    public static final String STR_MVC_CLASS_NAME     = "SaveObjectPopUpStart";

    protected SaveObjectAS m_asOwner;
    protected SaveObjectModel m_model;

    /**
     * Only held between SetHTTPItems and CheckActionSecurityAndExecute.
     */
    private IXPRequest m_xpRequest;

    public SaveObjectStartControl() {}

    /**
     * The arguments are not read, and null is returned instead of a Redirect.
     */
    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        //Kick off the processing in the Model
        m_model.InitializeSaveObjectPopUp(m_xpRequest);
        // Cleared so the request is not kept after this start.
        m_xpRequest = null;
        return null;
    }

    public Object Create()
    {
        return new SaveObjectStartControl();
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public void Init(IModel model, AActivitySpace space)
    {
        m_model = (SaveObjectModel)model;
        m_asOwner = (SaveObjectAS)space;
    }

    public void SetHTTPItems(IXPRequest _xpRequest, IWebData _webdata)
    {
        // Only the request is kept; the web data is not stored.
        m_xpRequest = _xpRequest;
    }
}
