// Stand-in for the absent UI framework: base of models whose data is dropped by the framework
// (CleanupTempData after a request, CleanupAllData when the space is left); nothing to drop here.
package com.lansadex.uiinfrastructure.activityspace;

public abstract class AClearModel
{
    public void CleanupTempData()
    {
    }

    public void CleanupAllData()
    {
    }
}
