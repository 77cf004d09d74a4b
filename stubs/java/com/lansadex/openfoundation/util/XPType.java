// Stand-in for the absent foundation library: a runtime type (java.lang.Class).
package com.lansadex.openfoundation.util;

import java.lang.reflect.Field;

import com.lansadex.openfoundation.reflect.XPField;

public class XPType
{
    private final Class<?> m_class;

    public XPType(Class<?> cls)
    {
        m_class = cls;
    }

    // Public fields, inherited ones included.
    public XPField[] GetPublicFields()
    {
        Field[] aFields = m_class.getFields();
        XPField[] aResult = new XPField[aFields.length];
        for (int i = 0; i < aFields.length; i++)
        {
            aResult[i] = new XPField(aFields[i]);
        }
        return aResult;
    }

    // Same class.
    public boolean Equals(XPType other)
    {
        return null != other && m_class == other.m_class;
    }
}
