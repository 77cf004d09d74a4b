// Stand-in for the absent shared HTML library: a whole page, <html> with its head and body.
package com.lansadex.xpshared.htmlelements;

public class HTMLPage extends HTMLElement
{
    protected HTMLHead m_head;
    protected HTMLBody m_body;

    public HTMLPage()
    {
        super("html", true);
    }

    public void SetHead(HTMLHead head)
    {
        m_head = head;
    }

    public void SetBody(HTMLBody body)
    {
        m_body = body;
    }

    protected void Render(StringBuilder sb)
    {
        sb.append("<!DOCTYPE html>\n");
        super.Render(sb);
    }

    protected void RenderInner(StringBuilder sb)
    {
        if (null != m_head)
        {
            m_head.Render(sb);
        }
        if (null != m_body)
        {
            m_body.Render(sb);
        }
        super.RenderInner(sb);
    }
}
