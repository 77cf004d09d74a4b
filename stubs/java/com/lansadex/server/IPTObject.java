// Stand-in for the absent portal server API: a stored portal object (user, group, folder,
// document, community, page, portlet, ...). GetInterfaces names another face of the same object.
// Names and descriptions come from IPTLocalizable.
package com.lansadex.server;

public interface IPTObject extends IPTLocalizable
{
    int GetObjectID();

    int GetClassID();

    String GetLocalizedDescription();

    int GetAdminFolderID();

    void SetAdminFolderID(int nFolderID);

    // "IPTServerContext", "IPTAdminSettings", ...: the object itself seen through that interface.
    Object GetInterfaces(String strInterfaceName);

    IPTObjectProperties GetObjectProperties();
}
