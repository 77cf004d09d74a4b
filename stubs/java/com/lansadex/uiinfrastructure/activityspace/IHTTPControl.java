// Stand-in for the absent UI framework: a control that also gets the HTTP request and the page
// data before it runs.
package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.openfoundation.web.IXPRequest;

public interface IHTTPControl
{
    void SetHTTPItems(IXPRequest request, IWebData webData);
}
