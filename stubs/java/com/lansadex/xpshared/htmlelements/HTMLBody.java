// Stand-in for the absent shared HTML library: the <body> of a page.
package com.lansadex.xpshared.htmlelements;

public class HTMLBody extends HTMLElement
{
    public HTMLBody()
    {
        super("body", true);
    }

    public void SetLeftMargin(String strMargin)
    {
        SetAttribute("leftmargin", strMargin);
    }

    public void SetTopMargin(String strMargin)
    {
        SetAttribute("topmargin", strMargin);
    }

    public void SetMarginWidth(String strMargin)
    {
        SetAttribute("marginwidth", strMargin);
    }

    public void SetMarginHeight(String strMargin)
    {
        SetAttribute("marginheight", strMargin);
    }

    public void SetOnUnload(String strScript)
    {
        SetAttribute("onunload", strScript);
    }
}
