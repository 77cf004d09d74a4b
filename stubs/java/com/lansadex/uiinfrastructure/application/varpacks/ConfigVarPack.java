// Stand-in for the absent UI framework: the "ConfigVarPack" of host settings. Its sections are
// components of the settings folder's configuration context (AppWarmUp.GetOKConfigContext(), read
// from every *.xml file of the folder; the file is x_config.xml): the section S is the component of
// type COMPONENT_TYPE_PREFIX + S in lower case, e.g.
//   <component type="http://www.lansadex.com/config/component/types/portal/systemproperties">
//     <setting name="VirtualDirectoryPath" type="string" value="/portal/"/></component>
// Each setting is kept under section + setting name (e.g. "SystemPropertiesVirtualDirectoryPath");
// one given several times keeps all its values for GetConfigValues. Load reads the host's
// sections (SECTIONS); a subclass adds its own with LoadComponentSettings.
package com.lansadex.uiinfrastructure.application.varpacks;

import java.util.Locale;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.config.IOKSetting;
import com.lansadex.uiinfrastructure.application.AppWarmUp;
import com.lansadex.uiinfrastructure.web.BaseVarPack;

public class ConfigVarPack extends BaseVarPack
{
    public static final String COMPONENT_TYPE_PREFIX = "http://www.lansadex.com/config/component/types/portal/";

    // The sections the host's settings come in (the portal's code reads Authentication,
    // International, PersonalSettings, CachedSettings, GarbageCollection and MyPages through it).
    public static final String[] SECTIONS = {"SystemProperties", "Authentication", "International", "PersonalSettings",
        "CachedSettings", "GarbageCollection", "MyPages", "JSIncluder", "DiscoveredEntries"};

    protected String m_strPlatform;

    // key (section + setting) -> first value
    protected XPHashtable m_htConfigXMLSettings = new XPHashtable();

    // key -> XPArrayList of every value given for the key
    protected XPHashtable m_htConfigXMLValues = new XPHashtable();

    public ConfigVarPack(String strPlatform)
    {
        m_strPlatform = strPlatform;
    }

    public String GetVarPackID()
    {
        return "ConfigVarPack";
    }

    public IXPEnumerator GetVarPackKeys()
    {
        return m_htConfigXMLSettings.GetKeys();
    }

    protected void Load()
    {
        IOKContext context = AppWarmUp.GetOKConfigContext();
        for (int i = 0; i < SECTIONS.length; i++)
        {
            LoadComponentSettings(context.getComponentByType(COMPONENT_TYPE_PREFIX + SECTIONS[i].toLowerCase(Locale.ROOT)), SECTIONS[i]);
        }
    }

    // Clears the settings; subclasses load again after this.
    protected void Reload()
    {
        m_htConfigXMLSettings = new XPHashtable();
        m_htConfigXMLValues = new XPHashtable();
    }

    protected void ExpireContent()
    {
    }

    protected Object GetValue(String strKey)
    {
        return m_htConfigXMLSettings.GetElement(strKey);
    }

    /**
     * Adds the settings of a configured component under strSection + setting name. A null
     * component adds nothing.
     */
    protected void LoadComponentSettings(IOKComponent component, String strSection)
    {
        if (null == component)
        {
            return;
        }
        IOKSetting[] aSettings = component.querySettings();
        for (int i = 0; i < aSettings.length; i++)
        {
            String strValue;
            switch (aSettings[i].getDataType())
            {
                case 0:
                    strValue = XPConvert.ToString(aSettings[i].getBooleanValue());
                    break;
                case 1:
                    strValue = XPConvert.ToString(aSettings[i].getIntValue());
                    break;
                case 2:
                    strValue = XPConvert.ToString(aSettings[i].getFloatValue());
                    break;
                case 4:
                    strValue = XPConvert.ToString(aSettings[i].getDateValue());
                    break;
                default:
                    strValue = aSettings[i].getStringValue();
                    break;
            }
            if (null != aSettings[i].getName() && null != strValue)
            {
                PutValue(strSection + aSettings[i].getName(), strValue);
            }
        }
    }

    // Null when the setting is not configured.
    public String GetConfigValueAsString(String strSection, String strSubSection, String strAttribute)
    {
        return (String)GetValue(KeyOf(strSection, strSubSection, strAttribute));
    }

    // Throws when the setting is not configured or not a number.
    public int GetConfigValueAsInt(String strSection, String strSubSection, String strAttribute)
    {
        return XPConvert.ToInteger(GetConfigValueAsString(strSection, strSubSection, strAttribute));
    }

    // Every value given for the setting, in file order; null when there is none.
    public Object[] GetConfigValues(String strSection, String strSubSection, String strAttribute)
    {
        XPArrayList alValues = (XPArrayList)m_htConfigXMLValues.GetElement(KeyOf(strSection, strSubSection, strAttribute));
        return (null == alValues) ? null : alValues.ToArray();
    }

    // A setting has only its value, so strAttribute (always "value") adds nothing to the key.
    private static String KeyOf(String strSection, String strSubSection, String strAttribute)
    {
        return strSection + strSubSection;
    }

    private void PutValue(String strKey, String strValue)
    {
        if (null == m_htConfigXMLSettings.GetElement(strKey))
        {
            m_htConfigXMLSettings.PutElement(strKey, strValue);
        }
        XPArrayList alValues = (XPArrayList)m_htConfigXMLValues.GetElement(strKey);
        if (null == alValues)
        {
            alValues = new XPArrayList();
            m_htConfigXMLValues.PutElement(strKey, alValues);
        }
        alValues.Add(strValue);
    }
}
