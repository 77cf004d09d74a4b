// Stand-in for the absent UI framework: a page that the host serves outside the interpreter (for
// example the SSO log-in page), answering a request directly.
package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;

public interface IXPPage
{
    void DoService(IXPRequest request, IXPResponse response, ISessionManager session, IApplication application);

    // The shared instance that serves the requests.
    IXPPage GetXPPage();
}
