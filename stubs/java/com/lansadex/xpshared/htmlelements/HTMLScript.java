// Stand-in for the absent shared HTML library: a <script> element; its inner strings are the code,
// written as given, or SetSrc names a script file.
package com.lansadex.xpshared.htmlelements;

public class HTMLScript extends HTMLElement
{
    public HTMLScript(String strType)
    {
        super("script", true);
        SetAttribute("type", strType);
    }

    public void SetSrc(String strSrc)
    {
        SetAttribute("src", strSrc);
    }
}
