// Stand-in for the absent UI framework: a display page writes a whole HTML page into the page data.
package com.lansadex.uiinfrastructure.activityspace;

public interface IDisplayPage
{
    String GetName();

    void Init(AActivitySpace parent);

    AActivitySpace GetOwner();

    void Display(IWebData webData);
}
