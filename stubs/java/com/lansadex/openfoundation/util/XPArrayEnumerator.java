// Stand-in for the absent foundation library: enumerator over a snapshot of items (entries for dictionaries).
package com.lansadex.openfoundation.util;

class XPArrayEnumerator implements IXPDictionaryEnumerator
{
    private final Object[] m_aItems;
    private int m_nIndex = -1;

    XPArrayEnumerator(Object[] aItems)
    {
        m_aItems = aItems;
    }

    public boolean MoveNext()
    {
        if (m_nIndex < m_aItems.length)
        {
            m_nIndex++;
        }
        return m_nIndex < m_aItems.length;
    }

    public Object GetCurrent()
    {
        if (m_nIndex < 0 || m_nIndex >= m_aItems.length)
        {
            throw new XPIllegalStateException("The enumerator is not on an element.");
        }
        return m_aItems[m_nIndex];
    }

    public IXPDictionaryEntry GetCurrentDictionaryEntry()
    {
        return (IXPDictionaryEntry) GetCurrent();
    }
}
