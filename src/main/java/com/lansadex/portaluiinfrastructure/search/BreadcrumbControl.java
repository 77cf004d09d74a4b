/*
 * Handles breadcrumb links that return the search results to an earlier, cached model. makeURL
 * builds a link that names this control and carries a breadcrumb key. When such a link is
 * followed, ExecuteSearchControl reads the key back and has the shared model restore itself from
 * it.
 */
package com.lansadex.portaluiinfrastructure.search;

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

public class BreadcrumbControl extends SearchResultControl
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            BreadcrumbControl.class.getName());

	/**
	 * makeURL sets this as the link's control name and GetName returns it, so both sides must
	 * match the name the control is registered under.
	 */
	public static final String STR_MVC_CLASS_NAME = "crumb";
	
	/**
	 * Name of the control argument that carries the breadcrumb key; makeURL writes it and
	 * ExecuteSearchControl reads it back.
	 */
	public static final String KEY_OF_MODEL_TO_RESTORE_DATA = "restorekey";
	
	public BreadcrumbControl()
	{
		
	}
	
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}
	
	
	public static HTMLElement makeURL(ISearchResultModelRO model,
            AActivitySpace parent,     
            String urlText, String key)
	{
		ILinkElement url = null;
		// Spaces that need a passthru URL get a bare PassthruURL; otherwise an ASURL targets the
		// parent's cached space and its current page.
		boolean embedInForm = SearchResultControl.SpaceNeedsPassthruURL(parent);
		if (embedInForm)
	    	url = new PassthruURL();
	    else
	    {
	    	url = new ASURL(parent);
	    	url.SetLinkGetCachedSpace(parent);
	    	url.SetDisplayPage(parent.GetCurrentPage().GetName());
	    }
	    
	    url.SetControl(BreadcrumbControl.STR_MVC_CLASS_NAME);
	    
	    addCommonData(model, (ILink)url);
	     
	    url.AddInnerHTMLString(urlText);
	    url.AddControlArgument(KEY_OF_MODEL_TO_RESTORE_DATA, key);
	     
	    return url.GetURLAsHTMLElement();
	}
	
	public Object Create()
	{
		return new BreadcrumbControl();
	}
	

	protected Redirect ExecuteSearchControl(XPHashtable args, String keyOnPage) throws SearchExecutionException
	{
		//check if there is the keyOfModelToRestore
		String[] keyOfModelToRestoreArray = (String[])args.GetElement(KEY_OF_MODEL_TO_RESTORE_DATA);
		// Without the key the model is left untouched and the request ends with only an error
		// logged.
		if (null == keyOfModelToRestoreArray)
		{
			log.Error("could not find key of model to restore");
			return null;
		}
		
		// Argument values arrive as string arrays, and only the first value is used as the key.
		String keyOfModelToRestore = keyOfModelToRestoreArray[0];
		_model.RestoreFromBreadcrumb(keyOnPage, keyOfModelToRestore);

		
		// Returns null on every path.
		return null;
	}

}
