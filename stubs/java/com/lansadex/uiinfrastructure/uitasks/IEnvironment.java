// Stand-in for the absent UI framework: what page building code reads about the user's setting
// (every activity space is one).
package com.lansadex.uiinfrastructure.uitasks;

import com.lansadex.uiinfrastructure.constants.AccessStyles;

public interface IEnvironment
{
    AccessStyles GetAccessStyle();

    // The user's locale, e.g. "en-US".
    String GetLocale();

    String GetString(int nID, String strFile);
}
