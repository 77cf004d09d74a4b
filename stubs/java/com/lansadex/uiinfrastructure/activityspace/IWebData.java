// Stand-in for the absent UI framework: what the host writes back for a request (the page and the
// cookies to set); the host's HTTP server implements it.
package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.xpshared.htmlelements.HTMLPage;

public interface IWebData
{
    void SetData(HTMLPage page);

    void AddCookie(XPCookie cookie);
}
