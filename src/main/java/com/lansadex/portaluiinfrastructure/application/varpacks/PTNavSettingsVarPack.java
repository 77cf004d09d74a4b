package com.lansadex.portaluiinfrastructure.application.varpacks;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.config.IOKSetting;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.application.AppWarmUp;
import com.lansadex.uiinfrastructure.web.BaseVarPack;

/**
 * Navigation Settings implementation.
 */
public class PTNavSettingsVarPack extends BaseVarPack
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.application.varpacks.PTNavSettingsVarPack");
	/** The ID of this varpack */
	public static final String VARPACK_ID = "NavigationSettingsVarPack";
	/** Navigation setting key */
	public static final String INTISCDROPDOWNMENU_TRUNCATION_WIDTH = "intISCDropDownMenuTruncationWidth";
	/** Navigation setting key */
	public static final String INTISCDROPDOWNMENU_WIDTH = "intISCDropDownMenuWidth";
	/** Navigation setting key */
	public static final String INTHORIZONTALNAVTAB_TRUNCATION_WIDTH = "intHorizontalNavTabTruncationWidth";
	/** Navigation setting key */
	public static final String INTHORIZONTALNAVTAB_WIDTH = "intHorizontalNavTabWidth";
	/** Navigation setting key */
	public static final String INTMYPORTLETPREFBUTTON_IN_PORTLETHEADER = "intMyPortletPrefButtonInPortletHeader";
	/** Navigation setting key */
	public static final String INTPLUMTREEDPTABLESPACING = "intLansadexDPTableSpacing";
	/** Navigation setting key */
	public static final String INTPLUMTREEDPLEFTWIDTH = "intLansadexDPLeftWidth";
	/** Navigation setting key */
	public static final String INTPLUMTREEDPRIGHTWIDTH = "intLansadexDPRightWidth";
	/** Navigation setting key */
	public static final String INTPLUMTREEDPLEFTWIDTHALONE = "intLansadexDPLeftWidthAlone";
	/** Navigation setting key */
	public static final String INTPLUMTREEDPRIGHTWIDTHALONE = "intLansadexDPRightWidthAlone";
	/** static variable that corresponds to what is in config OK */
	public static final String PORTAL_NAVIGATION_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/navigation";
	/**
	 * Maps setting name to value. Every value is kept as a string whatever its configured type.
	 * Null until the first Load.
	 */
	private XPHashtable m_htNavigationSettings = null;

	/**
	 * Get the id of the varpack.
	 *
	 * @return The ID of the varpack as a string.
	 * @see VARPACK_ID
	 */
	public String GetVarPackID()
	{
		return VARPACK_ID;
	}

	/**
	 * Get the collection of keys.
	 *
	 * @return The collection of keys, or null if unavailable.
	 */
	public IXPEnumerator GetVarPackKeys()
	{
		// Before Load the field is null. The resulting exception is swallowed and null is
		// returned.
		try
		{
			return this.m_htNavigationSettings.GetKeys();
		}
		catch(Exception e)
		{
			//settings not loaded
		}
		return null;

	}

	///////////////////////////////////////////////////////////////////////////
	// PROTECTED METHODS
	///////////////////////////////////////////////////////////////////////////

	/** Nothing to expire. */
	protected void ExpireContent()
	{
	}

	/**
	 * Gets the value of a given navigation key.  The navigation settings are
	 * stored in a hashtable as strings.
	 *
	 * @param strNavSetting - The key to get the value of.
	 * @return The value of the specific navigation key.
	 */
	protected Object GetValue(String strNavSetting)
	{
		try
		{
			// Only an exception is logged. A key that is simply absent returns without a warning.
			return this.m_htNavigationSettings.GetElement(strNavSetting);
		}
		catch(Exception e)
		{
			log.Warn("Unable to find the following NavigationSetting: " + strNavSetting );
		}
		return null;
	}

	protected void Load()
	{
		log.Info( "Loading Navigation Settings var pack...");
		// Created before the component lookup, so a missing component leaves an empty table rather
		// than null.
		m_htNavigationSettings = new XPHashtable();
		IOKContext configContext = AppWarmUp.GetOKConfigContext();
		IOKComponent component = null;
		component =	configContext.getComponentByType(PORTAL_NAVIGATION_COMPONENT_TYPE);
		if (null == component)
		{
			log.Warn( "Cannot retrieve component type: {0}", PORTAL_NAVIGATION_COMPONENT_TYPE);
			return;
		}
		IOKSetting[] settings = component.querySettings();
		for (int j = 0; j < settings.length; j++)
		{
			String strName = settings[j].getName();
			String strValue = null;
			int nSettingType = settings[j].getDataType();
			// 0 = boolean, 1 = int, 2 = float, 3 = string, 4 = date
			switch (nSettingType)
			{
				case 0:
				{
					// Booleans, numbers and dates are turned into text, so callers must parse them
					// back; an int 150 is stored as "150".
					strValue = XPConvert.ToString( settings[j].getBooleanValue());
					break;
				}
				case 1:
				{
					strValue = XPConvert.ToString( settings[j].getIntValue());
					break;
				}
				case 2:
				{
					strValue = XPConvert.ToString( settings[j].getFloatValue());
					break;
				}
				case 3:
				{
					strValue = settings[j].getStringValue();
					break;
				}
				case 4:
				{
					strValue = XPConvert.ToString(settings[j].getDateValue());
					break;
				}
				default:
					// An unknown type aborts the load. Settings read before it stay in the table,
					// and the rest are never read.
					throw new XPException("Unknown data type:" + nSettingType);
			}
			// Settings with a null name or value are skipped without any log entry.
			if ((null != strName) && (null != strValue))
			{
				m_htNavigationSettings.PutElement(strName, strValue);
				log.Debug( "Loading Navigation Settings: " +strName +" with value: " + strValue);
			}
		}
	}

	/**
	 * Reloads the var pack.
	 */
	protected void Reload()
	{
		// Until Load creates the new table, GetValue and GetVarPackKeys see null and end in their
		// catch blocks.
		m_htNavigationSettings = null;
		Load();
	}
}
