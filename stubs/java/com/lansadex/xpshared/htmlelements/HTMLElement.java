// Stand-in for the absent shared HTML library: base of every HTML element. An element keeps its tag,
// attributes and inner elements in the order given, and renders its markup on ToString().
package com.lansadex.xpshared.htmlelements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;

public class HTMLElement
{
    // null for elements that have no tag of their own (collections, plain markup)
    protected String m_strTagName;
    protected boolean m_bHasEndTag;
    // form control names must follow the "in_" naming rule unless switched off
    protected boolean m_bValidateName = false;
    protected LinkedHashMap<String, String> m_htAttributes = new LinkedHashMap<String, String>();
    protected ArrayList<HTMLElement> m_arrInnerElements = new ArrayList<HTMLElement>();

    protected HTMLElement(String strTagName, boolean bHasEndTag)
    {
        m_strTagName = strTagName;
        m_bHasEndTag = bHasEndTag;
    }

    // A null element adds nothing.
    public void AddInnerHTMLElement(HTMLElement element)
    {
        if (null != element)
        {
            m_arrInnerElements.add(element);
        }
    }

    // The string is markup and is written as given.
    public void AddInnerHTMLString(String strHTML)
    {
        if (null != strHTML)
        {
            m_arrInnerElements.add(new HTMLGenericElement(strHTML));
        }
    }

    // The string is text and is HTML-encoded.
    public void AddInnerHTMLEncodedString(String strText)
    {
        if (null != strText)
        {
            m_arrInnerElements.add(new HTMLGenericElement(XPHttpUtility.HtmlEncode(strText)));
        }
    }

    // The inner elements in order (strings appear as HTMLGenericElement); with bRecursive their
    // inner elements follow each one.
    public IXPEnumerator GetInnerHTMLElements(boolean bRecursive)
    {
        return CollectInnerHTMLElements(new XPArrayList(), bRecursive).GetEnumerator();
    }

    protected XPArrayList CollectInnerHTMLElements(XPArrayList list, boolean bRecursive)
    {
        for (HTMLElement element : m_arrInnerElements)
        {
            list.Add(element);
            if (bRecursive)
            {
                element.CollectInnerHTMLElements(list, true);
            }
        }
        return list;
    }

    public void SetID(String strID)
    {
        SetAttribute("id", strID);
    }

    public void SetName(String strName)
    {
        if (m_bValidateName && null != strName && 0 < strName.length() && !strName.startsWith("in_"))
        {
            throw new HTMLException("The name " + strName + " of a <" + m_strTagName + "> must start with \"in_\".");
        }
        SetAttribute("name", strName);
    }

    public void SetValidateName(boolean bValidateName)
    {
        m_bValidateName = bValidateName;
    }

    public void SetStyleClass(PTStyleClass styleClass)
    {
        SetAttribute("class", (null == styleClass) ? null : styleClass.toString());
    }

    public void SetStyle(String strStyle)
    {
        SetAttribute("style", strStyle);
    }

    public void SetTitle(String strTitle)
    {
        SetAttribute("title", strTitle);
    }

    public void SetOnClick(String strScript)
    {
        SetAttribute("onclick", strScript);
    }

    public void SetWidth(String strWidth)
    {
        SetAttribute("width", strWidth);
    }

    public void SetHeight(String strHeight)
    {
        SetAttribute("height", strHeight);
    }

    public void SetAlign(String strAlign)
    {
        SetAttribute("align", strAlign);
    }

    public void SetBorder(String strBorder)
    {
        SetAttribute("border", strBorder);
    }

    // A null value removes the attribute. Values are written as given (callers encode their own
    // text), only a double quote is escaped so the attribute stays closed.
    protected void SetAttribute(String strName, String strValue)
    {
        if (null == strValue)
        {
            m_htAttributes.remove(strName);
        }
        else
        {
            m_htAttributes.put(strName, strValue);
        }
    }

    protected String GetAttribute(String strName)
    {
        return m_htAttributes.get(strName);
    }

    // Boolean attributes are written as name="name".
    protected void SetFlag(String strName, boolean bOn)
    {
        SetAttribute(strName, bOn ? strName : null);
    }

    public String ToString()
    {
        StringBuilder sb = new StringBuilder();
        Render(sb);
        return sb.toString();
    }

    public String toString()
    {
        return ToString();
    }

    protected void Render(StringBuilder sb)
    {
        if (null == m_strTagName)
        {
            RenderInner(sb);
            return;
        }
        sb.append('<').append(m_strTagName);
        for (Map.Entry<String, String> entry : m_htAttributes.entrySet())
        {
            sb.append(' ').append(entry.getKey()).append("=\"").append(entry.getValue().replace("\"", "&quot;")).append('"');
        }
        sb.append('>');
        if (m_bHasEndTag)
        {
            RenderInner(sb);
            sb.append("</").append(m_strTagName).append('>');
        }
    }

    protected void RenderInner(StringBuilder sb)
    {
        for (HTMLElement element : m_arrInnerElements)
        {
            element.Render(sb);
        }
    }
}
