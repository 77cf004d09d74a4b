// Stand-in for the absent shared HTML library: a <b> (bold) element.
package com.lansadex.xpshared.htmlelements;

public class HTMLB extends HTMLElement
{
    public HTMLB()
    {
        super("b", true);
    }
}
