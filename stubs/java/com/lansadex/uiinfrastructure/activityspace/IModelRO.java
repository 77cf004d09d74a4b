// Stand-in for the absent UI framework: the read-only side of a model, as views see it.
package com.lansadex.uiinfrastructure.activityspace;

public interface IModelRO
{
}
