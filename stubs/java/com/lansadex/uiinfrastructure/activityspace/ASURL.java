// Stand-in for the absent UI framework: a link from a page of an activity space to a space,
// written as the application base URL plus the Redirect query string (see Redirect for the
// argument names). Unlike a Redirect it keeps every value given for an argument.
package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

public class ASURL extends Redirect implements ILinkElement
{
    protected AActivitySpace m_asOwner;
    protected HTMLElementCollection m_Inner = new HTMLElementCollection();

    public ASURL(AActivitySpace owner)
    {
        m_asOwner = owner;
        m_bAppendArguments = true;
    }

    // A value too long for a plain link; the value still goes into the URL, which the host's
    // HTTP server reads whatever its length.
    public void AddControlArgument(String strName, String strValue, AActivitySpace owner)
    {
        AddControlArgument(strName, strValue);
    }

    public String GetURLAsString()
    {
        if (GetIsExternalURL())
        {
            return GetExternalURL();
        }
        return ConfigHelper.GetApplicationBaseURL(m_asOwner) + GetQueryString();
    }

    public void AddInnerHTMLString(String strHTML)
    {
        m_Inner.AddInnerHTMLString(strHTML);
    }

    public void AddInnerHTMLElement(HTMLElement element)
    {
        m_Inner.AddInnerHTMLElement(element);
    }

    // An anchor to the URL holding the link's content.
    public HTMLElement GetURLAsHTMLElement()
    {
        HTMLAnchor myAnchor = new HTMLAnchor(GetURLAsString());
        myAnchor.AddInnerHTMLElement(m_Inner);
        return myAnchor;
    }
}
