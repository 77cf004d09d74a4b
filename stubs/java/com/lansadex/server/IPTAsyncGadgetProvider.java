// Stand-in for the absent portal server API: the provider that produces a web service's markup.
package com.lansadex.server;

public interface IPTAsyncGadgetProvider
{
    void BeginProcessing(int nMode, IPTSession ptSession, IPTGadgetInfo ptInfo, IPTStates ptStates, Object oPrefs, Object oAppData, Object oExtra);

    Object[][] GetHTMLText(int nMode, IPTSession ptSession, IPTGadgetInfo ptInfo, IPTStates ptStates, Object oPrefs, Object oAppData, Object oExtra);
}
