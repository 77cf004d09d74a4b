/*
 * Contract for fetching a layout web service's markup as an Object[][] array, optionally as part
 * of a test login.
 */
package com.lansadex.portaluiinfrastructure.layout;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public interface ILayoutManager {

	public abstract Object[][] GetLayout(int webServiceID, AActivitySpace currentSpace, boolean isTestLogin);
    public abstract Object[][] GetLayout(int webServiceID, AActivitySpace currentSpace);
}
