// The portal's part: the main model of the global object editor. The global-object editor model
// opens the object; this one saves the migration page and, on finish, stores the approval.
package com.lansadex.portalhost.editor;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.editor.GbObjEditorModel;
import com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory.MigrationHistoryPluginModel;

public class GlobalObjectEditorModel extends GbObjEditorModel
{
    public static final String STR_MVC_CLASS_NAME = "GlobalObjectEditorModel";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new GlobalObjectEditorModel();
    }

    public int SavePage(String _sPageName, XPHashtable _htFormData)
    {
        return "MigrationHistoryPlugin".equals(_sPageName) ? GetMigrationModel().SaveSection(_htFormData) : 1;
    }

    public void Finish()
    {
        GetMigrationModel().StoreMigrationStatus(0, m_nGlobalObjectID);
    }

    private MigrationHistoryPluginModel GetMigrationModel()
    {
        return (MigrationHistoryPluginModel)m_asOwner.GetModel("MigrationHistoryPlugin");
    }
}
