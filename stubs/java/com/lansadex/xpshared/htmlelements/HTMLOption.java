// Stand-in for the absent shared HTML library: an <option> of a drop-down.
package com.lansadex.xpshared.htmlelements;

public class HTMLOption extends HTMLElement
{
    public HTMLOption(String strValue)
    {
        super("option", true);
        SetValue(strValue);
    }

    public void SetValue(String strValue)
    {
        SetAttribute("value", (null == strValue) ? "" : strValue);
    }

    public void SetSelected(boolean bSelected)
    {
        SetFlag("selected", bSelected);
    }
}
