// Stand-in for the absent UI framework: an application of the host, with its shared objects and
// variable packages.
package com.lansadex.uiinfrastructure.web;

public interface IApplication
{
    CachingManager GetCachingManager();

    VarPackManager GetVarPackManager();
}
