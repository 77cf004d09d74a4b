// Stand-in for the absent shared HTML library: an <a> link; a pre-comment is written as an HTML
// comment just before it.
package com.lansadex.xpshared.htmlelements;

public class HTMLAnchor extends HTMLElement
{
    protected HTMLComment m_preComment;

    public HTMLAnchor(String strHRef)
    {
        super("a", true);
        SetHRef(strHRef);
    }

    public void SetHRef(String strHRef)
    {
        SetAttribute("href", strHRef);
    }

    public void SetPreComment(String strComment)
    {
        m_preComment = (null == strComment) ? null : new HTMLComment(strComment);
    }

    protected void Render(StringBuilder sb)
    {
        if (null != m_preComment)
        {
            m_preComment.Render(sb);
        }
        super.Render(sb);
    }
}
