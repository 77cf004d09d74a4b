/*
 * Reads every setting of the analytics-communication configuration component into a map from name
 * to string and serves those values by key. Load calls LoadSettings, which looks the component up
 * in the application's config context, turns each setting's typed value into a string according to
 * its data type code, and stores it under the setting name. Reload clears the success flag and
 * runs Load again. GetValue, GetVarPackKeys and the three GetConfigValueAs accessors all read the
 * one shared map, which is null until a load produces one, and the typed accessors fall back to
 * fixed values when a key is absent.
 */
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

public class PTAnalyticsVarPack extends BaseVarPack {

	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), com.lansadex.portaluiinfrastructure.application.varpacks.PTAnalyticsVarPack.class.getName());
	
	public static final String VARPACK_ID = "PTAnalyticsVarPack";

    public static final String ANALYTICS_COMMUNICATION_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/analytics-communication";

	/**
	 * Setting name to string value; null before the first successful load, and also after a load
	 * that found no component, since LoadSettings then returns null.
	 */
	private XPHashtable m_mapSettings;
	
	/**
	 * Set true whenever LoadSettings returns without throwing, including when it returns null
	 * because the component is missing.
	 */
	private boolean m_bLoadSucceeded = false;
	
	@Override
	public String GetVarPackID() {
		return VARPACK_ID;
	}

	@Override
	public IXPEnumerator GetVarPackKeys() {
		// Answers with the keys of a fresh empty table, so callers get an empty enumeration rather
		// than a null reference while no map is loaded.
		if (null == m_mapSettings)
			return new XPHashtable().GetKeys();
		return m_mapSettings.GetKeys();
	}

	@Override
	protected void Load() {
		try
		{
			// The field is assigned only after LoadSettings returns, so a failure during a reload
			// keeps the previously loaded map; on a first load it stays null.
			m_mapSettings = LoadSettings();
			m_bLoadSucceeded = true;
		}
		 catch (Exception e)
		{
            // Any exception, including the XPException for an unknown data type code, is logged as
            // a warning and not rethrown, so one bad setting ends the whole load instead of being
            // skipped.
            log.Warn(e, "Loading of Analytics settings failed.");		 
		}
			
	}
	
	@Override
	protected void Reload() {
		m_bLoadSucceeded = false;
		Load();
	}

	@Override
	protected void ExpireContent() {
	}

	@Override
	protected Object GetValue(String key) {
		if (null != m_mapSettings)
			return m_mapSettings.GetElement(key);
		else
			return null;
	}

    private XPHashtable LoadSettings()
    {

        XPHashtable mapReturn;
        String strName;
        String strValue;
        int nSettingType;
        mapReturn = new XPHashtable();

        IOKContext configContext = AppWarmUp.GetOKConfigContext();
        IOKComponent component = null;

        component = configContext.getComponentByType(ANALYTICS_COMMUNICATION_COMPONENT_TYPE);

        if (null == component)
        {
            log.Warn("Loading of Analytics Communication setting component failed.");
            // Load then stores this null as the map, so every lookup yields null and the typed
            // accessors return their fallbacks.
            return null;
        }

        IOKSetting[] settings = component.querySettings();

        int j;
        for (j = 0; j < settings.length; j++)
        {
        	strName = settings[j].getName();
            strValue = null;

            nSettingType = settings[j].getDataType();
            // Codes 0 to 4 select the boolean, int, float, string and date getter in that order;
            // non-string values go through XPConvert.ToString, and any other code throws and stops
            // the loop.
            switch (nSettingType)
            {
                case 0:
                    strValue = XPConvert.ToString(settings[j].getBooleanValue());
                    break;
                case 1:
                    strValue = XPConvert.ToString(settings[j].getIntValue());
                    break;
                case 2:
                    strValue = XPConvert.ToString(settings[j].getFloatValue());
                    break;
                case 3:
                    strValue = settings[j].getStringValue();
                    break;
                case 4:
                    strValue = XPConvert.ToString(settings[j].getDateValue());
                    break;
                default:
                    throw new XPException("Unknown data type:" + nSettingType);
            }

            // A setting with a null name or a null value is left out of the map.
            if (null != strName && null != strValue)
            {
                mapReturn.PutElement(strName, strValue);
            }
        }

        return mapReturn;
    }

    public String GetConfigValueAsString(String key)
    {
        // Every stored value is a String, so the cast holds; a missing key or an unloaded map
        // gives null.
        return (String)GetValue(key);
    }

    public int GetConfigValueAsInt(String key)
    {
        String strValue = (String)GetValue(key);
        // A missing key reads as -1, which cannot be told apart from a setting whose stored value
        // really is -1.
        if (null == strValue)
            return -1;
        else
        {
        	return (XPConvert.ToInteger(strValue));
        }
    }

    public boolean GetConfigValueAsBoolean(String key)
    {
        String strValue = (String)GetValue(key);
        // A missing key reads as false; a present value is parsed by XPConvert.ToBoolean.
        if (null == strValue)
            return false;
        else
        {
        	return (XPConvert.ToBoolean(strValue));
        }
    }
	
}
