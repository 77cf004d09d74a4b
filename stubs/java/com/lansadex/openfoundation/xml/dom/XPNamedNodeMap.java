// Stand-in for the absent foundation library: the attributes of an element (org.w3c.dom.NamedNodeMap),
// reached through XPNode.GetAttributes().
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.NamedNodeMap;

public class XPNamedNodeMap
{
    private final NamedNodeMap m_map;

    XPNamedNodeMap(NamedNodeMap map)
    {
        m_map = map;
    }

    // Null when there is no such attribute.
    public XPNode GetNamedItem(String strName)
    {
        return XPNode.Wrap(m_map.getNamedItem(strName));
    }
}
