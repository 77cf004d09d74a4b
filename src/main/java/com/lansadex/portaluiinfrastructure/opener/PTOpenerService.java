/*
 * Lazily creates one PTOpenerService and exposes it as IPTOpenerHelper. Its only method forwards
 * to PTOpenerLinks.GetOpenerJavascript. Tests can install another helper through setTestInstance
 * only before the first getInstance call builds the real one.
 */
package com.lansadex.portaluiinfrastructure.opener;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * Service class that creates the Service to get Opener URL for the Portal Server
 * runtime.
 * 
 *
 */
public class PTOpenerService implements IPTOpenerHelper {

	 private static OpenLogger  log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
				"com.lansadex.portaluiinfrastructure.opener.PTOpenerService");
	 
	 private static IPTOpenerHelper m_HelperInstance = null;

	
    /**
     * Creates the Opener Service
     * 
     */
    private PTOpenerService() {
    }

    /**
     * Gets an instance of the  service
     * 
     * @return IPTOpenerHelper
     */
    public static IPTOpenerHelper getInstance() {
        // Setting the production flag here is what locks out later test overrides. A test helper
        // installed earlier is non-null, so it is returned and the flag stays false.
        if (m_HelperInstance == null) {
            m_bIsProduction = true;
            m_HelperInstance = new PTOpenerService();

        }
        return m_HelperInstance;
    }

    private static boolean m_bIsProduction = false;
    public static void setTestInstance(IPTOpenerHelper testHelper) {
        if (m_bIsProduction) {
            String strMessage =
                "Can't override ConfigHelper instance for testing... " +
                        "ConfigService has already been initialized.";
            log.Error(strMessage);
            // Rejects the override once a production instance exists, logging the message first.
            throw new XPException(strMessage);
        }
        m_HelperInstance = testHelper;
    }


    public HTMLScriptCollection GetOpenerJavascript(AActivitySpace _asOwner) {
        return  PTOpenerLinks.GetOpenerJavascript(_asOwner );
    }
    
        
}
