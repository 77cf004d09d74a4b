// Stand-in for the absent UI framework: a model of an activity space. Create makes a fresh
// instance, GetName gives the name it is registered by, Init binds it to its space.
package com.lansadex.uiinfrastructure.activityspace;

public interface IModel extends IModelRO
{
    Object Create();

    String GetName();

    void Init(AActivitySpace parent);
}
