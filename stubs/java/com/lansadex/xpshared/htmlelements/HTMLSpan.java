// Stand-in for the absent shared HTML library: a <span> element.
package com.lansadex.xpshared.htmlelements;

public class HTMLSpan extends HTMLElement
{
    public HTMLSpan()
    {
        super("span", true);
    }
}
