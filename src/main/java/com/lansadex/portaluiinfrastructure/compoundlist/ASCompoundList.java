package com.lansadex.portaluiinfrastructure.compoundlist;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

/**
 * This class represents a compound list object - it contains convenience methods to add
 * various links, and stores the list in an internal arraylist. To move through the list,
 * you use it much like you would use a java iterator or a C# enumerator - it is very
 * simple functionality.
 * 
 */
public class ASCompoundList implements ICPListEntryIterator {

    /**
     * Entry type for strings, with no link
     */
    public static final int ENTRYTYPE_STRINGLABEL = 100;

    /**
     * Entry type for full URLs, for non-portal URLs (i.e. URLs that cannot be
     * translated at all to a UI AS).
     */
    public static final int ENTRYTYPE_FULLURL = 101;

    /**
     * Entry type for community pages.
     */
    public static final int ENTRYTYPE_COMMPTEMPL = 102;

    /**
     * Entry type for the mypage summary AS.
     */
    public static final int ENTRYTYPE_MYPAGETEMPL = 103;

    /**
     * Entry type for folder pages, or the main Communities page.
     */
    public static final int ENTRYTYPE_DIRTEMPL = 104;

    /**
     * Entry type for editor pages unqualified - AS, page etc.
     */
    public static final int ENTRYTYPE_EDITORTEMPL = 105;

    /**
     * Entry type for internal preferences pages.
     */
    public static final int ENTRYTYPE_PREFSTEMPL = 106;

    /**
     * Entry type for generic pages.
     */
    public static final int ENTRYTYPE_GENERICTEMPL = 107;

    /**
     * Entry type for full internal URLs, for portal objects.
     */
    public static final int ENTRYTYPE_FULLINTERNALURL = 111;

    /**
     * Entry type for document pages.
     */
    public static final int ENTRYTYPE_DOCTEMPL = 108;

    /**
     * Entry type for user pages.
     */
    public static final int ENTRYTYPE_USERTEMPL = 109;

    /**
     * Entry type for site map root pages
     */
    public static final int ENTRYTYPE_SITEMAPROOTTEMPL = 110;

    /**
     * The AS will create a new instance of the AS page when this link is clicked.
     */
    public static final int NEWASTYPE_CREATENEW = 0;

    /**
     * The AS will return to a previously cached instance of the AS page, if [when] the link is
     * clicked.
     */
    public static final int NEWASTYPE_GETCACHED = 1;
    /**
     * The AS will return to a previously cached instance of the AS page if it exists of
     * create a new one, if [when] the link is clicked.
     */
    public static final int NEWASTYPE_GETIFCACHED = 2;

    private ListEntry m_curEntry;
    private XPArrayList m_list;
    /**
     * This starts at 0, not -1, so call GetIterator before the first Next. Otherwise Next begins
     * at the second entry, and GetEntry before any Next reads the first one.
     */
    private int m_curListItemIndex;
    /**
     * This is kept equal to the number of entries in m_list, because each add increments both
     * together.
     */
    private int m_nTotalCount = 0;

    /**
     * Constructor.
     */
    public ASCompoundList() {
        m_list = new XPArrayList();
        m_curEntry = null;
    }

    /**
     * Adds a URL to a community page to the list.
     * @param label Label.
     * @param nCommID Community ID.
     * @param nPageID Page ID.
     */
    public void AddCommPageURL(String label, int nCommID, int nPageID) {
        // Negative page IDs are clamped to 0 only in this overload; for example, -5 becomes 0. The
        // five-argument overload stores whatever it is given.
        if (nPageID < 0) {
            nPageID = 0;
        }

        // This passes an empty description and a profile ID of -1.
        AddCommPageURL(label, nCommID, nPageID, "", -1);
    }

