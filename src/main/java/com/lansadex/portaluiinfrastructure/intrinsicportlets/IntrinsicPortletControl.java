package com.lansadex.portaluiinfrastructure.intrinsicportlets;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

/**
 * This class is the "control" piece associated with an IntrinsicPortlet.
 * each intrinsic portlet should provide its own implementation of this class
 * that extends this class
 **/
public abstract class IntrinsicPortletControl implements IControl
{
    protected IModel m_model;
    protected AActivitySpace m_asOwner;
    
    /**
     * factory method that all child intrinsic portlets need to provide
     * @return a new instance of the intrinsic portlet control
     */
    public abstract Object Create();

    /**
     * Initialize the control with the model for this portlet instance.
     * @param model - the model for this portlet instance
     * @param parent - the activity space that contains this intrinsic portlet
     */
    public void Init(IModel model, AActivitySpace parent)
    {
        m_model = model;
        m_asOwner = parent;
    }

    /**
     * @return the name of the portlet
     */
    public abstract String GetName();
    /**
     * Execute the given action id with the given params.
     * 
     * @param nActionID,
     *            integer nActionID is an integer value that act as identifier for an action
     * @param hashParams,
     *            the hash params for the control to execute
     * 
     */
    public abstract void PerformRepostAction(int nActionID, XPHashtable hashParams);
    /**
     * Check that this action is allowed, then execute.
     * @param hashParams - a String/String hashtable containing params and values for this action
     * @return the redirect encoding the destination for the redirect, null if no redirect was produced
     */
    public abstract Redirect CheckActionSecurityAndExecute(XPHashtable hashParams);
    
}
