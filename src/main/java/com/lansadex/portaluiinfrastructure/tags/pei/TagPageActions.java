package com.lansadex.portaluiinfrastructure.tags.pei;

import com.lansadex.portaluiinfrastructure.tags.helper.TagState;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.pei.IPageActions;
import com.lansadex.xpshared.htmlelements.HTMLComment;

/**
 * TagPageActions is an IPEI which is required for tags infrastructure to function.
 * It cleans up the request-scoped data after each request.
 */
public class TagPageActions implements IPageActions
{
	/**
	 * Runs after the page has rendered, so request-scoped tag data stays available for the whole
	 * page. Returning null adds no HTML comment to the output.
	 */
	public HTMLComment OnPageFinish(AActivitySpace _asCurrentSpace,
			Object _oUserSession, String _strServerName) {
		
		//do tag cleanup; remove request-scoped variables, which were added during the execution of the page
		TagState.ResetPageRequestData(_asCurrentSpace);
		return null;
	}

	/**
	 * Nothing to prepare here; cleanup only needs to happen at page finish.
	 */
	public void OnPageStart(AActivitySpace _asCurrentSpace,
			Object _oUserSession, String _strServerName) {
	}

}
