/*
 * Translates a uuID query argument into clsID and objID query arguments through the migration
 * manager. It sets no redirect and does not halt the chain, so later plugins open the object.
 */
package com.lansadex.portaluiinfrastructure.opener.plugins;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.server.IPTMigrationManager;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.opener.IOpenerPlugins;
import com.lansadex.uiinfrastructure.opener.RedirectData;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class UUIDPlugin implements IOpenerPlugins 
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.opener.plugins.UUIDPlugin");
	
	
	/* (non-Javadoc)
	 * @see com.lansadex.uiinfrastructure.opener.IOpenerPlugins#ProcessPlugIn(com.lansadex.uiinfrastructure.opener.RedirectData, com.lansadex.uiinfrastructure.activityspace.AActivitySpace, java.lang.Object)
	 */
	public RedirectData ProcessPlugIn(RedirectData _redirectData, AActivitySpace _asCurrentSpace, Object _userSession)
	{
		IPTSession ptSession = (IPTSession) _userSession;
		
		// Without uuID nothing is looked up and the data is returned unchanged.
		String strUUID = HTTPHelpers.GetArgumentAsString(_redirectData.GetQSArguments(), "uuID", null);
		log.Debug("uuID from querystring is " + strUUID);
		
        if(null != strUUID)
        {
        	// 56: migration manager global object
        	IPTMigrationManager ptMigrationManager = (IPTMigrationManager) ptSession.OpenGlobalObject(56, false);
        	// The result is cast to Object[], so the call must return an array or null.
        	Object[] ptIDs = (Object[]) ptMigrationManager.UUIDToObjectID(strUUID);
        	
        	// there should be 2 objects: class ID and object ID
        	if (null != ptIDs && ptIDs.length == 2)
        	{
        		log.Debug("retreived classID " + ptIDs[0] + " and objectID " + ptIDs[1] + " with uuID " + strUUID);
        		// Index 0 becomes clsID and index 1 becomes objID, added as the raw objects; a
        		// null result or one of any other length is only logged.
        		_redirectData.AddQSArgument("clsID", ptIDs[0]);
        		_redirectData.AddQSArgument("objID", ptIDs[1]);
        	}
        	else
        	{
        		log.Info("Unable to retreive classID and objectID from uuID " + strUUID);
        	}

        }
        else
        {
        	log.Debug("invalid uuID, uuID is null.");
        }
        
        return _redirectData;
    }
}
