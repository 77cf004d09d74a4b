// Stand-in for the absent portal server API: query filters (Object[3][n] of property ID,
// operator, value), named only in the project's comments.
package com.lansadex.server;

public interface IPTQueryFilter
{
}
