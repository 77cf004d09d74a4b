// The host's part: the search page's "search within these results" control ("swr"); the words
// come in in_tx_swrquery.
package com.lansadex.portalhost.search;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.search.SearchResultControl;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public class SearchWithinControl extends SearchResultControl
{
    public static final String STR_MVC_CLASS_NAME = "swr";
    public static final String QUERY_DATA = "in_tx_swrquery";

    public Object Create()
    {
        return new SearchWithinControl();
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    /**
     * Only a value that is still non-empty after trimming reaches the model, and the value is
     * passed on untrimmed. A missing argument or one such as "  " leaves the results as they are.
     * Null is returned in every case.
     */
    protected Redirect ExecuteSearchControl(XPHashtable args, String key)
    {
        String[] values = (String[]) args.GetElement(QUERY_DATA);
        if (null != values && 0 < values[0].trim().length())
        {
            _model.SearchWithinResults(key, values[0]);
        }
        return null;
    }
}
