// Stand-in for the absent portal server API: the fields of indexed published content.
package com.lansadex.server.search;

public interface IPTSContentCollection
{
    IPTSField WebServiceID();

    IPTSField URL();
}
