// Stand-in for the absent UI framework: tells whether a user sees the administrators' error
// details; the portal's helper is handed to UIErrorHandler at warm-up.
package com.lansadex.uiinfrastructure.errordisplay;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public interface IAdminUIErrorHelper
{
    boolean GetDisplayAdminErrors(Object userSession);

    boolean GetDisplayAdminErrors(AActivitySpace space);
}
