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
}
