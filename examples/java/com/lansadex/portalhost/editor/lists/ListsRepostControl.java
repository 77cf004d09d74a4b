// The portal's part: the repost control of the administrative folder editor (stored under the
// object editor's repost name): the object editor's, which also saves the list pages of ListPages
// and hands every action on to their lists.
package com.lansadex.portalhost.editor.lists;

import com.lansadex.portaluiinfrastructure.editor.ObjEditorRepostControl;
import com.lansadex.uiinfrastructure.editor.EditorAS;

public class ListsRepostControl extends ObjEditorRepostControl
{
    public static final String STR_MVC_CLASS_NAME = "ListsEditorRepost";

    public Object Create()
    {
        return new ListsRepostControl();
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    protected void SaveCurrentPage()
    {
        super.SaveCurrentPage();
        if (!IsEditorReadOnly())
        {
            m_nPageStatus = Math.max(m_nPageStatus, ListPages.SavePage((EditorAS)m_asOwner, m_strPageName, m_htFormData));
        }
    }

    protected void PerformAction(int _nAction)
    {
        super.PerformAction(_nAction);
        ListPages.PerformRepostAction((EditorAS)m_asOwner, _nAction, m_htFormData);
    }
}
