// Stand-in for the absent UI framework: a control runs an action on its model with the request's
// arguments (name -> String[]) and may answer with a Redirect (null: show the page asked for).
package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.openfoundation.util.XPHashtable;

public interface IControl
{
    Object Create();

    String GetName();

    void Init(IModel model, AActivitySpace space);

    Redirect CheckActionSecurityAndExecute(XPHashtable arguments);
}
