/*
 * Renders layout markup into an HTML element tree through DisplayTree. Main-page layouts first
 * pass through a head preprocessor that uses the space's sub-session, then take the same rendering
 * path.
 */
package com.lansadex.portaluiinfrastructure.layout.impl;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.layout.ILayoutDisplay;
import com.lansadex.portaluiinfrastructure.tags.displaytree.DisplayTree;
import com.lansadex.portaluiinfrastructure.tags.displaytree.HeadPreprocessor;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlelements.HTMLElement;

// Referenced classes of package com.lansadex.portaluiinfrastructure.layout:
//            ILayoutDisplay

public class LayoutDisplay implements ILayoutDisplay {
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService
			.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.layout.impl.LayoutDisplay");

	public HTMLElement ProcessLayout(Object[][] _markup,
			AActivitySpace _currentSpace) {
		try {
			HTMLElement result = DisplayTree.ProcessTagMarkup(_currentSpace,
					_markup);
			return result;
		} catch (Exception e) {
			// Any rendering exception is logged as a warning and rethrown as an XPException that
			// carries the cause.
			log.Warn(e, "Error rendering markup for layout.");
			throw new XPException("Error rendering markup for layout.", e);
		}
	}

	public HTMLElement ProcessMainPageLayout(Object[][] _markup,
			AActivitySpace _currentSpace) {
		HeadPreprocessor preprocessor = new HeadPreprocessor();
		// Preprocessing runs outside ProcessLayout's try block, so its exceptions reach the caller
		// unwrapped.
		Object processedMarkup[][] = preprocessor.PreprocessHead(_markup,
				_currentSpace.GetSubSession(), _currentSpace,
				true);
		return ProcessLayout(processedMarkup, _currentSpace);
	}
}
