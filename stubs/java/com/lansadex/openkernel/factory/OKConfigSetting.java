// Stand-in for the absent kernel library: one setting read by OKConfigFactory; the typed getters
// parse the stored text.
package com.lansadex.openkernel.factory;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openkernel.config.IOKSetting;

class OKConfigSetting implements IOKSetting
{
    private final String m_strName;
    private final int m_nDataType;
    private final String m_strValue;

    OKConfigSetting(String strName, String strType, String strValue)
    {
        m_strName = strName;
        m_nDataType = DataTypeOf(strType);
        m_strValue = strValue;
    }

    public String getName()
    {
        return m_strName;
    }

    public int getDataType()
    {
        return m_nDataType;
    }

    public boolean getBooleanValue()
    {
        return XPConvert.ToBoolean(m_strValue);
    }

    public int getIntValue()
    {
        return XPConvert.ToInteger(m_strValue);
    }

    public double getFloatValue()
    {
        return XPConvert.ToDouble(m_strValue);
    }

    public String getStringValue()
    {
        return m_strValue;
    }

    // ISO-8601: "2024-05-01", "2024-05-01T10:00:00" (local time) or "2024-05-01T10:00:00Z".
    public Date getDateValue()
    {
        String strValue = m_strValue.trim();
        if (strValue.endsWith("Z"))
        {
            return Date.from(Instant.parse(strValue));
        }
        if (strValue.contains("T"))
        {
            return Date.from(LocalDateTime.parse(strValue).atZone(ZoneId.systemDefault()).toInstant());
        }
        return Date.from(LocalDate.parse(strValue).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static int DataTypeOf(String strType)
    {
        switch (strType.trim().toLowerCase(Locale.ROOT))
        {
            case "boolean": return 0;
            case "int": return 1;
            case "float": return 2;
            case "":
            case "string": return 3;
            case "date": return 4;
            default: return -1;
        }
    }
}
