// Stand-in for the absent shared HTML library: a <form> element.
package com.lansadex.xpshared.htmlelements;

public class HTMLForm extends HTMLElement
{
    public HTMLForm(String strID)
    {
        super("form", true);
        if (null != strID && 0 < strID.length())
        {
            SetID(strID);
        }
    }

    public void SetAction(String strAction)
    {
        SetAttribute("action", strAction);
    }

    public void SetMethod(String strMethod)
    {
        SetAttribute("method", strMethod);
    }

    public void SetEncType(String strEncType)
    {
        SetAttribute("enctype", strEncType);
    }

    public void SetOnSubmit(String strScript)
    {
        SetAttribute("onsubmit", strScript);
    }
}
