/*
 * Uses reflection to check every public static ApprovalPortalItemType constant: each is found
 * again by its own name, there are 31 of them, and their class IDs are all different.
 */
package com.lansadex.portaluiinfrastructure.approval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class ApprovalPortalItemTypeTest
{
    // GetType finds each type by its name, and every type has its own class ID; others are none.
    @Test
    void EveryTypeIsFoundByItsName() throws Exception
    {
        HashSet<Integer> setClassIDs = new HashSet<Integer>();
        int nTypes = 0;
        // getFields gives only public fields. The filter keeps static fields whose declared type
        // is exactly this class.
        for (Field field : ApprovalPortalItemType.class.getFields())
        {
            if (Modifier.isStatic(field.getModifiers()) && ApprovalPortalItemType.class == field.getType())
            {
                ApprovalPortalItemType type = (ApprovalPortalItemType)field.get(null);
                // GetType is called on DOCUMENT, but it answers for any name. assertSame demands
                // the very same constant, not an equal one.
                assertSame(type, ApprovalPortalItemType.DOCUMENT.GetType(type.GetName()), field.getName());
                setClassIDs.add(type.GetClassID());
                nTypes++;
            }
        }
        assertEquals(31, nTypes);
        // The set is as large as the count only if no two constants share a class ID.
        assertEquals(nTypes, setClassIDs.size());
        // "Document" and null are both expected to find no type and return null.
        assertNull(ApprovalPortalItemType.DOCUMENT.GetType("Document"));
        assertNull(ApprovalPortalItemType.DOCUMENT.GetType(null));
    }
}
