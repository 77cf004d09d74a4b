// Stand-in for the absent portal server API: a node of a property filter.
package com.lansadex.server;

public interface IPTPropertyFilterItem
{
    // 1 statement, 2 clauses.
    int GetType();
}
