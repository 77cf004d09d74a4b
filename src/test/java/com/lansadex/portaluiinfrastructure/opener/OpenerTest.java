package com.lansadex.portaluiinfrastructure.opener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;

// The common opener as a link reaches it: the class type's descriptor gives the redirect for the
// opener mode, the plug-ins turn a UUID or a best-bet keyword into an object, the gateway class
// opens a web service, the deprecated opener answers the same; missing arguments raise the
// descriptor's error.
class OpenerTest
{
    private static PortalClient Admin()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        client.m_bFollowRedirects = false;
        return client;
    }

    // Where the opener sends the browser, from the target's space name on.
    private static String Target(PortalClient client, String strQuery)
    {
        PortalClient.Reply reply = client.Get(strQuery);
        assertEquals(302, reply.m_nStatus, reply.m_strHTML);
        return reply.m_strLocation.replaceAll("parentspaceID=\\d+&", "");
    }

    @Test
    void descriptorRedirectPerMode()
    {
        PortalClient client = Admin();
        assertTrue(Target(client, "space=Opener&control=Opener&open=17&objID=2&mode=2").endsWith(
            "?space=Dir&cached=true&control=OpenSubFolder&DirMode=1&subfolderID=2"));
        // a document's editor is its provider's, found through its data source
        assertTrue(Target(client, "space=Opener&control=Opener&open=18&objID=2&mode=1").endsWith(
            "?space=CardEditor&control=EditorStart&editorType=2&classID=18&objectID=2"));
        assertTrue(Target(client, "space=Opener&control=Opener&open=47&mode=0&folderID=2&provEngName=Remote&remoteServer=1").endsWith(
            "?space=RemoteWebServiceEditor&control=EditorStart&classID=47&editorType=1&folderID=2&remoteServer=1"));
        assertTrue(Target(client, "space=Opener&control=Opener&open=514&objID=2&mode=3").endsWith(
            "?space=ObjPropEditor&control=EditorStart&page=ObjPropBrowse&editorType=2&objectID=2&classID=514"));
        // no mode: the descriptor's default, open
        assertTrue(Target(client, "space=DeprecatedOpener&control=DeprecatedOpener&open=512&objID=3").endsWith(
            "?space=CommunityEditor&subspace=&control=EditorStart&editorType=2&classID=512&objectID=3"));
    }

    @Test
    void pluginsAndGatewayFindTheObject()
    {
        PortalClient client = Admin();
        // document 3's UUID (the sample server names objects without one by class and ID)
        String strUUID = "{" + java.util.UUID.nameUUIDFromBytes("portal-object/18/3".getBytes()).toString().toUpperCase() + "}";
        assertTrue(Target(client, "space=Opener&control=Opener&mode=2&uuID=" + strUUID.replace("{", "%7B").replace("}", "%7D")).endsWith(
            "?space=OpenDoc&control=OpenDoc&page=OpenDoc&cardID=3"));
        // the best bet "handbook" is document 2; an unknown keyword is searched for
        assertTrue(Target(client, "space=Opener&control=Opener&tbb=handbook").endsWith("?space=OpenDoc&control=OpenDoc&page=OpenDoc&cardID=2"));
        assertTrue(Target(client, "space=Opener&control=Opener&tbb=annual_report").endsWith(
            "?space=SearchResult&control=bannerstart&in_hi_userid=1&in_tx_query=annual+report"));
        // web service 1 through the (friendly) gateway, with the request's other arguments
        assertEquals("http://localhost:8080/portal/server.pt/gw/ws1/http;/localhost;8081/layouts/main?x=1",
            Target(client, "space=Opener&control=Opener&clsID=gateway&wsUUID=%7B5A1C2B7E-0003-4C3A-9D11-0000000000C1%7D&x=1"));
    }

    @Test
    void missingArgumentsRaiseTheDescriptorsError()
    {
        PortalClient client = Admin();
        assertTrue(client.Get("space=Opener&control=Opener&open=17&mode=0").m_strHTML.contains("A folder ID argument is required"));
        assertTrue(client.Get("space=Opener&control=Opener&open=47&mode=0&folderID=2&provEngName=Nobody").m_strHTML.contains(
            "A valid provider name argument is required"));
        assertTrue(client.Get("space=Opener&control=Opener&open=35&mode=0&folderID=2&provEngName=Content").m_strHTML.contains(
            "A web service ID argument is required"));
        assertTrue(client.Get("space=Opener&control=Opener&open=38&mode=0&folderID=2&provEngName=Web").m_strHTML.contains(
            "A datasource ID argument is required"));
        assertTrue(client.Get("space=Opener&control=Opener&clsID=gateway").m_strHTML.contains("A web service UUID argument is required"));
        assertTrue(client.Get("space=Opener&control=Opener&clsID=gateway&wsUUID=%7B5A1C2B7E-0003-4C3A-9D11-00000000FFFF%7D").m_strHTML.contains(
            "No web service was found"));
    }
}
