// Stand-in for the absent UI framework: a model that saves the fields a form page posts.
package com.lansadex.uiinfrastructure.form;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public interface IRepostModel extends IModel
{
    /**
     * Saves what page _sPageName posted (values are String[]); returns 1 when saved, 2 on a
     * validation failure.
     */
    int SavePage(String _sPageName, XPHashtable _htFormData);

    // Stores what the pages saved (the form's finish action).
    void Finish();

    // Where the form goes after a finish (null: back to the posting page).
    Redirect GetRedirectAfterFinish();

    // Called after a finish: drop what was only needed while editing.
    void CleanupTempData();

    // Called on cancel: drop everything the model holds.
    void CleanupAllData();
}
