// Stand-in for the absent portal server: a field of a search collection, known by its name.
package com.lansadex.server.impl.memory;

import com.lansadex.server.search.IPTSField;

public class PTMemorySearchField implements IPTSField
{
    private final String m_strName;

    public PTMemorySearchField(String strName)
    {
        m_strName = strName;
    }

    public String GetFieldName()
    {
        return m_strName;
    }
}
