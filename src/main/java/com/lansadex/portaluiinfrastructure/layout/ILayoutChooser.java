/*
 * Contract for choosing which web service renders a page or portlet layout, listing the candidate
 * services, and reporting whether page or portlet layouts are turned on.
 */
package com.lansadex.portaluiinfrastructure.layout;

import com.lansadex.server.IPTQueryResult;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public interface ILayoutChooser {

    public abstract int GetLayoutWebService(Layouts layout, AActivitySpace activityspace);

    public abstract IPTQueryResult GetAvailableWebServices(Layouts layout, AActivitySpace activityspace);

    public abstract boolean GetPageLayoutsEnabled(AActivitySpace _asOwner);

    public abstract boolean GetPortletLayoutsEnabled(AActivitySpace _asOwner);
}
