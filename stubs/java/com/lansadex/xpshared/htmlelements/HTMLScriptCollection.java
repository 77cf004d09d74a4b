// Stand-in for the absent shared HTML library: a list of <script> elements, rendered in order.
package com.lansadex.xpshared.htmlelements;

public class HTMLScriptCollection extends HTMLElementCollection
{
    public HTMLScriptCollection()
    {
        super();
    }
}
