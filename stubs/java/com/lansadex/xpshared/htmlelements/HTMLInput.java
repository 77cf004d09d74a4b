// Stand-in for the absent shared HTML library: an <input> element of a numbered type (see
// HTMLInputTypes), with name, id and an optional label written after it.
package com.lansadex.xpshared.htmlelements;

public class HTMLInput extends HTMLElement
{
    private static final String[] TYPE_NAMES = {"", "button", "checkbox", "file", "hidden", "image",
        "password", "radio", "reset", "submit", "text"};

    protected String m_strLabel;

    public HTMLInput(int nType, String strName)
    {
        super("input", false);
        if (nType < 1 || nType >= TYPE_NAMES.length)
        {
            throw new HTMLException("Unknown input type " + nType + ".");
        }
        m_bValidateName = true;
        SetAttribute("type", TYPE_NAMES[nType]);
        SetName(strName);
    }

    public HTMLInput(int nType, String strName, String strID)
    {
        this(nType, strName);
        if (null != strID && 0 < strID.length())
        {
            SetID(strID);
        }
    }

    public HTMLInput(int nType, String strName, String strID, String strLabel)
    {
        this(nType, strName, strID);
        m_strLabel = strLabel;
    }

    public void SetValue(String strValue)
    {
        SetAttribute("value", strValue);
    }

    public void SetChecked(boolean bChecked)
    {
        SetFlag("checked", bChecked);
    }

    public void SetSize(int nSize)
    {
        SetAttribute("size", String.valueOf(nSize));
    }

    public void SetSize(String strSize)
    {
        SetAttribute("size", strSize);
    }

    public void SetMaxLength(int nMaxLength)
    {
        SetAttribute("maxlength", String.valueOf(nMaxLength));
    }

    public void SetAlt(String strAlt)
    {
        SetAttribute("alt", strAlt);
    }

    public void SetAccessKey(String strKey)
    {
        SetAttribute("accesskey", strKey);
    }

    public void SetOnKeyDown(String strScript)
    {
        SetAttribute("onkeydown", strScript);
    }

    public void SetOnKeyPress(String strScript)
    {
        SetAttribute("onkeypress", strScript);
    }

    protected void Render(StringBuilder sb)
    {
        super.Render(sb);
        if (null != m_strLabel)
        {
            sb.append(m_strLabel);
        }
    }
}
