// Stand-in for the absent kernel library: an IP address as plain data.
package com.lansadex.openkernel.http;

public class OKIPAddress
{
    private final String m_strAddress;

    public OKIPAddress(String strAddress)
    {
        m_strAddress = strAddress;
    }

    public String toString()
    {
        return m_strAddress;
    }
}
