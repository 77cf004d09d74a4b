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
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLGenericElement;

/**
 * Search control that narrows results to one category. A link carries the category number and the
 * field the results were grouped by.
 */
public class DrilldownControl extends SearchResultControl
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            DrilldownControl.class.getName());

	public static final String STR_MVC_CLASS_NAME = "drill";
	
	/**
	 * the control argument whose value corresponds to the category that was selected
	 *
	 */
	public static final String CATEGORY_DATA = "ddcat";
	
	/**
	 * the control argument whose value corresponds to the field by which the results were last grouped
	 */
	public static final String GROUPBY_DATA = "ddgroupby";
	
	/**
	 * indicates that the item that was clicked on should not be used as a category to filter on.
	 */
	public static final String CATEGORY_FOR_NO_DRILLDOWN = ".";
	
	
	
	
	public DrilldownControl()
	{
		
	}
	
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}
	
	
	
	public static HTMLElement makeURL(ISearchResultModelRO model,
			                          AActivitySpace parent,     
			                          String linkText, 
			                          int category)
	{
		// Wraps the plain text in an HTMLGenericElement so both overloads share one link builder.
		return makeURL(model, parent, new HTMLGenericElement(linkText), category);
	}
	
	public static HTMLElement makeURL(ISearchResultModelRO model,
            AActivitySpace parent,     
            HTMLElement linkText, 
            int category)
	{
		ILinkElement url = null;
		boolean embedInForm = SearchResultControl.SpaceNeedsPassthruURL(parent);
		if (embedInForm)
		url = new PassthruURL();
		else
		{
		url = new ASURL(parent);
		url.SetLinkGetCachedSpace(parent);
		url.SetDisplayPage(parent.GetCurrentPage().GetName());
		}
		
		url.SetControl(DrilldownControl.STR_MVC_CLASS_NAME);
		
		addCommonData(model, (ILink)url);
		
		url.AddInnerHTMLElement(linkText);
		// The category goes out as decimal text and is parsed back with XPConvert.ToInteger, so
		// group 2 travels as "2".
		url.AddControlArgument(CATEGORY_DATA, XPConvert.ToString(category));
		// ExecuteSearchControl rejects the click if this field is missing, so every drilldown link
		// must carry it.
		url.AddControlArgument(GROUPBY_DATA, model.GetLastGroupByField());
		
		return url.GetURLAsHTMLElement();
	}
	
	public Object Create()
	{
		return new DrilldownControl();
	}
	

	protected Redirect ExecuteSearchControl(XPHashtable args, String key) throws SearchExecutionException
	{
		//check if there is a category parameter
		String[] categoryTextArray = (String[])args.GetElement(CATEGORY_DATA);
		if (null == categoryTextArray)
		{
			log.Error("could not find category data in query string.");
			return null;
		}
		// This check must come before parsing, since "." is not an integer and would otherwise be
		// logged as a parse failure.
		if (categoryTextArray[0].equals(CATEGORY_FOR_NO_DRILLDOWN))
		{
			//no category to drill into, just restore the current model
			_model.RestoreFromBreadcrumb(key, key);
			return null;
		}
		
		//parse category
		int category = 0;
		try
		{
			// A value that does not parse is logged and dropped, leaving the model untouched.
			category = XPConvert.ToInteger(categoryTextArray[0]);
		}
		catch (Exception e)
		{
			log.Error("could not parse categgory data in query string: " + categoryTextArray[0]);
			return null;
		}
		//check if there is a groupby parameter
		categoryTextArray = (String[])args.GetElement(GROUPBY_DATA);
		if (null == categoryTextArray)
		{
			log.Error("could not find groupby field in query string.");
			return null;
		}
		
		String groupByField = categoryTextArray[0];
		
		// Runs only when both the category and the group-by field were present and valid.
		_model.Drilldown(key, groupByField, category);
		
		return null;
	}

}
