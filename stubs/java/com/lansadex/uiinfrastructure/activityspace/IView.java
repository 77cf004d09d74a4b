// Stand-in for the absent UI framework: a view renders part of a page from its model.
package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScript;

public interface IView
{
    Object Create();

    String GetName();

    void Init(IModelRO model, AActivitySpace parent);

    HTMLElement Display();

    HTMLScript DisplayJavascript();
}
