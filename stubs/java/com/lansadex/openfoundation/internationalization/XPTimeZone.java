// Stand-in for the absent foundation library: a time zone over java.util.TimeZone.
package com.lansadex.openfoundation.internationalization;

import java.util.TimeZone;

public class XPTimeZone
{
    private final TimeZone m_timeZone;

    private XPTimeZone(TimeZone timeZone)
    {
        m_timeZone = timeZone;
    }

    // An unknown ID gives GMT, as java.util.TimeZone does.
    public static XPTimeZone GetTimeZone(String strTimeZoneID)
    {
        return new XPTimeZone(TimeZone.getTimeZone(strTimeZoneID));
    }

    public static XPTimeZone GetCurrentTimeZone()
    {
        return new XPTimeZone(TimeZone.getDefault());
    }

    // The zone's ID, e.g. "Europe/Berlin".
    public String GetTZName()
    {
        return m_timeZone.getID();
    }

    public TimeZone GetJavaTimeZone()
    {
        return m_timeZone;
    }
}
