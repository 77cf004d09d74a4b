// Stand-in for the absent shared HTML library: a <div> element.
package com.lansadex.xpshared.htmlelements;

public class HTMLDiv extends HTMLElement
{
    public HTMLDiv()
    {
        super("div", true);
    }
}
