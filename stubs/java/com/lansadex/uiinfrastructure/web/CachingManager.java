// Stand-in for the absent UI framework: the application's named shared objects. The framework puts
// "ResourceManager" and "ImageServerHelper" here at warm-up; the portal puts "ClassDescMgr",
// "ExpressionEvaluator" and others; the host (or the start) puts "ProvInfo", "ConditionTypes" and
// "NewEditObjectActions".
package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.XPHashtable;

public class CachingManager
{
    private final XPHashtable m_htEntries = new XPHashtable();

    // Null when nothing is stored under the key.
    public Object GetEntry(String strKey)
    {
        return m_htEntries.GetElement(strKey);
    }

    // A null value removes the entry.
    public void SetEntry(String strKey, Object value)
    {
        if (null == value)
        {
            m_htEntries.RemoveElement(strKey);
        }
        else
        {
            m_htEntries.PutElement(strKey, value);
        }
    }

    public void RemoveEntry(String strKey)
    {
        m_htEntries.RemoveElement(strKey);
    }
}
