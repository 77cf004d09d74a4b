// Stand-in for the absent shared HTML library: a piece of markup written as given.
package com.lansadex.xpshared.htmlelements;

public class HTMLGenericElement extends HTMLElement
{
    protected String m_strHTML;

    public HTMLGenericElement(String strHTML)
    {
        super(null, true);
        m_strHTML = (null == strHTML) ? "" : strHTML;
    }

    protected void Render(StringBuilder sb)
    {
        sb.append(m_strHTML);
        RenderInner(sb);
    }
}
