// Stand-in for the absent foundation library: a point in time, in milliseconds since 1970 (UTC).
package com.lansadex.openfoundation.util;

public class XPDateTime
{
    private final long m_lMilliSeconds;

    // Now.
    public XPDateTime()
    {
        m_lMilliSeconds = System.currentTimeMillis();
    }

    public XPDateTime(long lMilliSeconds)
    {
        m_lMilliSeconds = lMilliSeconds;
    }

    public long GetTimeInMilliSeconds()
    {
        return m_lMilliSeconds;
    }

    public String toString()
    {
        return java.time.Instant.ofEpochMilli(m_lMilliSeconds).toString();
    }
}
