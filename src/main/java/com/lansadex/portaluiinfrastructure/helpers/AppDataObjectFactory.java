/*
 * Supplies one shared IAppDataObjectFactory whose methods forward each call unchanged to the
 * static AppDataObject helpers, giving callers an instance that tests can replace. GetInstance
 * creates the real factory lazily and marks the class as production. SetTestInstance installs a
 * substitute and is accepted only before that happens, so tests must call it before any code calls
 * GetInstance.
 */
package com.lansadex.portaluiinfrastructure.helpers;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.statichelpers.AppDataObject;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTState;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlconstructs.PTStyleSheetLink;

public class AppDataObjectFactory implements IAppDataObjectFactory {
    
    private static OpenLogger log = OpenLogService.GetLogger(
            OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.helpers.AppDataObjectFactory");
    
    /**
     * Holds either the lazily created production factory or a test substitute; GetInstance returns
     * whichever was set first.
     */
    private static IAppDataObjectFactory m_FactoryInstance;
    /**
     * This flag is set only when GetInstance builds the real factory. A test instance installed
     * earlier never sets it, so later SetTestInstance calls can still replace that test instance.
     */
    private static boolean m_bIsProduction = false;
    
    
    private AppDataObjectFactory() {
    
    }
    
    public static IAppDataObjectFactory GetInstance() {
        if (m_FactoryInstance == null) {
            m_bIsProduction = true;
            m_FactoryInstance = new AppDataObjectFactory();
        }
        return m_FactoryInstance;
    }
    
    public static void SetTestInstance(IAppDataObjectFactory testHelper) {
        // Once the real factory exists, a swap is logged as an error and thrown as XPException,
        // and the current instance stays in place.
        if (m_bIsProduction) {
            String strMessage = "Can't override AppDataObjectFactory instance for testing... "
                    + "AppDataObjectFactory has already been initialized.";
            log.Error(strMessage);
            throw new XPException(strMessage);
        }
        m_FactoryInstance = testHelper;
    }
    
    public IPTState GetAppDataObject(int iCommunityID, int iPageID, String strHostPageURI,
            AActivitySpace asOwner) {
        return AppDataObject.GetAppDataObject(iCommunityID, iPageID, strHostPageURI, asOwner);
    }
    
    /**
     * The bResolveSecureBase overloads pass the flag through, while the shorter overloads leave
     * that choice to AppDataObject's own overloads.
     */
    public IPTState GetAppDataObject(int iCommunityID, int iPageID, String strHostPageURI,
            AActivitySpace asOwner, boolean bResolveSecureBase) {
        return AppDataObject.GetAppDataObject(iCommunityID, iPageID, strHostPageURI, asOwner,
                bResolveSecureBase);
    }
    
    public IPTState GetAppDataObject(int iCommunityID, int iPageID, int iGWParams,
            String strHostPageURI, AActivitySpace asOwner) {
        return AppDataObject.GetAppDataObject(iCommunityID, iPageID, iGWParams, strHostPageURI,
                asOwner);
    }
    
    public IPTState GetAppDataObject(int iCommunityID, int iPageID, int iGWParams,
            String strHostPageURI, AActivitySpace asOwner, boolean bResolveSecureBase) {
        return AppDataObject.GetAppDataObject(iCommunityID, iPageID, iGWParams, strHostPageURI,
                asOwner, bResolveSecureBase);
    }
    
    public PTStyleSheetLink GetStyleSheet(int iCommunityID, IPTSession ptSession,
            AActivitySpace asOwner) {
        return AppDataObject.GetStyleSheet(iCommunityID, ptSession, asOwner);
    }
    
}
