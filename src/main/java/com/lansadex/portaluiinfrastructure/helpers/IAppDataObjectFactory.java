/*
 * Declares the lookups that AppDataObjectFactory serves, so code can ask for an IPTState by
 * community id, page id, host page URI and owning activity space, or for a community's stylesheet
 * link, without calling AppDataObject directly. The four state overloads differ only by an extra
 * iGWParams int and a bResolveSecureBase flag.
 */
package com.lansadex.portaluiinfrastructure.helpers;

import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTState;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlconstructs.PTStyleSheetLink;

public interface IAppDataObjectFactory {

    IPTState GetAppDataObject(int iCommunityID, int iPageID, String strHostPageURI,
            AActivitySpace asOwner);
    
    IPTState GetAppDataObject(int iCommunityID, int iPageID, String strHostPageURI,
            AActivitySpace asOwner, boolean bResolveSecureBase);
        
    IPTState GetAppDataObject(int iCommunityID, int iPageID, int iGWParams,
            String strHostPageURI, AActivitySpace asOwner);
        
    IPTState GetAppDataObject(int iCommunityID, int iPageID, int iGWParams,
            String strHostPageURI, AActivitySpace asOwner, boolean bResolveSecureBase);
        
    PTStyleSheetLink GetStyleSheet(int iCommunityID, IPTSession ptSession,
            AActivitySpace asOwner);

}