    /**
     * Adds a URL to a community page to the list, including a description
     * @param label Label.
     * @param nCommID Community ID.
     * @param nPageID Page ID.
     * @param strDescription Description
     * @param nProfileID The ProfileID.
     */
    public void AddCommPageURL(String label, int nCommID, int nPageID, String strDescription, int nProfileID) {
        ListEntry c = new ListEntry(ENTRYTYPE_COMMPTEMPL);
        c.SetLabel(label);
        c.SetCommunityID(nCommID);
        c.SetDescription(strDescription);
        c.SetPageID(nPageID);
        c.SetProfileID(nProfileID);
        m_list.Add(c);
        m_nTotalCount++;
    }

    /**
     * Add a preview page URL to the list.
     * @param label Label.
     * @param nCommID Community ID.
     * @param nPageID Page ID.
     * @param strDescription Description.
     */
    public void AddCommPreviewPageURL(String label, int nCommID, int nPageID, String strDescription) {
        // A preview page uses the same entry type as a normal community page. It is marked only by
        // the extra param preview=y, not by SetIsPreview, and its profile ID stays at 0.
        ListEntry c = new ListEntry(ENTRYTYPE_COMMPTEMPL);
        String[] saParams = new String[1];
        String[] saParamValues = new String[1];

        c.SetLabel(label);
        c.SetCommunityID(nCommID);
        c.SetPageID(nPageID);
        c.SetDescription(strDescription);
        saParams[0] = "preview";
        saParamValues[0] = "y";
        c.SetExtraParams(saParams, saParamValues);
        m_list.Add(c);
        m_nTotalCount++;
    }

    /**
     * Add a site map root page URL to the list.
     * @param label Label.
     * @param nCommID Community ID.
     * @param nMode Mode.
     * @param isPreview True if this is preview page link, false if it is regular link.
     */
    public void AddSiteMapRootURL(String label, int nCommID, int nMode, boolean isPreview) {
        // Unlike AddCommPreviewPageURL, preview here is carried by the IsPreview flag rather than
        // by a query parameter.
        ListEntry c = new ListEntry(ENTRYTYPE_SITEMAPROOTTEMPL);
        c.SetLabel(label);
        c.SetCommunityID(nCommID);
        c.SetMode(nMode);
        c.SetIsPreview(isPreview);
        m_list.Add(c);
        m_nTotalCount++;
    }

    /**
     * Add another compound list to this list.
     * @param list The iterator
     */
    public void AddCompoundList(ICPListEntryIterator list) {
        // A null list is ignored and the count is unchanged.
        if (null != list) {
            // Resetting the source's cursor means its position before this call is lost. For an
            // ASCompoundList source, the same ListEntry objects end up in both lists, so later
            // changes to an entry show in each.
            list.GetIterator();   //make sure we have a fresh state to enumerate...

            while (list.Next()) {
                this.m_list.Add(list.GetEntry());
                m_nTotalCount++;
            }
        }
    }

    /**
     * Adds a URL to a community directory to the list - specify the mode (office style, columns etc.)
     * @param label also used for setting the "extra" text for icons.
     * @param nMode The display mode for the URL
     * @param nFolderID The folder ID for the URL.
     */
    public void AddDirectoryURL(String label, int nMode, int nFolderID) {
        this.AddDirectoryURL(label, nMode, nFolderID, "");
    }

    /**
     * Adds a URL to a community directory to the list - specify the mode (office style, columns etc.)
     * @param label also used for setting the "extra" text for icons.
     * @param nMode The display mode for the URL
     * @param nFolderID The folder ID for the URL.
     * @param strDescription The description of this folder 
     */
    public void AddDirectoryURL(String label, int nMode, int nFolderID, String strDescription) {
        ListEntry d = new ListEntry(ENTRYTYPE_DIRTEMPL);

        d.SetLabel(label);
        d.SetMode(nMode);
        d.SetFolderID(nFolderID);
        d.SetDescription(strDescription);

        m_list.Add(d);
        m_nTotalCount++;
    }

    /**
     * Adds a URL to a document page to the list.
     * @param label Label.
     * @param nDocID Document ID.
     */
    public void AddDocumentURL(String label, int nDocID) {
        AddDocumentURL(label, nDocID, "");
    }

