// Stand-in for the absent portal server API: a search query made by IPTSearchRequest.
package com.lansadex.server;

public interface IPTSearchQuery
{
}
