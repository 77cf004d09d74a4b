// Stand-in for the absent logging library: a logger that hands each message on to
// java.util.logging (Debug FINE, FunctionBegin/End FINER, Info INFO, Warn WARNING, Error and
// Fatal SEVERE). Messages may hold {0}, {1}, ... filled from the arguments (see XPFormat).
package com.lansadex.openlog;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.lansadex.openfoundation.util.XPFormat;

public class OpenLogger
{
    private final OpenLogComponent m_component;
    private final String m_strName;
    private final Logger m_logger;

    OpenLogger(OpenLogComponent component, String strName)
    {
        m_component = component;
        m_strName = strName;
        m_logger = Logger.getLogger(strName);
    }

    public void Debug(String strMessage, Object... aArgs)
    {
        Write(Level.FINE, null, strMessage, aArgs);
    }

    public void Debug(Throwable t, String strMessage, Object... aArgs)
    {
        Write(Level.FINE, t, strMessage, aArgs);
    }

    public void Info(String strMessage, Object... aArgs)
    {
        Write(Level.INFO, null, strMessage, aArgs);
    }

    public void Info(Throwable t, String strMessage, Object... aArgs)
    {
        Write(Level.INFO, t, strMessage, aArgs);
    }

    public void Warn(String strMessage, Object... aArgs)
    {
        Write(Level.WARNING, null, strMessage, aArgs);
    }

    public void Warn(Throwable t, String strMessage, Object... aArgs)
    {
        Write(Level.WARNING, t, strMessage, aArgs);
    }

    public void Error(String strMessage, Object... aArgs)
    {
        Write(Level.SEVERE, null, strMessage, aArgs);
    }

    public void Error(Throwable t, String strMessage, Object... aArgs)
    {
        Write(Level.SEVERE, t, strMessage, aArgs);
    }

    public void Fatal(String strMessage, Object... aArgs)
    {
        Write(Level.SEVERE, null, "FATAL: " + strMessage, aArgs);
    }

    public void Fatal(Throwable t, String strMessage, Object... aArgs)
    {
        Write(Level.SEVERE, t, "FATAL: " + strMessage, aArgs);
    }

    public void FunctionBegin(String strFunction)
    {
        Write(Level.FINER, null, "Begin " + strFunction, null);
    }

    public void FunctionEnd(String strFunction)
    {
        Write(Level.FINER, null, "End " + strFunction, null);
    }

    public boolean IsDebugEnabled()
    {
        return m_logger.isLoggable(Level.FINE);
    }

    public boolean IsWarnEnabled()
    {
        return m_logger.isLoggable(Level.WARNING);
    }

    public boolean IsErrorEnabled()
    {
        return m_logger.isLoggable(Level.SEVERE);
    }

    private void Write(Level level, Throwable t, String strMessage, Object[] aArgs)
    {
        if (m_logger.isLoggable(level))
        {
            String strText = (null == aArgs || 0 == aArgs.length) ? strMessage : XPFormat.Format(strMessage, aArgs);
            m_logger.logp(level, m_strName, null, "[" + m_component.GetName() + "] " + strText, t);
        }
    }
}