    /**
     * Adds a URL to a document page to the list, with a description.
     * @param label Label.
     * @param nDocID Document ID.
     * @param strDescription Description.
     */
    public void AddDocumentURL(String label, int nDocID, String strDescription) {
        // The document ID is stored in the PageID field.
        ListEntry d = new ListEntry(ENTRYTYPE_DOCTEMPL);

        d.SetLabel(label);
        d.SetPageID(nDocID);
        d.SetDescription(strDescription);

        m_list.Add(d);
        m_nTotalCount++;
    }

    /**
     * Add an URL for editor.as to the list.
     * @param label
     * @param editor
     * @param control
     * @param editorType The editor type.
     */
    public void AddEditorPageURL(String label, String editor, String control, int editorType) {
        // The int editor type is stored as a string. No page or extra params are set.
        ListEntry e = new ListEntry(ENTRYTYPE_EDITORTEMPL);

        e.SetLabel(label);
        e.SetControl(control);
        e.SetEditorAS(editor);
        e.SetEditorType(editorType);

        m_list.Add(e);

        m_nTotalCount++;
    }

    /**
     * Add a URL for editor.as to the list - based on a url string.
     * @param label
     * @param editor
     * @param control
     * @param page
     * @param paramNames
     * @param paramValues
     */
    public void AddEditorPageURL(String label, String editor, String control, String page, String[] paramNames, String[] paramValues) {
        // This overload sets page and params but not the editor type, which stays null.
        ListEntry e = new ListEntry(ENTRYTYPE_EDITORTEMPL);

        e.SetLabel(label);
        e.SetEditorAS(editor);
        e.SetControl(control);
        e.SetPage(page);
        e.SetExtraParams(paramNames, paramValues);

        m_list.Add(e);
        m_nTotalCount++;
    }

    /**
     * Adds a URL to an internal FULL URL to the list - based on a url string.
     * @param label Label.
     * @param strFullURL The string version of the URL.
     * 
     */
    public void AddInternalFullURL(String label, String strFullURL) {
        // This entry gets no description.
        ListEntry e = new ListEntry(ENTRYTYPE_FULLINTERNALURL);

        e.SetLabel(label);
        e.SetFullURL(strFullURL);

        m_list.Add(e);

        m_nTotalCount++;
    }

    /**
     * Adds a URL to a FULL URL to the list - based on a url string.
     * @param label Label.
     * @param strFullURL The string version of the URL.
     * 
     */
    public void AddFullURL(String label, String strFullURL) {
        AddFullURL(label, strFullURL, "");
    }

    /**
     * Adds a URL to a FULL URL to the list, along with a description - based on a url string.
     * @param label Label.
     * @param strFullURL The string version of the URL.
     * @param strDescription Description.
     * 
     */
    public void AddFullURL(String label, String strFullURL, String strDescription) {
        ListEntry e = new ListEntry(ENTRYTYPE_FULLURL);

        e.SetLabel(label);
        e.SetFullURL(strFullURL);
        e.SetDescription(strDescription);

        m_list.Add(e);

        m_nTotalCount++;
    }

    /**
     * Adds a generic URL to the list - based on a url string.
     * @param label Label.
     * @param strAS The AS.
     * @param paramNames Param names.
     * @param paramValues Param values.
     * @param newASType Use this to specify whether a new AS should be created, return to an existing one, 
     *             or return to existing if exists, or create a new one.
     */
    public void AddGenericURL(String label, String strAS, String[] paramNames, String[] paramValues, int newASType) {
        // strAS goes into the EditorAS field. newASType is expected to be one of the NEWASTYPE_
        // values but is not checked.
        ListEntry g = new ListEntry(ENTRYTYPE_GENERICTEMPL);

        g.SetLabel(label);
        g.SetEditorAS(strAS);
        g.SetExtraParams(paramNames, paramValues);
        g.SetNewASType(newASType);

        m_list.Add(g);
        m_nTotalCount++;
    }

