// Stand-in for the absent UI framework: the access styles a user can choose (personal setting
// strAccessStyle holds the ID).
package com.lansadex.uiinfrastructure.constants;

public enum AccessStyles
{
    STANDARD(0),
    SECTION_508(1),
    LOW_BANDWIDTH(2);

    private final int m_nAccessID;

    AccessStyles(int nAccessID)
    {
        m_nAccessID = nAccessID;
    }

    public int GetAccessID()
    {
        return m_nAccessID;
    }

    public String ToString()
    {
        return name();
    }

    public static boolean IsValidAccessID(int nAccessID)
    {
        return null != GetAccessStyle(nAccessID);
    }

    public static int GetDefaultAccessID()
    {
        return STANDARD.m_nAccessID;
    }

    // The style with the ID, or null.
    public static AccessStyles GetAccessStyle(int nAccessID)
    {
        for (AccessStyles style : values())
        {
            if (style.m_nAccessID == nAccessID)
            {
                return style;
            }
        }
        return null;
    }
}
