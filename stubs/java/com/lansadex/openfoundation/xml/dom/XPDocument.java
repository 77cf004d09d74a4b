// Stand-in for the absent foundation library: a parsed XML document (org.w3c.dom.Document).
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.Document;

public class XPDocument
{
    private final Document m_document;

    XPDocument(Document document)
    {
        m_document = document;
    }

    public XPElement GetDocumentElement()
    {
        return (XPElement) XPNode.Wrap(m_document.getDocumentElement());
    }

    // Every element of the name, in document order.
    public XPNodeList GetElementsByTagName(String strTagName)
    {
        return new XPNodeList(m_document.getElementsByTagName(strTagName));
    }
}
