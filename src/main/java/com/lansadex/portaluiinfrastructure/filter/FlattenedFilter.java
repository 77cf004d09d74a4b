/*
 * Flattens a filter's tree of clauses and statements into a growable array of rows, each holding
 * an item and its nesting depth, in the order FilterIterator walks them. Each clause is recorded
 * first, then its direct statements at the clause's own depth, then its child clauses one level
 * deeper. For a root clause holding statement S1 and clause C1, where C1 holds S2, the rows are
 * root(0), S1(0), C1(1), S2(1).
 */
package com.lansadex.portaluiinfrastructure.filter;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTPropertyFilterClauses;
import com.lansadex.server.IPTPropertyFilterItem;

public class FlattenedFilter
{

    public FlattenedFilter(IPTFilter filter)
    {
        m_FilterItems = (Object[][])null;
        // Room for 50 rows to start with; AddRoom doubles it when a filter has more items.
        m_FilterItems = new Object[50][2];
        LoadFromFilter(filter);
    }

    public IPTPropertyFilterItem GetItem(int position)
    {
        return (IPTPropertyFilterItem)m_FilterItems[position][0];
    }

    public int GetItemDepth(int position)
    {
        return XPConvert.ToInteger(m_FilterItems[position][1]);
    }

    /**
     * Number of rows filled, not the array's capacity.
     */
    public int GetNumItems()
    {
        return m_MaxFilterItems;
    }

    /**
     * A top-level statement is wrapped in a new clause that carries the filter's operator and is
     * stored back into the filter. This way FilterIterator's first GetNextClausePosition finds a
     * clause.
     */
    private void LoadFromFilter(IPTFilter filter)
    {
        m_MaxFilterItems = 0;
        IPTPropertyFilterItem fi = filter.GetPropertyFilter();
        if(null != fi && 1 == fi.GetType())
        {
            int op = filter.GetOperator();
            IPTPropertyFilterClauses clause = (IPTPropertyFilterClauses)filter.GetNewFilterItem(2);
            clause.AddItem(fi, -1);
            clause.SetOperator(op);
            filter.ClearPropertyFilter();
            filter.SetPropertyFilter(clause);
            fi = filter.GetPropertyFilter();
        }
        RecursiveLoadItems(fi, 0);
    }

    /**
     * Any item whose type is not 1 is cast to a clause. Its statements are added at once, while
     * nested clauses are collected and recursed into afterwards, so they follow all of their
     * parent's statements.
     */
    private void RecursiveLoadItems(IPTPropertyFilterItem fi, int level)
    {
        if(null == fi)
        {
            return;
        } else
        {
            AddRoom();
            m_FilterItems[m_MaxFilterItems][0] = fi;
            m_FilterItems[m_MaxFilterItems][1] = new Integer(level);
            m_MaxFilterItems++;
            if(1 != fi.GetType())
            {
                IPTPropertyFilterClauses clause = (IPTPropertyFilterClauses)fi;
                XPArrayList clauseList = new XPArrayList();
                for(int i = 0; i < clause.GetCount(); i++)
                {
                    IPTPropertyFilterItem nextItem = clause.GetItem(i);
                    if(1 == nextItem.GetType())
                    {
                        AddRoom();
                        m_FilterItems[m_MaxFilterItems][0] = nextItem;
                        m_FilterItems[m_MaxFilterItems][1] = new Integer(level);
                        m_MaxFilterItems++;
                        continue;
                    }
                    clauseList.Add(nextItem);
                }

                level++;
                for(int j = 0; j < clauseList.GetSize(); j++)
                    RecursiveLoadItems((IPTPropertyFilterItem)clauseList.GetElement(j), level);
            }
            return;
        }
    }

    /**
     * Doubles capacity when the next write would fall past the end, copying only the rows in use.
     */
    private void AddRoom()
    {
        if(m_MaxFilterItems == m_FilterItems.length)
        {
            Object[][] grownItems = new Object[2 * m_FilterItems.length][2];
            System.arraycopy(m_FilterItems, 0, grownItems, 0, m_MaxFilterItems);
            m_FilterItems = grownItems;
        }
    }

    private Object m_FilterItems[][];
    private int m_MaxFilterItems;

}
