// Stand-in for the absent foundation library: a calendar for a time zone and locale (java.util.Calendar).
package com.lansadex.openfoundation.util;

import java.util.Calendar;

import com.lansadex.openfoundation.internationalization.XPLocale;
import com.lansadex.openfoundation.internationalization.XPTimeZone;

public class XPCalendar
{
    private final Calendar m_calendar;

    private XPCalendar(Calendar calendar)
    {
        m_calendar = calendar;
    }

    public static XPCalendar GetInstance(XPTimeZone timeZone, XPLocale locale)
    {
        return new XPCalendar(Calendar.getInstance(timeZone.GetJavaTimeZone(), locale.GetJavaLocale()));
    }

    // 1 is Sunday, 2 Monday, as in java.util.Calendar.
    public int GetFirstDayOfWeek()
    {
        return m_calendar.getFirstDayOfWeek();
    }
}
