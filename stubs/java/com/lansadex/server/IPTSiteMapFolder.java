// Stand-in for the absent portal server API: a site map folder.
package com.lansadex.server;

public interface IPTSiteMapFolder extends IPTObject
{
    int GetParentFolderID();

    IPTQueryResult QuerySubfolders(boolean bIncludeAll);
}
