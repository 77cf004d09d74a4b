/*
 * Sets up an activity space for integrated search. It registers the "SearchResult" model, then
 * binds the eight search controls to that single model instance.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModel;

public abstract class IntegratedSearchAS
{

	public static void RegisterSearchClasses(AActivitySpace space)
	{
		space.RegisterModel("SearchResult");
		// Must follow RegisterModel, since the model is fetched by that same name.
		IModel model = space.GetModel("SearchResult");
		space.RegisterControl("searchstart",
		                      model);
		space.RegisterControl("page",
		                      model);
		space.RegisterControl("orderby",
		                      model);
		space.RegisterControl(DrilldownControl.STR_MVC_CLASS_NAME,
		                      model);
		space.RegisterControl(BreadcrumbControl.STR_MVC_CLASS_NAME,
		                      model);
		space.RegisterControl("reorganization",
                              model);
		space.RegisterControl(NullSearchControl.STR_MVC_CLASS_NAME,
                              model);
		space.RegisterControl("typefilter",
                model);

		space.RegisterView("PaginationView",model);
		// Turns on current-page tracking, which the ASURL links read through GetCurrentPage.
		space.SetTrackCurrentPage(true);

	}
}
