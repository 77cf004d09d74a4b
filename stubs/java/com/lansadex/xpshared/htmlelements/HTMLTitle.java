// Stand-in for the absent shared HTML library: the <title> of a page; the title is text.
package com.lansadex.xpshared.htmlelements;

public class HTMLTitle extends HTMLElement
{
    public HTMLTitle(String strTitle)
    {
        super("title", true);
        AddInnerHTMLEncodedString(strTitle);
    }
}
