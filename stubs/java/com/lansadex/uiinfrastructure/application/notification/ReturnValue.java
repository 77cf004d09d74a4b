// Stand-in for the absent UI framework: the result of a warm-up step (code, message, and the
// exception that caused a failure, if any).
package com.lansadex.uiinfrastructure.application.notification;

import com.lansadex.openfoundation.util.XPException;

public class ReturnValue
{
    private final PT_STARTUP_RESULTCODES m_Code;
    private final String m_strMessage;
    private final XPException m_Exception;

    public ReturnValue(PT_STARTUP_RESULTCODES code, String strMessage, XPException exception)
    {
        m_Code = code;
        m_strMessage = strMessage;
        m_Exception = exception;
    }

    public PT_STARTUP_RESULTCODES GetResultCode()
    {
        return m_Code;
    }

    public String GetMessage()
    {
        return m_strMessage;
    }

    public XPException GetException()
    {
        return m_Exception;
    }

    public String ToString()
    {
        return m_Code + ": " + m_strMessage + ((null == m_Exception) ? "" : " (" + m_Exception.GetMessage() + ")");
    }
}
