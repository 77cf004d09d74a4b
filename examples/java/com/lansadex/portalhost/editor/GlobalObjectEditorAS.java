// The portal's part: a small editor of a global object (space "GlobalObjectEditor", started with
// EditorStart and globalObjectID). Its one page is the migration history and approval of the
// global object (class 0).
package com.lansadex.portalhost.editor;

import com.lansadex.portaluiinfrastructure.editor.PTEditorAS;
import com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory.MigrationHistoryPluginDP;

public class GlobalObjectEditorAS extends PTEditorAS
{
    public static final String STR_MVC_CLASS_NAME = "GlobalObjectEditor";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new GlobalObjectEditorAS();
    }

    public void Init()
    {
        m_strModelName = GlobalObjectEditorModel.STR_MVC_CLASS_NAME;
        super.Init();
        RegisterModel("MigrationHistoryPlugin");
        RegisterView("MigrationHistory", GetModel("MigrationHistoryPlugin"));
        RegisterPage(new MigrationHistoryPluginDP());
    }
}
