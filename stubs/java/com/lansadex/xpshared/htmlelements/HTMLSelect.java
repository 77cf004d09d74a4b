// Stand-in for the absent shared HTML library: a <select> drop-down; SetValue selects the option
// whose value equals it.
package com.lansadex.xpshared.htmlelements;

public class HTMLSelect extends HTMLElement
{
    protected String m_strValue;

    public HTMLSelect(String strName, String strID)
    {
        super("select", true);
        m_bValidateName = true;
        SetName(strName);
        if (null != strID && 0 < strID.length())
        {
            SetID(strID);
        }
    }

    public void SetOnChange(String strScript)
    {
        SetAttribute("onchange", strScript);
    }

    public void SetValue(String strValue)
    {
        m_strValue = strValue;
    }

    protected void Render(StringBuilder sb)
    {
        if (null != m_strValue)
        {
            for (HTMLElement element : m_arrInnerElements)
            {
                if (element instanceof HTMLOption)
                {
                    HTMLOption option = (HTMLOption)element;
                    option.SetSelected(m_strValue.equals(option.GetAttribute("value")));
                }
            }
        }
        super.Render(sb);
    }
}
