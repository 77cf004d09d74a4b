// Stand-in for the absent UI framework: the kinds of class type descriptors: portal object classes
// (keyed by class ID) and UI classes (keyed by name, e.g. "gateway").
package com.lansadex.uiinfrastructure.opener.types;

public enum ClassTypeEnum
{
    PTCLASSTYPE,
    UICLASSTYPE
}
