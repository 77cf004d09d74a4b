/*
 * Extends the generic config pack with portal component settings and a derived SSO URL. Load runs
 * the inherited load first, then builds the SSO URLs from SystemProperties values. It then passes
 * each of nine portal component types to the inherited LoadComponentSettings with a section name
 * from PTConfigConstants, and finally hands this pack to SSOIntegrator and PTLoginHelper. Reload
 * runs the inherited reload and this Load, then fetches the main application's PTSSOVarPack and
 * gives it to SSOIntegrator. A second LoadSettingsIntoHashtable overload fills the inherited table
 * from a two-level XML document instead.
 */
package com.lansadex.portaluiinfrastructure.application.varpacks;

import com.lansadex.openfoundation.xml.dom.XPDocument;
import com.lansadex.openfoundation.xml.dom.XPElement;
import com.lansadex.openfoundation.xml.dom.XPNodeList;
import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.login.PTLoginHelper;
import com.lansadex.portaluiinfrastructure.sso.SSOIntegrator;
import com.lansadex.uiinfrastructure.application.AppWarmUp;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.application.varpacks.ConfigVarPack;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;

/**
 * Provides access to Lansadex-specific config settings.
 */
public class PTConfigVarPack extends ConfigVarPack {

    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent(
            "Portal_UI_Infrastructure"), com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack.class.getName());

    /**
     * Each component type URI is looked up once per Load in LoadSettingsIntoHashtable and paired
     * there with one PTConfigConstants section name.
     */
    public static final String PORTAL_DOCUMENTS_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/documents";

    public static final String PORTAL_CRAWLERS_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/crawlers";

    public static final String PORTAL_SEARCH_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/search";

    public static final String PORTAL_STYLE_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/style";

    public static final String PORTAL_COMMUNITIES_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/communities";

    public static final String PORTAL_ADMINISTRATION_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/administration";

    public static final String PORTAL_FAILOVER_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/failover";

    public static final String PORTAL_INVITATIONS_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/invitations";

    public static final String PORTAL_GATEWAY_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/gateway";

    /**
     * The SSO servlet name exactly as configured, including any trailing "?".
     */
    private String m_sSSORelativeURL;
    /**
     * The virtual directory path joined to the servlet name, with one trailing "?" removed.
     */
    private String m_sSSOBaseURL;

    public PTConfigVarPack(String _strPlatform) 
    {
        super(_strPlatform);
        // Starts as an empty string, so GetSSOBaseURL returns "" rather than null before Load; the
        // relative URL stays null until then.
        m_sSSOBaseURL = "";
    }

    public String GetSSOBaseURL() {
        return m_sSSOBaseURL;
    }

    public String GetSSORelativeURL() {
        return m_sSSORelativeURL;
    }

    
    /**
     * Every call logs an error and returns null, whatever section and subsection are asked for.
     */
    public XPElement GetXMLElement(String _strSection, String _strSubSection) 
    {
        log.Error("Accessing XML document directly no longer works.");
        return null;
    }
    
    /**
     * @see com.lansadex.uiinfrastructure.web.IVariablePackage#GetVarPackID()
     */
    public String GetVarPackID() {
        // Returns the literal "ConfigVarPack" rather than a name based on this class.
        return "ConfigVarPack";
    }

    /**
     * Override the Load() function to load up the Lansadex settings in addition
     * to the generic settings.
     */
    protected void Load() {
        super.Load();
        // Runs after super.Load because it reads SystemProperties values through the inherited
        // GetConfigValueAsString.
        BuildSSOBaseURL();
        LoadSettingsIntoHashtable();

        // The SSO and login helpers receive this pack only after the SSO URLs and component
        // sections have been loaded, so they see the finished values.
        SSOIntegrator.StaticInitConfig(this);
        PTLoginHelper.StaticInit(this);

        log.Info("Finished loading portal config XML document.");
    }
    
    /**
     * Each lookup result is passed on as returned, null included; handling of a missing component
     * is left to LoadComponentSettings.
     */
    private void LoadSettingsIntoHashtable() {
    	IOKContext configContext = AppWarmUp.GetOKConfigContext();
    	IOKComponent component = null;

    	component = configContext.getComponentByType(PORTAL_DOCUMENTS_COMPONENT_TYPE);
        LoadComponentSettings(component, PTConfigConstants.DOCUMENTS_SECTION);

    	component = configContext.getComponentByType(PORTAL_CRAWLERS_COMPONENT_TYPE);
        LoadComponentSettings(component, PTConfigConstants.CRAWLERS_SECTION);

    	component = configContext.getComponentByType(PORTAL_SEARCH_COMPONENT_TYPE);
        LoadComponentSettings(component, PTConfigConstants.SEARCH_SECTION);

    	component = configContext.getComponentByType(PORTAL_STYLE_COMPONENT_TYPE);
        LoadComponentSettings(component, PTConfigConstants.STYLE_SECTION);

    	component = configContext.getComponentByType(PORTAL_COMMUNITIES_COMPONENT_TYPE);
        LoadComponentSettings(component, PTConfigConstants.COMMUNITIES_SECTION);

    	component = configContext.getComponentByType(PORTAL_ADMINISTRATION_COMPONENT_TYPE);
        LoadComponentSettings(component, PTConfigConstants.ADMINISTRATION_SECTION);

    	component = configContext.getComponentByType(PORTAL_FAILOVER_COMPONENT_TYPE);
        LoadComponentSettings(component, PTConfigConstants.FAILOVER_SECTION);

    	component = configContext.getComponentByType(PORTAL_INVITATIONS_COMPONENT_TYPE);
        LoadComponentSettings(component, PTConfigConstants.INVITATIONS_SECTION);

    	component = configContext.getComponentByType(PORTAL_GATEWAY_COMPONENT_TYPE);
        LoadComponentSettings(component, PTConfigConstants.GATEWAY_SECTION);
    }    
    
    /**
     * Load the Lansadex-specific configuration settings contained 
     * in the _xmlPTDoc into the config hashtable (m_htConfigXMLSettings).
     * 
     * @param _xmlPTDoc an XPDocument containing Lansadex-specific
     *                  config settings.
     */
    private void LoadSettingsIntoHashtable(XPDocument _xmlPTDoc) 
    {
        // need to parse the settings XML file and transform it into
        // the hashtable needed by this varpack
        XPElement rootNode = _xmlPTDoc.GetDocumentElement();
        // Assumes the document has a root element; a null document or root would throw here.
        log.Info("The top root node of x_config.xml is " + rootNode.GetNodeName());

        XPNodeList nlFirstLevel = rootNode.GetChildNodes();

        for (int i = 0; i < nlFirstLevel.GetLength(); i++)
        {
            if (nlFirstLevel.Item(i).GetNodeName().startsWith("#"))
            {
                // ignore white space and comments
                continue;
            }
            // Only two levels are read: each non-# child of the root names a section, and each
            // non-# child of that names a setting.
            XPNodeList nlSecondLevel = nlFirstLevel.Item(i).GetChildNodes();
            String sFirstLevelName = nlFirstLevel.Item(i).GetNodeName();
            for (int k = 0; k < nlSecondLevel.GetLength(); k++)
            {
                String sName = nlSecondLevel.Item(k).GetNodeName();
                if (sName.startsWith("#"))
                {
                    // ignore white space and comments
                    continue;
                }
                // Each setting node must be an element with a "value" attribute; the cast and the
                // attribute chain throw otherwise.
                String sValue = ((XPElement)nlSecondLevel.Item(k)).GetAttributeNode("value").GetNodeValue();

                // Keys are joined with no separator, for example section "Search" and element
                // "MaxHits" give "SearchMaxHits"; a repeated pair goes to the same key in the
                // inherited table.
                String sKey = sFirstLevelName + sName;
                m_htConfigXMLSettings.PutElement(sKey, sValue);
            }
        }

    }

    /**
     * @see com.lansadex.uiinfrastructure.web.IVariablePackage#Reload()
     */
    protected void Reload() {
        super.Reload();
        // Load runs after the inherited reload, so the SSO URLs and section settings are rebuilt
        // over whatever that reload left in place.
        Load();
        try
        {
            // Finds the main application by name and fetches its pack with ID "PTSSOVarPack"; the
            // cast needs that pack to be a PTSSOVarPack.
            IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
            PTSSOVarPack vpSSOConfig = (PTSSOVarPack)application.GetVarPackManager().GetVariablePackage("PTSSOVarPack");

            SSOIntegrator.StaticInitSSO(vpSSOConfig);
        }
        catch (Exception e)
        {
            // A failure here, including a failed lookup or cast, is logged and not rethrown, so
            // the reloaded settings stay in effect.
            log.Error(e, "Unable to initialize SSO.");
        }
    }

    /**
     * Build the SSO base URL from the SSO virtual directory path and the SSO servlet name.
     *
     */
    private void BuildSSOBaseURL ()
    {
    	// For example, path "/sso" and servlet "login?" give "/sso" + "/" + "login?", and the
    	// trailing "?" is then removed, giving "/sso/login"; the relative URL keeps "login?".
    	m_sSSORelativeURL = GetConfigValueAsString("SystemProperties",
                				"SSOServletName", "value");
    	m_sSSOBaseURL = GetConfigValueAsString("SystemProperties",
				"SSOVirtualDirectoryPath", "value");
        // A slash is added only when the path lacks one, so "/sso/" is not doubled.
        if (!m_sSSOBaseURL.endsWith("/"))
        	m_sSSOBaseURL += "/";

        m_sSSOBaseURL += GetConfigValueAsString("SystemProperties", "SSOServletName",
				"value");
        // Only one trailing "?" is removed.
        if (m_sSSOBaseURL.endsWith("?"))
        	m_sSSOBaseURL = m_sSSOBaseURL.substring(0, m_sSSOBaseURL.length() - 1);

        log.Info("Config value: SSO Base URL has been set to: " + m_sSSOBaseURL);
    }
}
