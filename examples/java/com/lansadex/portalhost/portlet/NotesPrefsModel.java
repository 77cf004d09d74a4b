// The portal's part: the model of the "NotesPortlet" preferences editor. Its page posts MaxNotes
// (the user's own setting of the portlet) and, for community preferences, Notice (the community's
// setting); Finish sets each one posted, or removes it when posted empty.
package com.lansadex.portalhost.portlet;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.intrinsicportlets.prefs.IntrinsicPortletPrefsEditorModel;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class NotesPrefsModel extends IntrinsicPortletPrefsEditorModel
{
    public static final String STR_MVC_CLASS_NAME = "NotesPortletPrefs";

    // The values the page posted (null: not posted).
    protected String m_strMaxNotes;
    protected String m_strNotice;

    public Object Create()
    {
        return new NotesPrefsModel();
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    // The setting's value as text ("" when it has none).
    public String GetValue(int nSettingType, String strName)
    {
        Object oValue = GetSettingValue(nSettingType, strName);
        return (null == oValue) ? "" : oValue.toString();
    }

    // A MaxNotes that is not a whole number is refused (2).
    public int SavePage(String _sPageName, XPHashtable _htFormData)
    {
        m_strMaxNotes = HTTPHelpers.GetArgumentAsString(_htFormData, "in_tx_MaxNotes", null);
        m_strNotice = HTTPHelpers.GetArgumentAsString(_htFormData, "in_tx_Notice", null);
        return (null == m_strMaxNotes || m_strMaxNotes.trim().matches("\\d*")) ? 1 : 2;
    }

    public void Finish()
    {
        Store(SETTINGSTYPE_PORTLET, "MaxNotes", m_strMaxNotes);
        if (PREF_TYPE_COMMUNITY == m_nPrefType)
        {
            Store(SETTINGSTYPE_COMMUNITY, "Notice", m_strNotice);
        }
    }

    private void Store(int nSettingType, String strName, String strValue)
    {
        if (null == strValue)
        {
            return;
        }
        if (0 == strValue.trim().length())
        {
            RemoveSettingValue(nSettingType, strName);
        }
        else
        {
            SetSettingValue(nSettingType, strName, strValue.trim());
        }
    }
}
