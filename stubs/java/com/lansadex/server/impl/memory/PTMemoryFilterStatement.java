// Stand-in for the absent portal server: one condition of a property filter: property ID
// (operand), operator (as PTMemoryQuery's) and a text or date value.
package com.lansadex.server.impl.memory;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.server.IPTPropertyFilterStatement;

public class PTMemoryFilterStatement implements IPTPropertyFilterStatement
{
    private int m_nOperand;
    private int m_nOperator = 1;
    private Object m_oValue;

    public int GetType()
    {
        return 1;
    }

    public int GetOperand()
    {
        return m_nOperand;
    }

    public void SetOperand(int nPropID)
    {
        m_nOperand = nPropID;
    }

    public int GetOperator()
    {
        return m_nOperator;
    }

    public void SetOperator(int nOperator)
    {
        m_nOperator = nOperator;
    }

    public void SetValue(String strValue)
    {
        m_oValue = strValue;
    }

    public void SetValue(XPDateTime dtValue)
    {
        m_oValue = dtValue;
    }

    public Object GetValueAsObject()
    {
        return m_oValue;
    }

    public String GetValueAsString()
    {
        return (null == m_oValue) ? null : m_oValue.toString();
    }

    // A text value is read as milliseconds or as an ISO instant; null when it is neither.
    public XPDateTime GetValueAsXPDateTime()
    {
        if (m_oValue instanceof XPDateTime || null == m_oValue)
        {
            return (XPDateTime) m_oValue;
        }
        String strValue = m_oValue.toString().trim();
        try
        {
            return strValue.matches("-?\\d+") ? new XPDateTime(Long.parseLong(strValue)) : new XPDateTime(java.time.Instant.parse(strValue).toEpochMilli());
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }
}
