// Stand-in for the absent UI framework: a link inside a form page that submits the page's form
// "mainform" to a control of the same space, with the link's arguments added to the form as hidden
// fields (so what the user typed on the page is posted along).
package com.lansadex.uiinfrastructure.form;

import java.util.ArrayList;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ILink;
import com.lansadex.uiinfrastructure.activityspace.ILinkElement;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

public class PassthruURL implements ILinkElement, ILink
{
    protected String m_strControl;
    // A new space of this name to post to (instead of the form's own space), or null.
    protected String m_strNewSpaceName;
    // A URL to post the form to instead, or null.
    protected String m_strExternalURL;
    protected String m_strDisplayPage;
    protected ArrayList<String[]> m_alArguments = new ArrayList<String[]>();
    protected HTMLElementCollection m_Inner = new HTMLElementCollection();

    // The form posts to its own space; the space argument only matters for plain links.
    public void SetLinkGetCachedSpace(AActivitySpace space)
    {
    }

    public void SetLinkCreateNewSpace(String strSpaceName, AActivitySpace parent)
    {
        m_strNewSpaceName = strSpaceName;
    }

    public void SetLinkToExternalURL(String strURL)
    {
        m_strExternalURL = strURL;
    }

    public void SetDisplayPage(String strPageName)
    {
        m_strDisplayPage = strPageName;
    }

    public void SetControl(String strControl)
    {
        m_strControl = strControl;
    }

    public void AddControlArgument(String strName, String strValue)
    {
        m_alArguments.add(new String[] {strName, strValue});
    }

    public void AddControlArgument(String strName, int nValue)
    {
        AddControlArgument(strName, String.valueOf(nValue));
    }

    public void AddInnerHTMLString(String strHTML)
    {
        m_Inner.AddInnerHTMLString(strHTML);
    }

    public void AddInnerHTMLElement(HTMLElement element)
    {
        m_Inner.AddInnerHTMLElement(element);
    }

    // Script that adds the arguments to the form and submits it to the control.
    public String GetURLAsString()
    {
        StringBuilder sb = new StringBuilder("javascript:");
        sb.append("var f = document.").append(AFormDP.FORM_NAME).append(";");
        sb.append("function a(n, v) { var i = document.createElement('input'); i.type = 'hidden'; i.name = n; i.value = v; f.appendChild(i); }");
        for (int i = 0; i < m_alArguments.size(); i++)
        {
            sb.append("a('").append(Escape(m_alArguments.get(i)[0])).append("', '").append(Escape(m_alArguments.get(i)[1])).append("');");
        }
        if (null != m_strControl)
        {
            sb.append("f.in_hi_control.value = '").append(Escape(m_strControl)).append("';");
        }
        if (null != m_strNewSpaceName)
        {
            sb.append("f.in_hi_space.value = '").append(Escape(m_strNewSpaceName)).append("'; f.in_hi_spaceID.value = '';");
        }
        if (null != m_strExternalURL)
        {
            sb.append("f.action = '").append(Escape(m_strExternalURL)).append("';");
        }
        if (null != m_strDisplayPage)
        {
            sb.append("f.in_hi_page.value = '").append(Escape(m_strDisplayPage)).append("';");
        }
        sb.append("f.submit();");
        return sb.toString();
    }

    // An anchor holding the link's content.
    public HTMLElement GetURLAsHTMLElement()
    {
        HTMLAnchor myAnchor = new HTMLAnchor("#");
        myAnchor.SetOnClick(GetURLAsString().substring("javascript:".length()) + " return false;");
        myAnchor.AddInnerHTMLElement(m_Inner);
        return myAnchor;
    }

    protected static String Escape(String str)
    {
        if (null == str)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20)
            {
                sb.append(String.format("\\u%04x", (int)c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
