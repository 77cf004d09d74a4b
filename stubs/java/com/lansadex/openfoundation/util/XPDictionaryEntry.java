// Stand-in for the absent foundation library: a key and value pair handed out by dictionary enumerators.
package com.lansadex.openfoundation.util;

class XPDictionaryEntry implements IXPDictionaryEntry
{
    private final Object m_oKey;
    private final Object m_oValue;

    XPDictionaryEntry(Object oKey, Object oValue)
    {
        m_oKey = oKey;
        m_oValue = oValue;
    }

    public Object GetKey()
    {
        return m_oKey;
    }

    public Object GetValue()
    {
        return m_oValue;
    }

    static Object[] FromMap(java.util.Map<Object, Object> map)
    {
        Object[] aEntries = new Object[map.size()];
        int i = 0;
        for (java.util.Map.Entry<Object, Object> entry : map.entrySet())
        {
            aEntries[i++] = new XPDictionaryEntry(entry.getKey(), entry.getValue());
        }
        return aEntries;
    }
}
