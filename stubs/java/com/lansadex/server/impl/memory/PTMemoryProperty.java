// Stand-in for the absent portal server: an object property definition (class 36). Its settings:
// type (3 integer, 5 number, 7 date, 8 text, 9 hidden text, 72 reference), classes (class IDs
// it applies to, or *), picks (pick list values, "/" between levels), picktype (1 list, 2 multiple
// list, 3 tree), refclass, and the flags href, readonly, multi, mandatory, visible, searchable.
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTPickListEditor;
import com.lansadex.server.IPTProperty;

public class PTMemoryProperty extends PTMemoryObject implements IPTProperty
{
    // 65536 type, 131072 searchable, 262144 link, 524288 read-only, 1048576 reference class,
    // 2097152 multi-valued, 4194304 visible, 8388608 mandatory, 16777216 pick type.
    public static final int[] DEFINITION_COLUMNS = { 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216 };

    public PTMemoryProperty(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }

    // Only the pick type (characteristic 8) is kept; others are 0.
    public int GetCharacteristicsAsInt(int nCharacteristicID)
    {
        return (8 == nCharacteristicID) ? m_Record.GetAttributeAsInt("picktype", 0) : 0;
    }

    public IPTPickListEditor GetPickList()
    {
        return (m_Record.GetAttribute("picks", "").trim().length() == 0) ? null : new PTMemoryPickList(this);
    }

    public int[] GetColumnIDs()
    {
        return Join(super.GetColumnIDs(), DEFINITION_COLUMNS);
    }

    public Object GetColumn(int nPropID)
    {
        for (int nDefinitionID : DEFINITION_COLUMNS)
        {
            if (nDefinitionID == nPropID)
            {
                return GetDefinitionColumn(m_Record, nPropID);
            }
        }
        return super.GetColumn(nPropID);
    }

    public static Object GetDefinitionColumn(PTMemoryRecord property, int nPropID)
    {
        switch (nPropID)
        {
            case 65536:
                return property.GetAttributeAsInt("type", 8);
            case 131072:
                return "false".equalsIgnoreCase(property.GetAttribute("searchable", "true")) ? 0 : 1;
            case 262144:
                return property.GetAttributeAsBoolean("href");
            case 524288:
                return property.GetAttributeAsBoolean("readonly");
            case 1048576:
                return property.GetAttributeAsInt("refclass", 0);
            case 2097152:
                return property.GetAttributeAsBoolean("multi");
            case 4194304:
                return !"false".equalsIgnoreCase(property.GetAttribute("visible", "true"));
            case 8388608:
                return property.GetAttributeAsBoolean("mandatory");
            case 16777216:
                return property.GetAttributeAsInt("picktype", 0);
            default:
                return null;
        }
    }

    // Whether the property applies to objects of the class.
    public static boolean AppliesTo(PTMemoryRecord property, int nClassID)
    {
        for (String strClass : property.GetAttribute("classes", "").split(","))
        {
            if (strClass.trim().equals("*") || strClass.trim().equals(String.valueOf(nClassID)))
            {
                return true;
            }
        }
        return false;
    }
}
