/*
 * Changes the sort order of search results. makeURL builds a link back to the current page of the
 * cached space that names this control, carries the model's common data and optionally an "order"
 * argument. It returns null while the model is uninitialized or if adding common data throws
 * XPException. ExecuteSearchControl passes the first "order" value and the key to
 * _model.ChangeSortOrder, or logs and returns null when the argument is absent.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public class UpdateSortOrderControl extends SearchResultControl
{
	public static final String	 STR_MVC_CLASS_NAME			=	"orderby";

	private static OpenLogger  log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.search.UpdateSortOrderControl");

	// from URL
	public static final String ORDER_BY_DATA		=	"order";

	@Override
	protected Redirect ExecuteSearchControl(XPHashtable args, String key)
	{
		//read the sort order from the arguments
		String orderBy;
		String[] values = (String[])args.GetElement( ORDER_BY_DATA );
		if (null!= values)
		{
			// Only the first value is used when the argument is repeated.
			orderBy	= values[0];
		}
		else
		{
			log.Error("could not find order by data in query string");
			return null;
		}
		_model.ChangeSortOrder(orderBy,key);
		return null;
 	}

  //factory
	public static ASURL makeURL(IBaseSearchResultModelRO model, AActivitySpace parent, String orderBy)
	{
		ASURL url = null;
		// Callers get null rather than a link while the model is not initialized.
		if (!model.IsInitialized())
			return null;
		url = new ASURL(parent);
			 

		url.SetLinkGetCachedSpace(parent);
		url.SetDisplayPage(parent.GetCurrentPage().GetName());
		url.SetControl(STR_MVC_CLASS_NAME);
		try
		{
			// The read-only base model is cast to ISearchResultModelRO here, and an XPException
			// yields null instead of a partly built link.
			addCommonData((ISearchResultModelRO)model, url);
		}
		catch(XPException e)
		{
			return null;
		}
 
        //if a sort order was passed in, add it to the url
        if( null != orderBy )
			url.AddControlArgument(ORDER_BY_DATA,orderBy);
    

		return url;
	}
		
    @Override
    public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	@Override
	public Object Create()
	{
		return  new UpdateSortOrderControl();
	}
}
