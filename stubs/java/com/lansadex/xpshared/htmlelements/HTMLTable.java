// Stand-in for the absent shared HTML library: a <table> element.
package com.lansadex.xpshared.htmlelements;

public class HTMLTable extends HTMLElement
{
    public HTMLTable()
    {
        super("table", true);
    }

    public void SetCellPadding(String strPadding)
    {
        SetAttribute("cellpadding", strPadding);
    }

    public void SetCellSpacing(String strSpacing)
    {
        SetAttribute("cellspacing", strSpacing);
    }

    public void SetSummary(String strSummary)
    {
        SetAttribute("summary", strSummary);
    }
}
