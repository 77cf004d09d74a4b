// Stand-in for the absent foundation library: the base unchecked exception, with GetInstance
// turning any throwable into the matching XP exception (ClassCastException -> XPClassCastException, ...).
package com.lansadex.openfoundation.util;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import com.lansadex.openfoundation.io.XPFileNotFoundException;
import com.lansadex.openfoundation.reflect.XPIllegalAccessException;

public class XPException extends RuntimeException
{
    public XPException()
    {
        super();
    }

    public XPException(String strMessage)
    {
        super(strMessage);
    }

    public XPException(String strMessage, Throwable cause)
    {
        super(strMessage, cause);
    }

    public XPException(Throwable cause)
    {
        super(cause);
    }

    // An XPException is returned as it is; anything else is wrapped in its XP counterpart.
    public static XPException GetInstance(Throwable t)
    {
        if (t instanceof XPException)
        {
            return (XPException) t;
        }
        String strMessage = (null == t.getMessage()) ? t.toString() : t.getMessage();
        if (t instanceof ClassCastException)
        {
            return new XPClassCastException(strMessage, t);
        }
        if (t instanceof NumberFormatException)
        {
            return new XPFormatException(strMessage, t);
        }
        if (t instanceof IllegalArgumentException)
        {
            return new XPIllegalArgumentException(strMessage, t);
        }
        if (t instanceof IllegalStateException)
        {
            return new XPIllegalStateException(strMessage, t);
        }
        if (t instanceof NullPointerException)
        {
            return new XPNullPointerException(strMessage, t);
        }
        if (t instanceof UnsupportedEncodingException)
        {
            return new XPUnsupportedEncodingException(strMessage, t);
        }
        if (t instanceof FileNotFoundException)
        {
            return new XPFileNotFoundException(strMessage, t);
        }
        if (t instanceof IllegalAccessException)
        {
            return new XPIllegalAccessException(strMessage, t);
        }
        return new XPException(strMessage, t);
    }

    public String GetMessage()
    {
        return getMessage();
    }

    public Throwable GetInnerException()
    {
        return getCause();
    }

    // The stack trace as text.
    public String GetStackTrace()
    {
        StringWriter writer = new StringWriter();
        printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