    /**
     * Adds a simple label to the list - it will not be a link.
     * @param label Label.
     */
    public void AddLabel(String label) {
        ListEntry l = new ListEntry(ENTRYTYPE_STRINGLABEL);

        l.SetLabel(label);

        m_list.Add(l);
        m_nTotalCount++;
    }

    /**
     * Adds a URL to the user's mypage.
     * @param label Label.
     * @param nPageID Page ID.
     */
    public void AddMyPageURL(String label, int nPageID) {
        ListEntry m = new ListEntry(ENTRYTYPE_MYPAGETEMPL);

        m.SetLabel(label);
        m.SetPageID(nPageID);

        m_list.Add(m);
        m_nTotalCount++;
    }

    /**
     * Adds a URL to the user's preferences pages.
     * @param label Label.
     * @param strPrefsPage Pages tring  - actually a preferences page ID.
     */
    public void AddPreferencesURL(String label, String strPrefsPage) {
        // The preferences page ID is stored as the page string.
        ListEntry f = new ListEntry(ENTRYTYPE_PREFSTEMPL);

        f.SetLabel(label);
        f.SetPage(strPrefsPage);

        m_list.Add(f);
        m_nTotalCount++;
    }

    /**
     * Adds a URL to a user profile page.
     * @param label Label.
     * @param nUserID User ID.
     */
    public void AddUserProfileURL(String label, int nUserID) {
        AddUserProfileURL(label, nUserID, "");
    }

    /**
     * Adds a URL to a user profile page with a description.
     * @param label Label.
     * @param nUserID User ID.
     * @param strDescription Description
     */
    public void AddUserProfileURL(String label, int nUserID, String strDescription) {
        // The user ID is stored in the PageID field.
        ListEntry l = new ListEntry(ENTRYTYPE_USERTEMPL);

        l.SetLabel(label);
        l.SetPageID(nUserID);
        l.SetDescription(strDescription);

        m_list.Add(l);
        m_nTotalCount++;
    }
    
    /**
     * Get current entry
     */
    public ListEntry GetEntry() 
    {
        // GetEntry reads the current cursor position, so it is only meaningful after Next has
        // returned true.
        ListEntry entry = (ListEntry) m_list.GetElement(m_curListItemIndex);
        return entry;                
    }

    /**
     * Get entry at the given index
     * @param nIndex The index
     */
    public ListEntry GetEntryAtIndex(int nIndex) 
    {
        ListEntry entry = (ListEntry) m_list.GetElement(nIndex);
        return entry;
        
    }

    /**
     * Get an iterator
     */
    public void GetIterator() 
    {
    	// Setting the cursor to -1 means the first Next moves it to index 0. This method returns
    	// nothing; it resets this list's own cursor.
    	m_curListItemIndex =-1;        
    }
    
    /**
     * Get the total count of elements added.
     * @return int
     */
    public int GetTotalCount() 
    {
        return m_nTotalCount;
    }

    /**
     * Move to the next element in the list
     */
    public boolean Next() 
    {
    	// The cursor advances even past the end. Next returns false once it reaches the size: with
    	// two entries, Next gives true (0), true (1), then false (2).
    	m_curListItemIndex++;
    	return (m_curListItemIndex<m_list.GetSize());
    }
    
    /**
     * Set an image for the last item added.
     * @param image The image
     * @param strImageAltText The image text.
     */
    public void SetImageForLastAddedURL(PTImageType image, String strImageAltText) {
        // The last index is taken from m_nTotalCount - 1. This works because every add method,
        // including AddCompoundList, increments the count once per entry added to m_list. With
        // three entries this targets index 2; on an empty list it asks for index -1.
        ListEntry addedItem = (ListEntry) m_list.GetElement(m_nTotalCount - 1);
        addedItem.SetImage(image);
        addedItem.SetImageAltText(strImageAltText);
    }

