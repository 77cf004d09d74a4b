// Stand-in for the absent portal server API: a property's pick list
// (GetInterfaces("IPTTreeIterator") walks its values).
package com.lansadex.server;

public interface IPTPickListEditor
{
    Object GetInterfaces(String strInterfaceName);
}
