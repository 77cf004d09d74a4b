// Stand-in for the absent UI framework: base of the secondary models of an editor (lists, drop
// downs, plugins). The editor's main model asks them to SaveSection the posted form and Finish.
package com.lansadex.uiinfrastructure.editor;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.form.IRepostModel;

public abstract class EditorHelperModel implements IRepostModel
{
    protected AActivitySpace m_asOwner;

    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }

    /**
     * Saves this model's part of the posted form; 1 when saved, 2 on failure.
     */
    public abstract int SaveSection(XPHashtable _htFormData);

    public int SavePage(String _sPageName, XPHashtable _htFormData)
    {
        return SaveSection(_htFormData);
    }

    // Helper models that keep nothing outside themselves have nothing to store.
    public void Finish()
    {
    }

    // Helper models never redirect; the editor's main model does.
    public Redirect GetRedirectAfterFinish()
    {
        return null;
    }

    public void CleanupTempData()
    {
    }

    public void CleanupAllData()
    {
    }
}
