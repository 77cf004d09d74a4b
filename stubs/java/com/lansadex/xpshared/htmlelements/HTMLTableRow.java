// Stand-in for the absent shared HTML library: a table row <tr>.
package com.lansadex.xpshared.htmlelements;

public class HTMLTableRow extends HTMLElement
{
    public HTMLTableRow()
    {
        super("tr", true);
    }
}
