// Stand-in for the absent shared HTML library: a <br> line break.
package com.lansadex.xpshared.htmlelements;

public class HTMLBr extends HTMLElement
{
    public HTMLBr()
    {
        super("br", false);
    }
}
