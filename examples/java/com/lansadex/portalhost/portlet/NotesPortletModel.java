// The portal's part: a small intrinsic portlet, "NotesPortlet" (its model): notes posted by the
// user in this session, highest priority first. Its settings: Heading (administrator's; else the
// portlet's name), Notice (the community's) and MaxNotes (the user's own: how many notes are
// shown; else 3), set by its preferences editor NotesPortletPrefs.
package com.lansadex.portalhost.portlet;

import java.util.ArrayList;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.portaluiinfrastructure.intrinsicportlets.IntrinsicPortletModel;

public class NotesPortletModel extends IntrinsicPortletModel
{
    public static final String STR_MVC_CLASS_NAME = "NotesPortlet";

    // { priority, text } by priority, highest first; among equals the older first
    protected ArrayList<Object[]> m_alNotes = new ArrayList<Object[]>();

    public Object Create()
    {
        return new NotesPortletModel();
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public boolean ControlExists()
    {
        return true;
    }

    public String GetHeading()
    {
        Object oHeading = GetSettingValue(SETTINGSTYPE_ADMIN, "Heading");
        return (null == oHeading) ? m_ptPortlet.GetLocalizedName() : oHeading.toString();
    }

    // The community's notice (null: none).
    public String GetNotice()
    {
        Object[][] arValues = GetSettingValues(SETTINGSTYPE_COMMUNITY, new String[] { "Notice" });
        return (null == arValues[1][0]) ? null : arValues[1][0].toString();
    }

    public int GetMaxNotes()
    {
        Object oMax = GetSettingValue(SETTINGSTYPE_PORTLET, "MaxNotes");
        return (null == oMax) ? 3 : XPConvert.ToInteger(oMax.toString());
    }

    public void AddNote(int nPriority, String strText)
    {
        int i = 0;
        while (i < m_alNotes.size() && (Integer)m_alNotes.get(i)[0] >= nPriority)
        {
            i++;
        }
        m_alNotes.add(i, new Object[] { nPriority, strText });
    }

    public void ClearNotes()
    {
        m_alNotes.clear();
    }

    // The notes shown: the first MaxNotes.
    public ArrayList<Object[]> GetNotes()
    {
        return new ArrayList<Object[]>(m_alNotes.subList(0, Math.min(Math.max(GetMaxNotes(), 0), m_alNotes.size())));
    }
}
