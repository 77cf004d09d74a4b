// Stand-in for the absent portal server API: a field of a search collection.
package com.lansadex.server.search;

public interface IPTSField
{
}
