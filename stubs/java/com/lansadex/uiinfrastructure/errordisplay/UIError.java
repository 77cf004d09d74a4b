// Stand-in for the absent UI framework: an error shown to the user: a short message for everyone
// and a long one (with details) for administrators.
package com.lansadex.uiinfrastructure.errordisplay;

public class UIError
{
    private final UIErrorLevel m_Level;
    private final UIErrorScope m_Scope;
    private final Throwable m_Exception;
    private final String m_strShortMessage;
    private final String m_strLongMessage;
    private String m_strActivitySpace;
    private boolean m_bClearWithActivitySpaceChange;
    private boolean m_bDisplayOnSeparatePage;
    private boolean m_bImmediateClear;

    public UIError(UIErrorLevel level, UIErrorScope scope, String strShortMessage, String strLongMessage)
    {
        this(level, scope, null, strShortMessage, strLongMessage);
    }

    public UIError(UIErrorLevel level, UIErrorScope scope, Throwable exception, String strShortMessage, String strLongMessage)
    {
        m_Level = level;
        m_Scope = scope;
        m_Exception = exception;
        m_strShortMessage = strShortMessage;
        m_strLongMessage = strLongMessage;
    }

    public UIErrorLevel GetErrorLevel()
    {
        return m_Level;
    }

    public String GetShortMessage()
    {
        return m_strShortMessage;
    }

    // The long message, or the short one when there is none.
    public String GetLongMessage()
    {
        return (null == m_strLongMessage) ? m_strShortMessage : m_strLongMessage;
    }

    // Only the named activity space shows the error (null: any space).
    public void SetActivitySpace(String strName)
    {
        m_strActivitySpace = strName;
    }

    public String GetActivitySpace()
    {
        return m_strActivitySpace;
    }

    public void SetClearWithActivitySpaceChange(boolean b)
    {
        m_bClearWithActivitySpaceChange = b;
    }

    public void SetDisplayOnSeparatePage(boolean b)
    {
        m_bDisplayOnSeparatePage = b;
    }

    // The error is dropped once it has been shown.
    public void SetImmediateClear(boolean b)
    {
        m_bImmediateClear = b;
    }
}
