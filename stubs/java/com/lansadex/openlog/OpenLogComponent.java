// Stand-in for the absent logging library: a named log component (a part of the product).
package com.lansadex.openlog;

public class OpenLogComponent
{
    private final String m_strName;

    OpenLogComponent(String strName)
    {
        m_strName = strName;
    }

    public String GetName()
    {
        return m_strName;
    }
}
