// The portal's part: create/edit hooks of the object editors (cache entry "NewEditObjectActions",
// found by the config's DiscoveredEntries). This one only records each call ("OnCreateObject 20 -1",
// "OnAfterStoreObject 20 11", ...) and logs it; it refuses nothing and keeps the object.
package com.lansadex.portalhost.editor;

import java.util.ArrayList;
import java.util.List;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.pei.INewEditObjectActions;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class RecordingObjectActions implements INewEditObjectActions
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), RecordingObjectActions.class.getName());

    private static final List<String> s_listCalls = new ArrayList<String>();

    // The calls recorded so far, oldest first.
    public static synchronized List<String> GetCalls()
    {
        return new ArrayList<String>(s_listCalls);
    }

    private static synchronized void Record(String strCall)
    {
        s_listCalls.add(strCall);
        log.Info("NewEditObjectActions: {0}", strCall);
    }

    public String OnCreateObject(AActivitySpace space, IPTSession session, int nClassID, int nObjectID)
    {
        Record("OnCreateObject " + nClassID + " " + nObjectID);
        return null;
    }

    public String OnEditObject(AActivitySpace space, IPTSession session, int nClassID, int nObjectID)
    {
        Record("OnEditObject " + nClassID + " " + nObjectID);
        return null;
    }

    public IPTObject OnBeforeStoreObject(AActivitySpace space, IPTSession session, IPTObject object)
    {
        Record("OnBeforeStoreObject " + object.GetClassID() + " " + object.GetObjectID());
        return null;
    }

    public void OnAfterStoreObject(AActivitySpace space, IPTSession session, IPTObject object)
    {
        Record("OnAfterStoreObject " + object.GetClassID() + " " + object.GetObjectID());
    }
}
