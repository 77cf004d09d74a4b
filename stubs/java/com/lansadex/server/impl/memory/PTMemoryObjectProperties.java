// Stand-in for the absent portal server: the property values of an opened object. Rows come from
// the property definitions (class 36) that apply to the object's class and that the user can
// read: one row per value, or one row with a null value; properties 1 and 2 are the object's name
// and description. A hidden text (type 9) is read as ******** (the editors keep the stored value
// when that comes back). Row columns: 1 property ID, 16 property name, 67108864 value, and the
// definition columns of PTMemoryProperty.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.server.IPTObjectProperties;
import com.lansadex.server.IPTQueryResult;

public class PTMemoryObjectProperties implements IPTObjectProperties
{
    private final PTMemoryObject m_Object;

    public PTMemoryObjectProperties(PTMemoryObject object)
    {
        m_Object = object;
    }

    public IPTQueryResult GetPropertyData(int nPropID)
    {
        return Rows(nPropID, false);
    }

    public IPTQueryResult GetPropertyRefData(int nPropID)
    {
        return Rows(nPropID, true);
    }

    public void SetPropertyData(Object[][] arrData)
    {
        Assign(arrData);
    }

    public void SetPropertyRefData(Object[][] arrData)
    {
        Assign(arrData);
    }

    private IPTQueryResult Rows(int nPropID, boolean bReferences)
    {
        int[] arrColumns = PTMemoryObject.Join(new int[] { 1, 16, 67108864 }, PTMemoryProperty.DEFINITION_COLUMNS);
        ArrayList<Object[]> alRows = new ArrayList<Object[]>();
        PTMemoryRecord object = m_Object.GetRecord();
        PTMemorySession session = m_Object.m_Session;
        for (PTMemoryRecord property : session.GetStore().GetRecords(36))
        {
            boolean bIsReference = 72 == property.GetAttributeAsInt("type", 8);
            if ((-1 != nPropID && nPropID != property.m_nObjectID) || bIsReference != bReferences
                || !PTMemoryProperty.AppliesTo(property, object.m_nClassID)
                || session.GetStore().GetAccessLevel(property.m_alACL, session.GetUserID()) < 1)
            {
                continue;
            }
            ArrayList<Object> alValues = new ArrayList<Object>(GetValues(property.m_nObjectID));
            if (alValues.isEmpty())
            {
                alValues.add(null);
            }
            for (Object oValue : alValues)
            {
                Object[] arrRow = new Object[arrColumns.length];
                arrRow[0] = property.m_nObjectID;
                arrRow[1] = new PTMemoryProperty(session, property).GetLocalizedName();
                arrRow[2] = (null != oValue && 9 == property.GetAttributeAsInt("type", 8)) ? "********" : oValue;
                for (int i = 3; i < arrColumns.length; i++)
                {
                    arrRow[i] = PTMemoryProperty.GetDefinitionColumn(property, arrColumns[i]);
                }
                alRows.add(arrRow);
            }
        }
        return new PTMemoryQueryResult(arrColumns, alRows, true);
    }

    private ArrayList<Object> GetValues(int nPropID)
    {
        PTMemoryRecord object = m_Object.GetRecord();
        ArrayList<Object> alValues = new ArrayList<Object>();
        if (1 == nPropID || 2 == nPropID)
        {
            alValues.add((1 == nPropID) ? object.m_strName : object.m_strDescription);
        }
        else if (object.m_mapProperties.containsKey(nPropID))
        {
            alValues.addAll(object.m_mapProperties.get(nPropID));
        }
        return alValues;
    }

    // Object[2][n]: a null value clears the property, the others add values (a value of a property
    // that is not multi-valued replaces the one it had).
    private void Assign(Object[][] arrData)
    {
        PTMemoryRecord object = m_Object.GetRecord();
        for (int i = 0; i < arrData[0].length; i++)
        {
            int nPropID = ((Number) arrData[0][i]).intValue();
            Object oValue = arrData[1][i];
            if (1 == nPropID || 2 == nPropID)
            {
                String strValue = (null == oValue) ? "" : oValue.toString();
                if (1 == nPropID)
                {
                    object.m_strName = strValue;
                }
                else
                {
                    object.m_strDescription = strValue;
                }
            }
            else if (null == oValue)
            {
                object.m_mapProperties.remove(nPropID);
            }
            else
            {
                PTMemoryRecord property = m_Object.m_Session.GetStore().GetRecord(36, nPropID);
                if (!object.m_mapProperties.containsKey(nPropID) || (null != property && !property.GetAttributeAsBoolean("multi")))
                {
                    object.m_mapProperties.put(nPropID, new ArrayList<Object>());
                }
                object.m_mapProperties.get(nPropID).add(oValue);
            }
        }
    }
}
