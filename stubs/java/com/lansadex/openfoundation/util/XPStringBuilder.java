// Stand-in for the absent foundation library: a mutable string over java.lang.StringBuilder.
package com.lansadex.openfoundation.util;

/**
 * Wraps a java.lang.StringBuilder, clamping a negative capacity to 0; each Append returns this so
 * calls can be chained.
 */
public class XPStringBuilder
{
    private final StringBuilder m_sb;

    public XPStringBuilder()
    {
        m_sb = new StringBuilder();
    }

    public XPStringBuilder(int nCapacity)
    {
        m_sb = new StringBuilder(Math.max(nCapacity, 0));
    }

    public XPStringBuilder(String str)
    {
        m_sb = new StringBuilder(str);
    }

    public XPStringBuilder Append(String str)
    {
        m_sb.append(str);
        return this;
    }

    public XPStringBuilder Append(Object o)
    {
        m_sb.append(o);
        return this;
    }

    public XPStringBuilder Append(int n)
    {
        m_sb.append(n);
        return this;
    }

    public XPStringBuilder Append(char c)
    {
        m_sb.append(c);
        return this;
    }

    public int GetLength()
    {
        return m_sb.length();
    }

    public void SetLength(int nLength)
    {
        m_sb.setLength(nLength);
    }

    public void RemoveCharAt(int nIndex)
    {
        m_sb.deleteCharAt(nIndex);
    }

    public String ToString()
    {
        return m_sb.toString();
    }

    public String toString()
    {
        return m_sb.toString();
    }
}
