// Stand-in for the absent foundation library: an element of an XML document (org.w3c.dom.Element).
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.Element;

public class XPElement extends XPNode
{
    XPElement(Element element)
    {
        super(element);
    }

    // The attribute as a node (GetNodeValue gives its value), or null when missing.
    public XPNode GetAttributeNode(String strName)
    {
        return Wrap(((Element) m_node).getAttributeNode(strName));
    }
}
