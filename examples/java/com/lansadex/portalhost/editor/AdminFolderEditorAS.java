// The portal's part: the editor of administrative folders (class 20), the space "AdminFolderEditor"
// that the class type descriptor names, so the opener's create and open redirects reach it. It has
// the object editor's common pages only (general with properties and keywords, security,
// migration history).
package com.lansadex.portalhost.editor;

import com.lansadex.portaluiinfrastructure.editor.ObjEditorAS;

public class AdminFolderEditorAS extends ObjEditorAS
{
    public static final String STR_MVC_CLASS_NAME = "AdminFolderEditor";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new AdminFolderEditorAS();
    }

    public void Init()
    {
        m_strModelName = AdminFolderEditorModel.STR_MVC_CLASS_NAME;
        super.Init();
        // The page "Lists" with the list widgets.
        com.lansadex.portalhost.editor.lists.ListPages.Register(this);
    }
}
