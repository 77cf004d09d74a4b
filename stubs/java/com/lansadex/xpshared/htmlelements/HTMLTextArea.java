// Stand-in for the absent shared HTML library: a <textarea>. Its content is text, which callers
// add encoded.
package com.lansadex.xpshared.htmlelements;

public class HTMLTextArea extends HTMLElement
{
    public HTMLTextArea(String strCols, String strRows)
    {
        super("textarea", true);
        SetAttribute("cols", strCols);
        SetAttribute("rows", strRows);
    }
}
