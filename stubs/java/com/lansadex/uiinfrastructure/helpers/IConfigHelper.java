// Stand-in for the absent UI framework: configuration lookups as an object (see ConfigService).
package com.lansadex.uiinfrastructure.helpers;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public interface IConfigHelper
{
    // The application base URL (ending with "?") for the normalized request URL.
    String GetApplicationBaseURL(String strNormalizedBaseURL);

    // The application base URL (ending with "?") of the request the space serves.
    String GetApplicationBaseURL(AActivitySpace space);

    // The application base URL for the normalized request URL, made https with bSecure.
    String GetApplicationBaseURL(String strNormalizedBaseURL, boolean bSecure);
}
