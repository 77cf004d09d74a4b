// Stand-in for the absent shared HTML library: an <img> element. An image made from an image type
// keeps the image base URL apart from its file name; SetUseDisplayOptionsBaseUrl(false) drops it.
package com.lansadex.xpshared.htmlelements;

public class HTMLImg extends HTMLElement
{
    protected String m_strBaseUrl;
    protected String m_strSrc;
    protected boolean m_bUseDisplayOptionsBaseUrl = true;

    public HTMLImg(String strSrc, String strAlt)
    {
        this(null, strSrc, strAlt);
    }

    public HTMLImg(String strBaseUrl, String strSrc, String strAlt)
    {
        super("img", false);
        m_strBaseUrl = strBaseUrl;
        m_strSrc = (null == strSrc) ? "" : strSrc;
        SetAttribute("src", m_strSrc);
        SetAlt(strAlt);
    }

    public void SetAlt(String strAlt)
    {
        SetAttribute("alt", strAlt);
    }

    public void SetUseDisplayOptionsBaseUrl(boolean bUse)
    {
        m_bUseDisplayOptionsBaseUrl = bUse;
    }

    protected void Render(StringBuilder sb)
    {
        boolean bBase = m_bUseDisplayOptionsBaseUrl && null != m_strBaseUrl;
        SetAttribute("src", bBase ? m_strBaseUrl + m_strSrc : m_strSrc);
        super.Render(sb);
    }
}
