// Stand-in for the absent shared HTML library: an <h1> heading.
package com.lansadex.xpshared.htmlelements;

public class HTMLH1 extends HTMLElement
{
    public HTMLH1()
    {
        super("h1", true);
    }
}
