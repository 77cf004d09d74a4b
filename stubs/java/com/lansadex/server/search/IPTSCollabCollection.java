// Stand-in for the absent portal server API: the fields of indexed collaboration items.
package com.lansadex.server.search;

public interface IPTSCollabCollection
{
    IPTSField PortletOrWSID();

    IPTSField URL();

    IPTSField URLPrefix();
}
