// Stand-in for the absent foundation library: formats XPDateTime values (java.text.DateFormat).
// Styles as in java.text.DateFormat: 0 full, 1 long, 2 medium, 3 short.
package com.lansadex.openfoundation.util;

import java.text.DateFormat;
import java.util.Date;

import com.lansadex.openfoundation.internationalization.XPLocale;
import com.lansadex.openfoundation.internationalization.XPTimeZone;

public class XPDateFormat
{
    private final DateFormat m_format;

    private XPDateFormat(DateFormat format)
    {
        m_format = format;
    }

    // Default locale and time zone.
    public static XPDateFormat GetDateInstance(int nStyle)
    {
        return new XPDateFormat(DateFormat.getDateInstance(nStyle));
    }

    public static XPDateFormat GetDateTimeInstance(int nDateStyle, int nTimeStyle, XPLocale locale, XPTimeZone timeZone)
    {
        DateFormat format = DateFormat.getDateTimeInstance(nDateStyle, nTimeStyle, locale.GetJavaLocale());
        format.setTimeZone(timeZone.GetJavaTimeZone());
        return new XPDateFormat(format);
    }

    public synchronized String Format(XPDateTime dateTime)
    {
        return m_format.format(new Date(dateTime.GetTimeInMilliSeconds()));
    }
}
