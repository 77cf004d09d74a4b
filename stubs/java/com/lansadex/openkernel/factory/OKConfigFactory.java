// Stand-in for the absent kernel library: reads a configuration context from a settings folder.
// Every *.xml file directly in the folder is read; each <component type="..."> element in it
// (at any depth) holds <setting name="..." type="boolean|int|float|string|date" value="..."/>
// children (the value may also be the element's text). Components of the same type are merged.
package com.lansadex.openkernel.factory;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openkernel.config.IOKContext;

public class OKConfigFactory
{
    // strContextName names the context (e.g. "portal"); the settings are the folder's.
    public static IOKContext createInstance(String strConfigPath, String strContextName)
    {
        File folder = new File(strConfigPath);
        if (!folder.isDirectory())
        {
            throw new XPException("Settings folder not found: " + strConfigPath);
        }
        OKConfigContext context = new OKConfigContext();
        File[] aFiles = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".xml"));
        Arrays.sort(aFiles);
        for (File file : aFiles)
        {
            NodeList components;
            try
            {
                components = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("component");
            }
            catch (Exception e)
            {
                throw new XPException("Unable to read settings file " + file + ": " + e.getMessage(), e);
            }
            for (int i = 0; i < components.getLength(); i++)
            {
                Element component = (Element) components.item(i);
                if (!component.hasAttribute("type"))
                {
                    continue;
                }
                context.AddSetting(component.getAttribute("type"), null);
                for (Node child = component.getFirstChild(); null != child; child = child.getNextSibling())
                {
                    if (child instanceof Element && "setting".equals(child.getNodeName()))
                    {
                        Element setting = (Element) child;
                        String strValue = setting.hasAttribute("value") ? setting.getAttribute("value") : setting.getTextContent().trim();
                        context.AddSetting(component.getAttribute("type"), new OKConfigSetting(setting.getAttribute("name"), setting.getAttribute("type"), strValue));
                    }
                }
            }
        }
        return context;
    }
}
