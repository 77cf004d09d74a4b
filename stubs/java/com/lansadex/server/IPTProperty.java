// Stand-in for the absent portal server API: an object property definition.
package com.lansadex.server;

public interface IPTProperty extends IPTObject
{
    int GetCharacteristicsAsInt(int nCharacteristicID);

    // null when the property has no pick list.
    IPTPickListEditor GetPickList();
}
