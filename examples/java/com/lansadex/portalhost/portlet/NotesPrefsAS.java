// The portal's part: the preferences editor of the "NotesPortlet" intrinsic portlet, the space
// "NotesPortletPrefs" that its web service names (PTC_I_GADGET_PREFS_SPACE and
// PTC_I_GADGET_COMMUNITYPREFS_SPACE): one page, NotesPortletPrefs, on the model of that name.
package com.lansadex.portalhost.portlet;

import com.lansadex.portaluiinfrastructure.editor.PTEditorAS;

public class NotesPrefsAS extends PTEditorAS
{
    public static final String STR_MVC_CLASS_NAME = "NotesPortletPrefs";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new NotesPrefsAS();
    }

    public void Init()
    {
        m_strModelName = NotesPrefsModel.STR_MVC_CLASS_NAME;
        super.Init();
        RegisterPage(new NotesPrefsDP());
    }
}
