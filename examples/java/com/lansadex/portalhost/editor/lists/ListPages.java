// The portal's part: the list pages of the administrative folder editor, built from the list
// widgets as the portal's editors build theirs. Page "Lists": a community template chooser, the
// communities that use the chosen template, folders picked in a tree or created and edited in
// sub-editors, users with two text columns. Page "Links": rows of plain text (a page of its own: a
// multi-column list's edit script and field are not named per list). Register and Start are called
// by the editor; its repost control (ListsRepostControl) saves the pages and hands the actions on.
package com.lansadex.portalhost.editor.lists;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.editor.ObjEditorModel;
import com.lansadex.portaluiinfrastructure.editor.ObjEditorRepostControl;
import com.lansadex.portaluiinfrastructure.expandablelist.inherit.InheritListModel;
import com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.SelectPTObjectModel;
import com.lansadex.portaluiinfrastructure.expandablelist.template.TemplateListModel;
import com.lansadex.portaluiinfrastructure.ptmulticolumnlist.PTMultiColumnListModel;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.editor.EditorAS;
import com.lansadex.uiinfrastructure.expandablelist.ExpListControl;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public final class ListPages
{
    public static final String PAGE = "Lists";
    public static final String PAGE_LINKS = "Links";
    // Storage names of the lists, in the order the page shows them.
    public static final String TEMPLATES = "ListsTemplates";
    public static final String COMMUNITIES = "ListsCommunities";
    public static final String FOLDERS = "ListsFolders";
    public static final String USERS = "ListsUsers";
    public static final String ROWS = "ListsRows";
    static final String[] LISTS = { TEMPLATES, COMMUNITIES, FOLDERS, USERS, ROWS };
    static final String[] PAGE_LISTS = { TEMPLATES, COMMUNITIES, FOLDERS, USERS };
    static final String[] PAGE_LINKS_LISTS = { ROWS };

    private ListPages()
    {
    }

    // Models, views and controls of the lists, the page, and the repost control that serves them.
    public static void Register(EditorAS editor)
    {
        Register(editor, TemplateListModel.STR_MVC_CLASS_NAME, "TemplateList", "ExpList", TEMPLATES);
        Register(editor, InheritListModel.STR_MVC_CLASS_NAME, "InheritList", "ExpList", COMMUNITIES);
        Register(editor, "SelectPTObjectsByType", "SelectPTObject", "ExpList", FOLDERS);
        Register(editor, PTMultiColumnListModel.STR_MVC_CLASS_NAME, "PTMultiColumnListView", "PTMultiColumnListRepost", USERS);
        Register(editor, PTMultiColumnListModel.STR_MVC_CLASS_NAME, "PTMultiColumnListView", "PTMultiColumnListRepost", ROWS);
        editor.RegisterPage(new ListsDP(PAGE, PAGE_LISTS));
        editor.RegisterPage(new ListsDP(PAGE_LINKS, PAGE_LINKS_LISTS));
        // The editor's pages post to the control stored under the repost name.
        editor.RegisterControl(ListsRepostControl.STR_MVC_CLASS_NAME, ObjEditorRepostControl.STR_MVC_CLASS_NAME, editor.GetModel(editor.m_strModelName));
    }

    private static void Register(EditorAS editor, String strModel, String strView, String strControl, String strStorage)
    {
        editor.RegisterModel(strModel, strStorage);
        editor.RegisterView(strView, strStorage, editor.GetModel(strStorage));
        editor.RegisterControl(strControl, strStorage, editor.GetModel(strStorage));
    }

    // Fills the lists for the folder being edited (called when the editor starts).
    public static void Start(EditorAS editor, IPTSession session, IPTObject folder, int nFolderID)
    {
        TemplateListModel templates = (TemplateListModel)editor.GetModel(TEMPLATES);
        templates.SetAddLabel("Choose a template");
        templates.InitializeTemplateList(session, 54, 0, true, "Community template", PTImageType.ICON_COMMUNITY, 41);
        FollowTemplate(editor, session);

        // Folders: the parent folder to start with, which stays (read-only); the folder itself hidden.
        SelectPTObjectModel folders = (SelectPTObjectModel)editor.GetModel(FOLDERS);
        folders.InitializeSelectPTObject("Related folders", "Folder", PTImageType.ICON_FOLDER, "Add folders", new int[] {20}, 43);
        folders.SetTreeLeafType(1);
        folders.SetTreeTitle("Related folders");
        folders.SetEnableCreateNew(new Object[][] {{Integer.valueOf(20), "AdminFolderEditor", "New folder", PTImageType.ICON_FOLDER}});
        if (null != folder && 0 < folder.GetObjectID())
        {
            folders.SetHiddenObjects(new int[][] {{20, folder.GetObjectID()}});
            // An existing folder starts from the folder it is kept in (the opener gives no folderID).
            nFolderID = folder.GetAdminFolderID();
        }
        if (0 < nFolderID)
        {
            folders.SetReadOnlyObjects(new int[][] {{20, nFolderID}});
            IPTObject parent = (IPTObject)session.GetObjectManagers(20).Open(nFolderID, false);
            folders.SetDefaultObjects(new Object[][] {{Integer.valueOf(0), Integer.valueOf(20), Integer.valueOf(nFolderID), parent.GetName()}});
        }

        PTMultiColumnListModel users = (PTMultiColumnListModel)editor.GetModel(USERS);
        users.SetNumColumns(2);
        users.SetDefaultValue(new String[] {"Reader", ""});
        users.SetTreeTitle("Contacts");
        users.InitializePTMultiColumnList("Contacts", "User", new String[] {"Role", "Note"}, PTImageType.ICON_USER, "Add users", new int[] {1}, 44);

        PTMultiColumnListModel rows = (PTMultiColumnListModel)editor.GetModel(ROWS);
        rows.SetIncludePTSelect(false);
        rows.SetNumColumns(2);
        rows.SetDefaultValue(new String[] {"", "http://"});
        rows.InitializePTMultiColumnList("Links", "", new String[] {"Label", "Address"}, PTImageType.ICON_URL, "Add a row", new int[0], 45);
    }

    // The communities list shows the communities that use the template chosen in the template list.
    static void FollowTemplate(EditorAS editor, IPTSession session)
    {
        ExpListModel templates = (ExpListModel)editor.GetModel(TEMPLATES);
        int nTemplateID = (0 < templates.GetItems().GetCount()) ? XPConvert.ToInteger(templates.GetItems().GetItem(0, TemplateListModel.EXPLIST_COL_TEMPLATE_ID)) : 0;
        InheritListModel communities = (InheritListModel)editor.GetModel(COMMUNITIES);
        communities.InitializeInheritList("Communities using the template", 512, 42);
        if (0 != nTemplateID)
        {
            communities.SetDefaultObjects(session, 512, nTemplateID, 65536, 131072);
        }
    }

    // Saves the lists of the page (null when it is none of these pages); 2 when one of them fails.
    static int SavePage(EditorAS editor, String strPage, XPHashtable htFormData)
    {
        int nStatus = 1;
        String[] astrLists = PAGE.equals(strPage) ? PAGE_LISTS : PAGE_LINKS.equals(strPage) ? PAGE_LINKS_LISTS : new String[0];
        for (String strList : astrLists)
        {
            nStatus = Math.max(nStatus, ((ExpListModel)editor.GetModel(strList)).SaveSection(htFormData));
        }
        return nStatus;
    }

    // Hands an action of the page to every list (each acts on its own codes only).
    static void PerformRepostAction(EditorAS editor, int nAction, XPHashtable htFormData)
    {
        for (String strList : LISTS)
        {
            ((ExpListControl)editor.GetControl(strList)).PerformRepostAction(nAction, htFormData);
        }
        if (ObjEditorRepostControl.POSTTOSELF_ACTION_SUBEDITOR_CLOSED == nAction)
        {
            ((SelectPTObjectModel)editor.GetModel(COMMUNITIES)).DoTaskOnComeBackFromSubEditor();
            ((SelectPTObjectModel)editor.GetModel(FOLDERS)).DoTaskOnComeBackFromSubEditor();
            ((PTMultiColumnListModel)editor.GetModel(USERS)).DoTaskOnComeBackFromSubEditor();
        }
        FollowTemplate(editor, ((ObjEditorModel)editor.GetModel(editor.m_strModelName)).GetPTSession());
    }
}
