// Stand-in for the absent portal server: evaluates the experience rules of the data file (rule
// lines: action, type = condition type ID, value, result). A rule matches when a condition type
// with its ID is loaded and the user's environment holds, under that ID (Integer or text), the
// rule's value (or a list containing it), compared without case. The first matching rule of the
// action type gives the result; none gives -1.
package com.lansadex.server.impl.memory;

import java.lang.reflect.Array;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.server.condition.IPTExpressionEngine;

public class PTMemoryExpressionEngine implements IPTExpressionEngine
{
    private final PTMemoryStore m_Store;
    private XPHashtable m_htConditionTypes = new XPHashtable();

    public PTMemoryExpressionEngine(PTMemoryStore store)
    {
        m_Store = store;
    }

    public void LoadConditionTypes(XPHashtable htConditionTypes)
    {
        m_htConditionTypes = (null == htConditionTypes) ? new XPHashtable() : htConditionTypes;
    }

    public int Execute(int nActionType, XPHashtable htUserEnvironment, XPStringBuilder sbDebugText)
    {
        for (PTMemoryRecord rule : m_Store.GetRecords(PTMemoryStore.CLASS_RULE))
        {
            int nTypeID = rule.GetAttributeAsInt("type", 0);
            if (rule.GetAttributeAsInt("action", 1) != nActionType || !m_htConditionTypes.ContainsKey(Integer.valueOf(nTypeID)))
            {
                continue;
            }
            Object oValue = (null == htUserEnvironment) ? null : htUserEnvironment.GetElement(Integer.valueOf(nTypeID));
            if (null == oValue && null != htUserEnvironment)
            {
                oValue = htUserEnvironment.GetElement(String.valueOf(nTypeID));
            }
            if (Contains(oValue, rule.GetAttribute("value", "")))
            {
                sbDebugText.Append("<br>Rule " + rule.m_nObjectID + " (" + rule.m_strName + ") matched.");
                return rule.GetAttributeAsInt("result", -1);
            }
            sbDebugText.Append("<br>Rule " + rule.m_nObjectID + " (" + rule.m_strName + ") did not match.");
        }
        sbDebugText.Append("<br>No rule matched.");
        return -1;
    }

    private static boolean Contains(Object oValue, String strWanted)
    {
        if (null != oValue && oValue.getClass().isArray())
        {
            for (int i = 0; i < Array.getLength(oValue); i++)
            {
                if (Contains(Array.get(oValue, i), strWanted))
                {
                    return true;
                }
            }
            return false;
        }
        return null != oValue && oValue.toString().trim().equalsIgnoreCase(strWanted.trim());
    }
}
