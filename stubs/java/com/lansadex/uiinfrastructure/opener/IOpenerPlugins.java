// Stand-in for the absent UI framework: a step of the opener's plug-in chain. Each plug-in may add
// query arguments, set the redirect, or halt the chain.
package com.lansadex.uiinfrastructure.opener;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public interface IOpenerPlugins
{
    RedirectData ProcessPlugIn(RedirectData _redirectData, AActivitySpace _asCurrentSpace, Object _userSession);
}
