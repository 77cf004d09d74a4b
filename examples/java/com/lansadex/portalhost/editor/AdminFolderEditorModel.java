// The portal's part: the main model of the administrative folder editor; the object editor model
// does all the work.
package com.lansadex.portalhost.editor;

import com.lansadex.portaluiinfrastructure.editor.ObjEditorModel;

public class AdminFolderEditorModel extends ObjEditorModel
{
    public static final String STR_MVC_CLASS_NAME = "AdminFolderEditorModel";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new AdminFolderEditorModel();
    }

    // Fills the lists of the list pages.
    public void DoTaskOnStartEditor(com.lansadex.openfoundation.util.XPHashtable _htFormData)
    {
        super.DoTaskOnStartEditor(_htFormData);
        com.lansadex.portalhost.editor.lists.ListPages.Start((com.lansadex.uiinfrastructure.editor.EditorAS)m_asOwner, m_Session, m_ptObject, m_nFolderID);
    }
}
