// Stand-in for the absent foundation library: a field of a class (java.lang.reflect.Field).
package com.lansadex.openfoundation.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPType;

public class XPField
{
    private final Field m_field;

    public XPField(Field field)
    {
        m_field = field;
    }

    public XPType GetFieldType()
    {
        return new XPType(m_field.getType());
    }

    public boolean IsStatic()
    {
        return Modifier.isStatic(m_field.getModifiers());
    }

    // The object is ignored for a static field.
    public Object GetValue(Object oInstance)
    {
        try
        {
            return m_field.get(oInstance);
        }
        catch (IllegalAccessException e)
        {
            throw XPException.GetInstance(e);
        }
    }
}
