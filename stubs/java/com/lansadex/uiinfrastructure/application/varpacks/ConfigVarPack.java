// Stand-in for the absent UI framework: the "ConfigVarPack" of host settings, read from
// <settings folder>/x_config.xml with the JDK DOM. The file has one element per section under the
// root, and one element per setting in each section, e.g.
//   <Configuration><SystemProperties><VirtualDirectoryPath value="/portal/"/></SystemProperties></Configuration>
// A setting's "value" attribute is kept under the key section + setting (e.g.
// "SystemPropertiesVirtualDirectoryPath"), any other attribute under section + setting + "@" +
// attribute. A setting written several times keeps all its values for GetConfigValues.
package com.lansadex.uiinfrastructure.application.varpacks;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKSetting;
import com.lansadex.uiinfrastructure.web.BaseVarPack;

public class ConfigVarPack extends BaseVarPack
{
    public static final String CONFIG_FILE_NAME = "x_config.xml";

    protected String m_strPlatform;

    // key (section + setting) -> value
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
        File file = new File(m_strConfigFolder, CONFIG_FILE_NAME);
        Element root;
        try
        {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        }
        catch (Exception e)
        {
            throw new XPException("Unable to read the config var pack " + file + ": " + e.getMessage(), e);
        }
        for (Node section = root.getFirstChild(); null != section; section = section.getNextSibling())
        {
            if (!(section instanceof Element))
            {
                continue;
            }
            for (Node setting = section.getFirstChild(); null != setting; setting = setting.getNextSibling())
            {
                if (!(setting instanceof Element))
                {
                    continue;
                }
                NamedNodeMap attrs = setting.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++)
                {
                    Node attr = attrs.item(i);
                    String strKey = section.getNodeName() + setting.getNodeName();
                    if (!"value".equals(attr.getNodeName()))
                    {
                        strKey = strKey + "@" + attr.getNodeName();
                    }
                    PutValue(strKey, attr.getNodeValue());
                }
            }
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

    private static String KeyOf(String strSection, String strSubSection, String strAttribute)
    {
        String strKey = strSection + strSubSection;
        return (null == strAttribute || "value".equals(strAttribute)) ? strKey : strKey + "@" + strAttribute;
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
