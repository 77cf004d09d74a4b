// Stand-in for the absent UI framework: the registry of class type descriptors.
package com.lansadex.uiinfrastructure.opener.types;

public interface IClassTypeManager
{
    // The descriptor with the given key (class ID or UI class name), or null.
    IClassTypeDesc GetClassTypeDescItem(String strClassKey);
}