    /**
     * Set an image for the last item added.
     * @param image
     * @param image2
     * @param strImageAltText
     */
    public void SetImageForLastAddedURL(PTImageType image, PTImageType image2, String strImageAltText) {
        // Like the two-argument form, this targets the entry at m_nTotalCount - 1 and also sets
        // the second image.
        ListEntry addedItem = (ListEntry) m_list.GetElement(m_nTotalCount - 1);
        addedItem.SetImage(image);
        addedItem.SetImage2(image2);
        addedItem.SetImageAltText(strImageAltText);
    }

    /**
 * Set an image for the last item added.
 * @param strImagePath The image path.
 * @param strImageAltText The image text.

 */
    public void SetImageForLastAddedURL(String strImagePath, String strImageAltText) {

        ListEntry addedItem = (ListEntry) m_list.GetElement(m_nTotalCount - 1);

        // set the alt text
        addedItem.SetImageAltText(strImageAltText);

        // The path is matched by file-name suffix against each known image in turn, and the first
        // match wins. If nothing matches, the alt text is still set but the image is left as it
        // was. A null path throws NullPointerException from endsWith.
        if (strImagePath.endsWith(PTImageType.ACTION_COMMUNITIES_JOIN.GetFileName())) {

            addedItem.SetImage(PTImageType.ACTION_COMMUNITIES_JOIN);
        } else if (strImagePath.endsWith(PTImageType.ACTION_COMMUNITIES_UNSUB.GetFileName())) {
            addedItem.SetImage(PTImageType.ACTION_COMMUNITIES_UNSUB);
        } else if (strImagePath.endsWith(PTImageType.ACTION_MYPAGE_NEW.GetFileName())) {
            addedItem.SetImage(PTImageType.ACTION_MYPAGE_NEW);
        } else if (strImagePath.endsWith(PTImageType.ACTION_COMMUNITIES_EDIT.GetFileName())) {
            addedItem.SetImage(PTImageType.ACTION_COMMUNITIES_EDIT);
        } else if (strImagePath.endsWith(PTImageType.ACTION_PORTLET_ADD.GetFileName())) {
            addedItem.SetImage(PTImageType.ACTION_PORTLET_ADD);
        } else if (strImagePath.endsWith(PTImageType.ACTION_PORTLET_PREF.GetFileName())) {
            addedItem.SetImage(PTImageType.ACTION_PORTLET_PREF);
        } 
        else if (strImagePath.endsWith(PTImageType.ACTION_MYPAGE_NEW.GetFileName())) {
            addedItem.SetImage(PTImageType.ACTION_MYPAGE_NEW);

        } else if (strImagePath.endsWith(PTImageType.ICON_EDIT_MENU.GetFileName())) {
            addedItem.SetImage(PTImageType.ICON_EDIT_MENU);

        } else if (strImagePath.endsWith(PTImageType.ACTION_PORTLET_ADD.GetFileName())) {
            addedItem.SetImage(PTImageType.ACTION_PORTLET_ADD);
        } else if (strImagePath.endsWith(PTImageType.ACTION_DELETE_MENU.GetFileName())) {
            addedItem.SetImage(PTImageType.ACTION_DELETE_MENU);

        } 
        else if (strImagePath.endsWith(PTImageType.ICON_URL.GetFileName())) {
            addedItem.SetImage(PTImageType.ICON_URL);

        } else if (strImagePath.endsWith(PTImageType.ICON_COMMUNITY.GetFileName())) {
            addedItem.SetImage(PTImageType.ICON_COMMUNITY);

        } else if (strImagePath.endsWith(PTImageType.ICON_USER.GetFileName())) {
            addedItem.SetImage(PTImageType.ICON_USER);

        } else if (strImagePath.endsWith(PTImageType.ICON_FOLDER.GetFileName())) {
            addedItem.SetImage(PTImageType.ICON_FOLDER);

        } else if (strImagePath.endsWith(PTImageType.ICON_DOCUMENT.GetFileName())) {
            addedItem.SetImage(PTImageType.ICON_DOCUMENT);

        }
    }    
}
