// Stand-in for the absent portal server: one search result read field by field.
package com.lansadex.server.impl.memory;

import java.util.LinkedHashMap;

import com.lansadex.server.search.IPTSField;
import com.lansadex.server.search.IPTSResult;

public class PTMemorySearchResult implements IPTSResult
{
    private final LinkedHashMap<String, String> m_mapFields;

    public PTMemorySearchResult(LinkedHashMap<String, String> mapFields)
    {
        m_mapFields = mapFields;
    }

    public String getFieldAsString(IPTSField ptField)
    {
        return m_mapFields.get(((PTMemorySearchField) ptField).GetFieldName());
    }

    public int getFieldAsInt(IPTSField ptField)
    {
        return Integer.parseInt(getFieldAsString(ptField).trim());
    }
}
