/*
 * Narrows the search results to a single type filter. makeURL builds the link that invokes this
 * control, naming it and adding the model's common data. When the link is followed,
 * ExecuteSearchControl reads the "filterId" argument, converts it to an int and passes it with the
 * key to _model.Filter. A missing or unparsable value is logged, and null is returned without
 * touching the model.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.ILink;
import com.lansadex.uiinfrastructure.activityspace.ILinkElement;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.form.PassthruURL;

public class TypeFilterControl extends SearchResultControl
{
	private static OpenLogger  log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.search.DrilldownControl");


	public static final String STR_MVC_CLASS_NAME	=	"typefilter";

	// from URL
	public static final String FILTER_DATA			=	"filterId";

	@Override
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	public static ILinkElement makeURL(ISearchResultModelRO model, AActivitySpace parent)
	{
		ILinkElement url = null;
		// When the parent space needs a passthru URL, the link is embedded in a form instead of
		// pointing back to the cached space and its current page.
		boolean embedInForm = SpaceNeedsPassthruURL(parent);
		if (embedInForm)
			{url = new PassthruURL();}
		else
		{
			ILinkElement link = new ASURL(parent);
			link.SetLinkGetCachedSpace(parent);
			link.SetDisplayPage(parent.GetCurrentPage().GetName());
			url = link;
		}
		url.SetControl(STR_MVC_CLASS_NAME);
		addCommonData(model, (ILink)url);
		return url;
	}

	@Override
	public Object Create()
	{
		return new TypeFilterControl();
	}

	@Override
	protected Redirect ExecuteSearchControl(XPHashtable args, String key)
						throws SearchExecutionException
	{
		int filterId;

		String[] values = (String[])args.GetElement( FILTER_DATA );
		// With no filterId argument the request ends with no redirect and the model is left
		// unchanged.
		if (null == values)
		{
			log.Error("could not find category data in query string.");
			return null;
		}
		try
		{
			// Only the first value is used; if the conversion throws, the error is logged and the
			// filter is not applied.
			filterId = XPConvert.ToInteger(values[0]);
		}
		catch (Exception e)
		{
			log.Error("could not parse categgory data in query string: " + values[0]);
			return null;
		}
		// The key received from the caller is passed through unchanged along with the parsed id.
		_model.Filter(key,filterId);
		return null;
	}
}
