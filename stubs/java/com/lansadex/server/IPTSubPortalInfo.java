// Stand-in for the absent portal server API: cached facts about an experience definition
// (sub-portal).
package com.lansadex.server;

public interface IPTSubPortalInfo
{
    int GetDefaultFirstPageType();

    int GetDefaultFirstPageID();

    String GetStyleSheet();

    boolean GetLayoutEnabled();

    // "folderID:webServiceID" pairs separated by commas.
    String GetLayoutOptions();
}
