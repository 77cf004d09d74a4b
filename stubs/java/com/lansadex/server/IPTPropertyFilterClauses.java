// Stand-in for the absent portal server API: filter items joined by one operator (1 AND, 2 OR).
package com.lansadex.server;

public interface IPTPropertyFilterClauses extends IPTPropertyFilterItem
{
    int GetOperator();

    void SetOperator(int nOperator);

    int GetCount();

    IPTPropertyFilterItem GetItem(int nIndex);

    // nIndex -1 appends.
    void AddItem(IPTPropertyFilterItem ptItem, int nIndex);
}
