package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPClassCastException;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

/**
 * TreeSelectControl performs actions as a result of selecting an item in the pop-up window.
 */

public class TreeSelectControl implements IControl
{
    ///////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////
    private static OpenLogger log = OpenLogService.GetLogger(
        OpenLogService.GetComponent("Portal_UI_Infrastructure"),
        "com.lansadex.portaluiinfrastructure.tree.TreeSelectControl");

    /**
     * Same name as TreeSelectView and TreeSelectDP. TreeSelectView sets this one as the control on
     * the select URL.
     */
    public static final String STR_MVC_CLASS_NAME = "TreeSelect";

    /**
     * SELECT and SELECTEDID are the query parameter names that TreeSelectView's selectItem script
     * appends. The names must stay identical on both sides.
     */
    public static final String SELECT = "Select";
    public static final String SELECTEDID = "SelectedID";

    ///////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////
    protected IObjectTreeModel m_Model;
    protected AActivitySpace m_asOwner;

    ///////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////
    public TreeSelectControl()
    {
    }

    ///////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////

    // Standard SDK method to execute the control of the MVC pattern.
    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        // Get the input arguments
        boolean bSelect = XPConvert.ToBoolean( ((String[])arguments.GetElement(TreeSelectControl.SELECT))[0] );
        // Both parameters are required, and only the first value of each is read. SELECT carries
        // the input's checked state, SELECTEDID the input's value.
        int nSelectedID = XPConvert.ToInteger( ((String[])arguments.GetElement(TreeSelectControl.SELECTEDID))[0] );
        // Execute selecting the node
        m_Model.SelectNode(nSelectedID, bSelect);

        // No redirect is needed, because the request URL already names TreeSelectDP as its display
        // page.
        return null;
    }

    // Standard SDK method to initialize the control.
    public void Init(IModel model, AActivitySpace space)
    {
        try
        {
            // If XPClassCastException is caught, m_Model is left unset while the owner is still
            // stored.
            m_Model = (IObjectTreeModel)model;
        }
        catch (XPClassCastException e)
        {
            log.Error(e, "Error initializing TreeSelect control with model.");
        }
        m_asOwner = space;
    }

    // Standard SDK method to get the name of the control.
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    // Standard SDK method to create a new control.
    public Object Create()
    {
        return new TreeSelectControl();
    }
}
