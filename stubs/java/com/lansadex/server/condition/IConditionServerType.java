// Stand-in for the absent portal server API: a condition type the expression engine evaluates
// rules with.
package com.lansadex.server.condition;

public interface IConditionServerType
{
    int GetTypeID();
}
