package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.IObjectSecurityModelRO;

/**
 * Read-only interface for the Multi Objects Security model
 */
public interface IMultiObjectsSecurityModelRO extends IObjectSecurityModelRO {

    /**
     * Returns columns header
     * @return columns header
     */
    int[] GetColumns();

    /**
     * Returns the work objects array
     * @return workobject array
     */
    XPArrayList GetObjectArray();
}
