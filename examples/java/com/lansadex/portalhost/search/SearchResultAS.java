// The host's part: the portal's search page, the activity space "SearchResult" that search boxes,
// best-bet keywords and friendly search URLs send users to. It registers the search classes, the
// grouped results view with its helper, the host's start, search-within and refresh controls,
// and shows them all on one page.
package com.lansadex.portalhost.search;

import com.lansadex.portaluiinfrastructure.search.GroupedResultsView;
import com.lansadex.portaluiinfrastructure.search.IntegratedSearchAS;
import com.lansadex.portaluiinfrastructure.search.StartSearchControl;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModel;

public class SearchResultAS extends AActivitySpace
{
    public static final String STR_MVC_CLASS_NAME = "SearchResult";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new SearchResultAS();
    }

    public void Init()
    {
        IntegratedSearchAS.RegisterSearchClasses(this);
        IModel model = GetModel("SearchResult");
        RegisterControl(BannerStartControl.STR_MVC_CLASS_NAME, model);
        // the class-type descriptors start their name searches under this name
        RegisterControl(StartSearchControl.STR_MVC_CLASS_NAME, "advancedstart", model);
        RegisterControl(SearchWithinControl.STR_MVC_CLASS_NAME, model);
        RegisterControl(RefreshResultsControl.STR_MVC_CLASS_NAME, model);
        RegisterView(GroupedResultsView.STR_MVC_CLASS_NAME, model);
        ((GroupedResultsView) GetView(GroupedResultsView.STR_MVC_CLASS_NAME)).SetHelper(new SearchResultsHelper());
        RegisterPage(new SearchResultDP());
        SetCurrentPage(SearchResultDP.STR_MVC_CLASS_NAME);
    }
}
