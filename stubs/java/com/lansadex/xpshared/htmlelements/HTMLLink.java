// Stand-in for the absent shared HTML library: a <link> to a style sheet.
package com.lansadex.xpshared.htmlelements;

public class HTMLLink extends HTMLElement
{
    public HTMLLink(String strHRef)
    {
        super("link", false);
        SetAttribute("rel", "stylesheet");
        SetAttribute("type", "text/css");
        SetAttribute("href", strHRef);
    }

    public String GetHRef()
    {
        return GetAttribute("href");
    }
}
