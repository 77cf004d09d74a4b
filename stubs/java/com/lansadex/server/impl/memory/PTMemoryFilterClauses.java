// Stand-in for the absent portal server: property filter items joined by one operator (1 AND,
// 2 OR).
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.server.IPTPropertyFilterClauses;
import com.lansadex.server.IPTPropertyFilterItem;

public class PTMemoryFilterClauses implements IPTPropertyFilterClauses
{
    private int m_nOperator = 1;
    private final ArrayList<IPTPropertyFilterItem> m_alItems = new ArrayList<IPTPropertyFilterItem>();

    public int GetType()
    {
        return 2;
    }

    public int GetOperator()
    {
        return m_nOperator;
    }

    public void SetOperator(int nOperator)
    {
        m_nOperator = nOperator;
    }

    public int GetCount()
    {
        return m_alItems.size();
    }

    public IPTPropertyFilterItem GetItem(int nIndex)
    {
        return m_alItems.get(nIndex);
    }

    // A negative index appends; an index past the end is refused, so positions stay contiguous.
    public void AddItem(IPTPropertyFilterItem ptItem, int nIndex)
    {
        if (nIndex < 0)
        {
            m_alItems.add(ptItem);
        }
        else
        {
            m_alItems.add(nIndex, ptItem);
        }
    }
}
