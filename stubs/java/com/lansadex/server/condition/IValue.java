// Stand-in for the absent portal server API: a value in a rule condition.
package com.lansadex.server.condition;

public interface IValue
{
}
