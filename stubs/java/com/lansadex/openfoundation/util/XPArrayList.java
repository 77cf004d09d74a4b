// Stand-in for the absent foundation library: a growable list of objects.
package com.lansadex.openfoundation.util;

import java.util.ArrayList;

public class XPArrayList implements IXPList
{
    private final ArrayList<Object> m_list;

    public XPArrayList()
    {
        m_list = new ArrayList<Object>();
    }

    public XPArrayList(int nCapacity)
    {
        m_list = new ArrayList<Object>(Math.max(nCapacity, 0));
    }

    // Returns the index the value was added at.
    public int Add(Object value)
    {
        m_list.add(value);
        return m_list.size() - 1;
    }

    public void AddRange(IXPCollection values)
    {
        for (IXPEnumerator e = values.GetEnumerator(); e.MoveNext(); )
        {
            m_list.add(e.GetCurrent());
        }
    }

    public void Insert(int nIndex, Object value)
    {
        m_list.add(nIndex, value);
    }

    public Object GetElement(int nIndex)
    {
        return m_list.get(nIndex);
    }

    public void SetElement(int nIndex, Object value)
    {
        m_list.set(nIndex, value);
    }

    public boolean Contains(Object value)
    {
        return m_list.contains(value);
    }

    public int IndexOf(Object value)
    {
        return m_list.indexOf(value);
    }

    // Removes the first element equal to the value.
    public void Remove(Object value)
    {
        m_list.remove(value);
    }

    // Returns the removed element.
    public Object RemoveAt(int nIndex)
    {
        return m_list.remove(nIndex);
    }

    public void Clear()
    {
        m_list.clear();
    }

    public int GetSize()
    {
        return m_list.size();
    }

    public boolean IsEmpty()
    {
        return m_list.isEmpty();
    }

    public IXPEnumerator GetEnumerator()
    {
        return new XPArrayEnumerator(m_list.toArray());
    }

    public Object[] ToArray()
    {
        return m_list.toArray();
    }

    // Fills an array of the given array's type, as java.util.List.toArray does.
    public Object[] ToArray(Object[] aTarget)
    {
        return m_list.toArray(aTarget);
    }

    // A new list with the same elements (the elements are not copied).
    public Object Clone()
    {
        XPArrayList copy = new XPArrayList(m_list.size());
        copy.m_list.addAll(m_list);
        return copy;
    }

    void Sort(IXPComparer comparer)
    {
        m_list.sort(comparer);
    }
}
