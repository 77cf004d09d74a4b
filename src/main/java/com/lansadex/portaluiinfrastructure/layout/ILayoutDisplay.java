/*
 * Contract for turning layout markup arrays into an HTML element tree for an activity space, with
 * a separate entry point for main pages.
 */
package com.lansadex.portaluiinfrastructure.layout;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlelements.HTMLElement;

public interface ILayoutDisplay {

    public abstract HTMLElement ProcessLayout(Object[][] markup, AActivitySpace currentSpace);

    public abstract HTMLElement ProcessMainPageLayout(Object[][] markup, AActivitySpace currentSpace);
}
