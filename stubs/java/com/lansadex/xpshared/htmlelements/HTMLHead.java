// Stand-in for the absent shared HTML library: the <head> of a page.
package com.lansadex.xpshared.htmlelements;

public class HTMLHead extends HTMLElement
{
    public HTMLHead()
    {
        super("head", true);
    }
}
