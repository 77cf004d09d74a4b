// Stand-in for the absent UI framework: the "DevicesVarPack" that tells a device's markup suffix
// from its request headers. The rules come from <settings folder>/Devices.xml, e.g.
//   <Devices><Device suffix="_WML" accept="text/vnd.wap.wml"/><Device suffix="_HTML32" useragent="Handheld"/></Devices>
// A rule matches when its accept (useragent) text occurs in the Accept (User-Agent) header; the
// first matching rule wins. Without the file there are no rules.
package com.lansadex.uiinfrastructure.application.varpacks;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.uiinfrastructure.web.BaseVarPack;

public class DevicesVarPack extends BaseVarPack
{
    public static final String DEVICES_FILE_NAME = "Devices.xml";

    // each rule: { suffix, accept, useragent }
    private XPArrayList m_alRules = new XPArrayList();

    public String GetVarPackID()
    {
        return "DevicesVarPack";
    }

    public IXPEnumerator GetVarPackKeys()
    {
        XPArrayList alSuffixes = new XPArrayList();
        for (int i = 0; i < m_alRules.GetSize(); i++)
        {
            alSuffixes.Add(((String[])m_alRules.GetElement(i))[0]);
        }
        return alSuffixes.GetEnumerator();
    }

    protected void Load()
    {
        File file = new File(m_strConfigFolder, DEVICES_FILE_NAME);
        if (!file.isFile())
        {
            return;
        }
        NodeList devices;
        try
        {
            devices = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("Device");
        }
        catch (Exception e)
        {
            throw new XPException("Unable to read " + file + ": " + e.getMessage(), e);
        }
        for (int i = 0; i < devices.getLength(); i++)
        {
            Element device = (Element)devices.item(i);
            m_alRules.Add(new String[] {device.getAttribute("suffix"), device.getAttribute("accept"), device.getAttribute("useragent")});
        }
    }

    protected void Reload()
    {
        m_alRules = new XPArrayList();
        Load();
    }

    protected void ExpireContent()
    {
    }

    // The rule with the suffix, or null.
    protected Object GetValue(String strSuffix)
    {
        for (int i = 0; i < m_alRules.GetSize(); i++)
        {
            String[] astrRule = (String[])m_alRules.GetElement(i);
            if (astrRule[0].equals(strSuffix))
            {
                return astrRule;
            }
        }
        return null;
    }

    // The suffix of the first rule the headers match, or null.
    public String GetDevice(String strAccepts, String strUserAgent)
    {
        for (int i = 0; i < m_alRules.GetSize(); i++)
        {
            String[] astrRule = (String[])m_alRules.GetElement(i);
            if ((astrRule[1].length() > 0 && null != strAccepts && strAccepts.contains(astrRule[1]))
                || (astrRule[2].length() > 0 && null != strUserAgent && strUserAgent.contains(astrRule[2])))
            {
                return astrRule[0];
            }
        }
        return null;
    }
}
