// Stand-in for the absent portal server API: a user's connection to the portal server, through
// which every object manager, catalog and global object is reached.
package com.lansadex.server;

import com.lansadex.openkernel.http.IOKHttpSession;
import com.lansadex.server.search.IPTSearchFactory;

public interface IPTSession
{
    // Connects as the user with this ID (guest log-in); the password may be null.
    void Connect(int nUserID, String strPassword, Object oToken);

    void Connect(String strUserName, String strPassword, Object oToken);

    // Connects with a user name that may be the user's numeric ID.
    void NumericConnect(String strUserName, String strPassword, Object oToken);

    // Connects again with a token returned by GetToken.
    void Reconnect(String strLoginToken);

    // A log-in token valid for the given number of minutes.
    String GetToken(int nExpirationMinutes);

    void SetSettings(int nSettingID, String strValue);

    IPTSessionInfo GetSessionInfo();

    IPTUser GetUser();

    IPTUserInfo GetUserInfo();

    IOKHttpSession GetHttpUserSession();

    IPTCatalog GetCatalog();

    IPTAdminCatalog GetAdminCatalog();

    // The manager of the objects of the given class ID.
    IPTObjectManager GetObjectManagers(int nClassID);

    IPTObjectManager GetUsers();

    IPTObjectManager GetUserGroups();

    IPTObjectManager GetCommunities();

    IPTObjectManager GetPages();

    IPTObjectManager GetGadgets();

    IPTObjectManager GetWebServices();

    IPTObjectManager GetGadgetContentServers();

    IPTObjectManager GetProperties();

    IPTObjectManager GetDocumentTypes();

    IPTObjectManager GetDataSources();

    IPTObjectManager GetCrawlers();

    IPTObjectManager GetAuthSources();

    IPTObjectManager GetProfileSources();

    IPTObjectManager GetFederatedPortals();

    IPTObjectManager GetSiteMapFolders();

    IPTBulkSubscriber GetBulkSubscriber();

    IPTStates GetStates();

    // A global object by ID: 52 the global schedulable objects (IPTQueryResult), 53 the server
    // config settings, 56 the migration manager, 58 the profile manager.
    Object OpenGlobalObject(int nGlobalObjectID, boolean bLockInitially);

    IPTSearchFactory GetSearchFactory();

    IPTSearchRequest GetSearchRequest();
}
