// Stand-in for the absent shared HTML library: a table cell <td>.
package com.lansadex.xpshared.htmlelements;

public class HTMLTableCell extends HTMLElement
{
    public HTMLTableCell()
    {
        super("td", true);
    }

    public void SetVAlign(String strVAlign)
    {
        SetAttribute("valign", strVAlign);
    }

    public void SetColSpan(String strColSpan)
    {
        SetAttribute("colspan", strColSpan);
    }

    public void SetNoWrap(boolean bNoWrap)
    {
        SetFlag("nowrap", bNoWrap);
    }

    // An auto-fit cell is only as wide as its content.
    public void SetAutoFit(boolean bAutoFit)
    {
        SetAttribute("width", bAutoFit ? "1%" : null);
    }
}
