package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public class ReorganizationControl extends SearchResultControl {

    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.search.ReorganizationControl");
    public static final String STR_MVC_CLASS_NAME = "reorganization";
    /**
     * Only the first value of this query argument is read.
     */
    public static final String GROUP_BY_FIELD = "in_se_OrganizationMenu";
    /**
     * These two values are sorts, not groupings. They reset to result 1 and keep the current page
     * size, using the order strings "-4" and "1".
     */
    public static final String SPECIAL_SORT_BY_LASTMODIFIED_VALUE = "lastmodified";
    public static final String SPECIAL_SORT_BY_NAME_VALUE = "name";

    /**
     * Null ctor.
     */
    public ReorganizationControl() {
    }

    public Object Create() {
        return (new ReorganizationControl());
    }

    public String GetName() {
        return STR_MVC_CLASS_NAME;
    }

    /**
     * Should set the object state to reflect the parameters passed in the first 
     * query
     * string argument.
     *
     * @param args is a collection of arguments represented in the query string.
     * @param key  is the unique page generation identifier for this request.
     */
    protected Redirect ExecuteSearchControl(XPHashtable args, String key) {

        // Get the chosen field.
        String[] values = (String[]) args.GetElement(GROUP_BY_FIELD);
        // A missing argument logs an error and leaves the model unchanged.
        if (null == values) {
            log.Error("could not find group by field in query string.");
            return (null);
        }
        String groupByField = values[0];

        if (groupByField.equals(SPECIAL_SORT_BY_LASTMODIFIED_VALUE)) {
            // _model must implement IBaseSearchResultModelRO for this cast.
            _model.GoToPage("-4", 1, ((IBaseSearchResultModelRO) _model).GetItemsPerPage(), key);
        } else if (groupByField.equals(SPECIAL_SORT_BY_NAME_VALUE)) {
            _model.GoToPage("1", 1, ((IBaseSearchResultModelRO) _model).GetItemsPerPage(), key);
        } else {
            // Any other value is passed through to Reorganize as the field to group by.
            _model.Reorganize(key, groupByField);
        }

        // This control never redirects.
        return (null);
    }
}
