// Stand-in for the absent shared HTML library: an HTML comment <!-- ... -->.
package com.lansadex.xpshared.htmlelements;

public class HTMLComment extends HTMLElement
{
    protected String m_strComment;

    public HTMLComment(String strComment)
    {
        super(null, true);
        // "--" would end the comment early
        m_strComment = (null == strComment) ? "" : strComment.replace("--", "- -");
    }

    protected void Render(StringBuilder sb)
    {
        sb.append("<!-- ").append(m_strComment).append(" -->");
    }
}
