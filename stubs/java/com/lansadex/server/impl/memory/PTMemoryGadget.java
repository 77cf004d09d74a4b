// Stand-in for the absent portal server: a portlet (class 43). Settings: gadgettype, alignment
// (1 narrow, 2 wide), provider, gadgetorder, markup (what GetHTMLText returns; the portlet class
// name for intrinsic portlets), contenttype (of the markup: 1 plain, 3 intrinsic portlet),
// mandatorygroups (its mandatory groups). Administrator settings are kept in the store at once.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.Map;

import com.lansadex.server.IPTAdminSettings;
import com.lansadex.server.IPTGadget;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTState;

public class PTMemoryGadget extends PTMemoryObject implements IPTGadget, IPTAdminSettings
{
    public PTMemoryGadget(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }

    public int GetGadgetType()
    {
        return m_Record.GetAttributeAsInt("gadgettype", 0);
    }

    public int GetAlignment()
    {
        return m_Record.GetAttributeAsInt("alignment", 1);
    }

    // Column 4194304 is the portlet type, 524288 its alignment (an object tree filters on them).
    public int[] GetColumnIDs()
    {
        return Join(super.GetColumnIDs(), 4194304, 524288);
    }

    public Object GetColumn(int nPropID)
    {
        if (4194304 == nPropID)
        {
            return Integer.valueOf(GetGadgetType());
        }
        return (524288 == nPropID) ? Integer.valueOf(GetAlignment()) : super.GetColumn(nPropID);
    }

    public String GetGadgetProviderCLSID()
    {
        return m_Record.GetAttribute("provider", null);
    }

    public void Initialize(String strProviderCLSID)
    {
        m_Record.m_mapAttributes.put("provider", strProviderCLSID);
    }

    // Groups are kept with 1 when mandatory, 0 when only subscribed.
    public IPTQueryResult QueryMandatoryGroups()
    {
        ArrayList<Object[]> alRows = new ArrayList<Object[]>();
        for (Map.Entry<Integer, Integer> entry : m_Record.m_mapMembers.entrySet())
        {
            PTMemoryRecord group = m_Store.GetRecord(2, entry.getKey());
            if (1 == entry.getValue() && null != group)
            {
                alRows.add(new Object[] { entry.getKey(), m_Session.Face(group).GetLocalizedName() });
            }
        }
        return new PTMemoryQueryResult(new int[] { 1, 16 }, alRows, false);
    }

    public void AddMandatoryGroup(int nGroupID)
    {
        m_Record.m_mapMembers.put(nGroupID, 1);
    }

    public void RemoveMandatoryGroup(int nGroupID)
    {
        if (m_Record.m_mapMembers.containsKey(nGroupID))
        {
            m_Record.m_mapMembers.put(nGroupID, 0);
        }
    }

    public int GetMandatoryGadgetOrder()
    {
        return m_Record.GetAttributeAsInt("gadgetorder", 0);
    }

    public void SetMandatoryGadgetOrder(int nOrder)
    {
        m_Record.m_mapAttributes.put("gadgetorder", String.valueOf(nOrder));
    }

    // One markup fragment: its content type (1 plain) and the portlet's markup.
    public Object GetHTMLText(IPTState appData)
    {
        return new Object[][] { { m_Record.GetAttributeAsInt("contenttype", 1) }, { m_Record.GetAttribute("markup", "") } };
    }

    // IPTAdminSettings

    public Object LookupAdminGadgetSettings(String[] arrNames)
    {
        return PTMemoryStore.LookupPreferences(m_Store.GetPreferences("a" + m_Record.m_nObjectID), arrNames);
    }

    public void AddAdminGadgetSetting(String strName, Object oValue)
    {
        Map<String, Object> map = m_Store.GetPreferences("a" + m_Record.m_nObjectID);
        synchronized (map)
        {
            map.put(strName, oValue);
        }
    }

    public void RemoveAdminGadgetSetting(String strName)
    {
        Map<String, Object> map = m_Store.GetPreferences("a" + m_Record.m_nObjectID);
        synchronized (map)
        {
            map.remove(strName);
        }
    }
}
