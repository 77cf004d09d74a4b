// Stand-in for the absent portal server API: an error raised by the portal server, with its
// numeric error code (an HRESULT such as -2147205114 bad argument, -2147467259 failure).
package com.lansadex.server.marshalers;

import com.lansadex.openfoundation.util.XPException;

public class PTException extends XPException
{
    private final int m_nErrorCode;

    public PTException(String strMessage, int nErrorCode)
    {
        super(strMessage);
        m_nErrorCode = nErrorCode;
    }

    public PTException(Exception eCause, String strMessage, int nErrorCode)
    {
        super(strMessage, eCause);
        m_nErrorCode = nErrorCode;
    }

    public int GetErrorCode()
    {
        return m_nErrorCode;
    }
}
