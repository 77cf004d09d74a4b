// Stand-in for the absent foundation library: a list of XML nodes (org.w3c.dom.NodeList).
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.NodeList;

public class XPNodeList
{
    private final NodeList m_list;

    XPNodeList(NodeList list)
    {
        m_list = list;
    }

    public int GetLength()
    {
        return m_list.getLength();
    }

    // Null when the index is out of range.
    public XPNode Item(int nIndex)
    {
        return XPNode.Wrap(m_list.item(nIndex));
    }
}
