// Stand-in for the absent foundation library: a node of an XML document (org.w3c.dom.Node).
// Element nodes come back as XPElement.
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XPNode
{
    protected final Node m_node;

    protected XPNode(Node node)
    {
        m_node = node;
    }

    static XPNode Wrap(Node node)
    {
        if (null == node)
        {
            return null;
        }
        return (node instanceof Element) ? new XPElement((Element) node) : new XPNode(node);
    }

    // An element's tag name, or "#text", "#comment", ...
    public String GetNodeName()
    {
        return m_node.getNodeName();
    }

    // The text of a text node or the value of an attribute; null for an element.
    public String GetNodeValue()
    {
        return m_node.getNodeValue();
    }

    public XPNode GetFirstChild()
    {
        return Wrap(m_node.getFirstChild());
    }

    public XPNodeList GetChildNodes()
    {
        return new XPNodeList(m_node.getChildNodes());
    }

    // Null for nodes other than elements.
    public XPNamedNodeMap GetAttributes()
    {
        return (null == m_node.getAttributes()) ? null : new XPNamedNodeMap(m_node.getAttributes());
    }
}
