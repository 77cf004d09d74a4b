// Stand-in for the absent portal server API: an advanced search filter (a search string and a
// tree of property filter items).
package com.lansadex.server;

public interface IPTFilter
{
    String GetSearchString();

    void SetSearchString(String strSearchString);

    // 1 AND, 2 OR: how the search string and the property filter are joined.
    int GetOperator();

    void SetOperator(int nOperator);

    IPTPropertyFilterItem GetPropertyFilter();

    void SetPropertyFilter(IPTPropertyFilterItem ptItem);

    void ClearPropertyFilter();

    // A new empty item: 1 a statement (IPTPropertyFilterStatement), 2 clauses
    // (IPTPropertyFilterClauses).
    IPTPropertyFilterItem GetNewFilterItem(int nType);
}
