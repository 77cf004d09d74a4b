// Stand-in for the absent UI framework: a page extension the host calls before and after it shows
// a page; OnPageFinish may return a comment to add to the page (null: none).
package com.lansadex.uiinfrastructure.pei;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlelements.HTMLComment;

public interface IPageActions
{
    void OnPageStart(AActivitySpace asCurrentSpace, Object userSession, String strServerName);

    HTMLComment OnPageFinish(AActivitySpace asCurrentSpace, Object userSession, String strServerName);
}
