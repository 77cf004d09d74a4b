// Stand-in for the absent portal server: an advanced search filter, a search string and a tree
// of property filter items, joined by an operator (1 AND, 2 OR).
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTPropertyFilterItem;
import com.lansadex.server.marshalers.PTException;

public class PTMemoryFilter implements IPTFilter
{
    private String m_strSearchString = "";
    private int m_nOperator = 1;
    private IPTPropertyFilterItem m_PropertyFilter;

    public String GetSearchString()
    {
        return m_strSearchString;
    }

    public void SetSearchString(String strSearchString)
    {
        m_strSearchString = (null == strSearchString) ? "" : strSearchString;
    }

    public int GetOperator()
    {
        return m_nOperator;
    }

    public void SetOperator(int nOperator)
    {
        m_nOperator = nOperator;
    }

    public IPTPropertyFilterItem GetPropertyFilter()
    {
        return m_PropertyFilter;
    }

    public void SetPropertyFilter(IPTPropertyFilterItem ptItem)
    {
        m_PropertyFilter = ptItem;
    }

    public void ClearPropertyFilter()
    {
        m_PropertyFilter = null;
    }

    public IPTPropertyFilterItem GetNewFilterItem(int nType)
    {
        if (1 == nType)
        {
            return new PTMemoryFilterStatement();
        }
        if (2 == nType)
        {
            return new PTMemoryFilterClauses();
        }
        throw new PTException("No filter item type " + nType + ".", -2147205114);
    }
}
