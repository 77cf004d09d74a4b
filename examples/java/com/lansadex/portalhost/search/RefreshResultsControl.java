// The host's part: the search page's "refresh" control, which runs the search of the page again.
package com.lansadex.portalhost.search;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.search.SearchResultControl;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public class RefreshResultsControl extends SearchResultControl
{
    public static final String STR_MVC_CLASS_NAME = "refresh";

    public Object Create()
    {
        return new RefreshResultsControl();
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    protected Redirect ExecuteSearchControl(XPHashtable args, String key)
    {
        _model.RefreshResults(key);
        return null;
    }
}
