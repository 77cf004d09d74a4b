package com.lansadex.portaluiinfrastructure.tags.displaytree;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.uiinfrastructure.uitasks.IEnvironment;
import com.lansadex.uiinfrastructure.web.ISessionManager;

/**
 * Processes the markup, looks for the head and adds head and
 * headincludes tags to the page where needed.
 *
 */
public interface IHeadPreprocessor
{

	/**
	 * Processes the head of the page in the markup array and, where
	 * needed, adds head and headincludes tags to the page.
	 * @return the processed markup
	 */
	Object[][] PreprocessHead(Object[][] _objArrMarkup,
			ISessionManager _Session,
			IEnvironment _Environment,
			boolean _bForceHead);

	/**
	 * Processes the head of the page in the given fragment list, in place.
	 */
	void PreprocessHead(XPArrayList _markupList,
			ISessionManager _Session,
			IEnvironment _Environment,
			boolean _bForceHead);
}
