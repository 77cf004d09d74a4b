/*
 * Decides which web service renders a given layout for the current user. A layout gets a service
 * only when the global layout mode enables its type and the user's cached subportal has layouts
 * enabled. The mode is read once from the SystemProperties configuration. The service then comes
 * from the subportal's folder-to-service mapping, or from the layout's default for pages. A result
 * of -1 means no layout service applies. The class also lists candidate web services from the
 * layout's folder through the admin catalog.
 */
package com.lansadex.portaluiinfrastructure.layout.impl;

import com.lansadex.openfoundation.reflect.XPIllegalAccessException;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.helpers.PTConfigService;
import com.lansadex.portaluiinfrastructure.layout.ILayoutChooser;
import com.lansadex.portaluiinfrastructure.layout.LayoutService;
import com.lansadex.portaluiinfrastructure.layout.Layouts;
import com.lansadex.server.IPTAdminCatalog;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTSubPortalInfo;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

// Referenced classes of package com.lansadex.portaluiinfrastructure.layout:
//            ILayoutChooser, LayoutService, Layouts

public class LayoutChooser implements ILayoutChooser 
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.layout.impl.LayoutChooser");

	/**
	 * Layout mode values as read from the LayoutMode configuration variable; any other number
	 * enables neither layout type.
	 */
	public static final int ALL_LAYOUTS_DISABLED = 0;
    public static final int ALL_LAYOUTS_ENABLED = 1;
    
    // * page layouts only, not portlet layouts
    public static final int PAGE_LAYOUTS_ENABLED = 2;
    // * portlet layouts only, not page layouts
    public static final int PORTLET_LAYOUTS_ENABLED = 3;
	// -1 until the mode has been read from the configuration
	protected int m_nLayoutMode;
	
	public LayoutChooser(Object _oKey)
	{
		// Set before the key check so that CacheLayoutMode reads the configuration on first use.
		m_nLayoutMode = -1;
		if(!LayoutService.isValid(_oKey))
			throw new XPIllegalAccessException("Layout Chooser can only be created by the Layout Service. Call LayoutService.getChooserInstance() to access the Layout Chooser.");
		else
			return;
	}

	public int GetLayoutWebService(Layouts _layout, AActivitySpace _asOwner)
	{
		// 2 is Layouts.LAYOUT_TYPE.PORTLET_TYPE; every other type is treated as a page.
		if(_layout.GetLayoutType() == 2)
		{
			if(!GetPortletLayoutsEnabled(_asOwner))
				return -1;
		} else
		if(!GetPageLayoutsEnabled(_asOwner))
			return -1;
		// Checked after the global mode, so the session lookup only happens when the type is
		// enabled; a failure in that lookup propagates as an XPException.
		if(!GetLayoutsEnabledForExperience(_asOwner))
			return -1;
		else
			return GetLayoutIDForExperience(_layout, _asOwner);
	}

	public boolean GetPageLayoutsEnabled(AActivitySpace _asOwner)
	{
		CacheLayoutMode(_asOwner);
		return m_nLayoutMode == ALL_LAYOUTS_ENABLED || m_nLayoutMode == PAGE_LAYOUTS_ENABLED;
	}

	public boolean GetPortletLayoutsEnabled(AActivitySpace _asOwner)
	{
		CacheLayoutMode(_asOwner);
		return m_nLayoutMode == ALL_LAYOUTS_ENABLED || m_nLayoutMode == PORTLET_LAYOUTS_ENABLED;
	}

	protected void CacheLayoutMode(AActivitySpace _asOwner)
	{
		// The mode is read once per chooser instance; LayoutService keeps a single production
		// chooser, so the value read for the first caller's activity space is used for every later
		// call.
		if(m_nLayoutMode <= -1)
		{
			int nMode = ALL_LAYOUTS_DISABLED;
			String strMode = PTConfigService.getPTInstance().GetConfigVariableAsString("SystemProperties", "LayoutMode", "value", _asOwner);
			// A missing or empty value leaves the mode at 0, so both layout types stay disabled; a
			// value of "2", for example, enables page layouts only.
			if(strMode != null && strMode.length() > 0)
				nMode = XPConvert.ToInteger(strMode);
			m_nLayoutMode = nMode;
		}
	}

	/**
	 * Returns the service mapped to the layout's folder in the subportal's options; otherwise
	 * returns -1 for portlets or the default web service ID for pages.
	 */
	protected int GetLayoutIDForExperience(Layouts _layout, AActivitySpace _space)
	{
        // See whether there is a layout mapping for the current experience and this page,
        // and use the mapped layout if so.
		try
        {
        	IPTSubPortalInfo subPortal = ((IPTSession)_space.GetUserSession()).GetSessionInfo().GetCurrentUserCachedSubPortalInfo();
            
        	//Get the current layout folder
        	int currLayoutFolder = _layout.GetWebServiceFolderID();
            
            String strLayoutOptions = subPortal.GetLayoutOptions();
            
            //Check if there are layout mappings for this experience.
            if(null != strLayoutOptions && !"".equals(strLayoutOptions))
            {
                XPStringTokenizer st = new XPStringTokenizer(strLayoutOptions, ",");
            	
                // Each comma-separated token is a folder:service pair, and the array has one row
                // per token.
                int numLayouts = st.GetTokenCount();

                String[][] layoutArray = new String[numLayouts][2];
                
                //Parse the layout options string
                int i = 0;
                while (st.HasMoreTokens()) 
                {
                    // A token with only one part leaves the service entry of its row null.
                    XPStringTokenizer st2 = new XPStringTokenizer(st.GetNextToken(), ":");
                	
                	if(st2.HasMoreTokens())
                		layoutArray[i][0] = st2.GetNextToken();
                	
                	if(st2.HasMoreTokens())
                		layoutArray[i][1] = st2.GetNextToken();
                	i++;
                }
                
                // Example: with options "10:55,11:60" and BASE_PAGE (folder 10), the first row
                // matches and 55 is returned; when a folder appears twice, the first matching row
                // wins.
                for(int j = 0 ; j < numLayouts ; ++j)
                {
                    if(currLayoutFolder == XPConvert.ToInteger(layoutArray[j][0])) //Found mapping
                    	return XPConvert.ToInteger(layoutArray[j][1]);
                }
            }
        }
        catch(Exception e)
        {
        	log.Error(e, "Unable to get the layout information to load layout.");
			// Any exception, including a missing session or subportal, is logged and rethrown
			// wrapped, so an error never comes back as -1.
			throw XPException.GetInstance(e);
        }

        // Reached when there are no options or no row matches; portlets then get no layout, while
        // pages use their built-in default.
        if(_layout.GetLayoutType() == Layouts.LAYOUT_TYPE.PORTLET_TYPE)
            return -1;
		else
			return _layout.GetDefaultWebServiceID();
	}

	protected boolean GetLayoutsEnabledForExperience(AActivitySpace _space)
	{	
		try
        {
        	IPTSubPortalInfo subPortal = ((IPTSession)_space.GetUserSession()).GetSessionInfo().GetCurrentUserCachedSubPortalInfo();
            boolean bLayoutsEnabled = subPortal.GetLayoutEnabled();
            return bLayoutsEnabled;
        }
        catch(Exception e)
        {
        	log.Error(e, "Unable to get the SubPortalInfo object to check for layout mode.");
			throw XPException.GetInstance(e);
        }
	}

	public IPTQueryResult GetAvailableWebServices(Layouts _layout, AActivitySpace _space)
	{
	    IPTAdminCatalog catalog = ((IPTSession)_space.GetUserSession()).GetAdminCatalog();
	    // The object manager and query arguments are fixed constants; the layout's folder ID is
	    // the only value taken from the layout.
	    IPTObjectManager webServiceManager = catalog.GetObjectManager(47);
	    return webServiceManager.Query(49, _layout.GetWebServiceFolderID(), 16, 0, -1, (Object[][])null);
	}
}
