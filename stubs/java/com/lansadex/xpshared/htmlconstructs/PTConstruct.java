// Stand-in for the absent shared HTML library: a ready-made piece of HTML (an image, an image button)
// whose parts can be reached by name.
package com.lansadex.xpshared.htmlconstructs;

import java.util.HashMap;

import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLGenericElement;

public class PTConstruct
{
    // Holds one named part inside the construct's element tree, so the part can be replaced.
    private static class Slot extends HTMLElementCollection
    {
        void Set(HTMLElement element)
        {
            m_arrInnerElements.clear();
            AddInnerHTMLElement(element);
        }
    }

    protected HTMLElement m_element;
    protected String m_strElementName;
    protected HashMap<String, HTMLElement> m_htNestedElements = new HashMap<String, HTMLElement>();
    protected HashMap<String, Slot> m_htSlots = new HashMap<String, Slot>();

    PTConstruct(HTMLElement element, String strElementName)
    {
        m_element = element;
        m_strElementName = strElementName;
        m_htNestedElements.put(strElementName, element);
    }

    // Names a part; the returned holder is what goes into the construct's tree.
    HTMLElement AddNestedElement(String strName, HTMLElement element)
    {
        Slot slot = new Slot();
        slot.Set(element);
        m_htSlots.put(strName, slot);
        m_htNestedElements.put(strName, element);
        return slot;
    }

    public HTMLElement GetHTMLElement()
    {
        return m_element;
    }

    // null when the construct has no part of that name
    public HTMLElement GetNestedElement(String strName)
    {
        return m_htNestedElements.get(strName);
    }

    public void ReplaceNestedElementsWithHTMLString(String strName, String strHTML)
    {
        HTMLElement replacement = new HTMLGenericElement(strHTML);
        Slot slot = m_htSlots.get(strName);
        if (null != slot)
        {
            slot.Set(replacement);
        }
        else if (strName.equals(m_strElementName))
        {
            m_element = replacement;
        }
        else
        {
            return;
        }
        m_htNestedElements.put(strName, replacement);
    }
}
