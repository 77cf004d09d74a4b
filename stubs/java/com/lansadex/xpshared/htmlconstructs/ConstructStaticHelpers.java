// Stand-in for the absent shared HTML library: small ready-made elements.
package com.lansadex.xpshared.htmlconstructs;

import com.lansadex.xpshared.htmlelements.HTMLAnchor;

public class ConstructStaticHelpers
{
    // A link that runs strScript when clicked and stays on the page; strText is its markup.
    public static HTMLAnchor GetJavascriptAnchor(String strText, String strScript)
    {
        HTMLAnchor anchor = new HTMLAnchor("#");
        anchor.SetOnClick(strScript + "; return false;");
        anchor.AddInnerHTMLString(strText);
        return anchor;
    }
}
