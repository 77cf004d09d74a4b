// Stand-in for the absent portal server API: a portlet app data object (named values handed to
// a portlet).
package com.lansadex.server;

public interface IPTState
{
    void Add(String strKey, Object oValue, int nFlags, boolean bOverwrite);

    String GetAsString(String strKey);
}
