/*
 * Provides the "reconstruct" control, whose execution neither changes the model nor redirects,
 * always returning null.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

/**
 * Search control that does nothing.
 *
 */
public class NullSearchControl extends SearchResultControl
{
		

	 public static final String STR_MVC_CLASS_NAME = "reconstruct";

	 public NullSearchControl()
	 {

	 }

	 public Object Create()
	 {
		return new NullSearchControl();
	 }


	 public String GetName()
	 {
	 	return NullSearchControl.STR_MVC_CLASS_NAME;
	 }


	 protected Redirect ExecuteSearchControl(XPHashtable args, String keyOnPage)
	 {
			// The arguments and key are ignored.
			return null;
	 }

}
