package com.lansadex.portaluiinfrastructure.intrinsicportlets;

import com.lansadex.uiinfrastructure.activityspace.IModelRO;

/**
 * The read-only interface for the model-implementation for intrinsic portlets
 **/
public interface IIntrinsicPortletModelRO extends IModelRO
{
    /**
     * @return the Portlet ID
     */
    public int GetPortletID();
    /**
     * Finds out whether the intrinsic portlet exists or not.
     * Do not proceed at all with view if intrinsic portlet does not exist.
     * @return true, if control exists
     */
    public boolean ControlExists();
}
