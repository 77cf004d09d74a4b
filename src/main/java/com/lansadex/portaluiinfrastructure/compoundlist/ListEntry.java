package com.lansadex.portaluiinfrastructure.compoundlist;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

/**
 * This class represents an entry to a compound list object for the CP.
 * 
 */
public class ListEntry {

    /**
     * The type of the list. See the values in ASCompoundList.
     */
    protected int Type;

    /**
     * Label for the entry.
     */
    protected String Label;

    /**
     * The description for the entry.
     */
    protected String m_strDescription;

    /**
     * Control name.
     */
    protected String Control;

    /**
     * Editor AS.
     */
    protected String EditorAS;

    /**
     * Editor type.
     */
    protected String EditorType;

    /**
     * Full URL.
     */
    protected String FullURL;

    /**
     * Mode.
     */
    protected int Mode;

    /**
     * Page ID.
     */
    protected int PageID;

    /**
     * Community ID.
     */
    protected int CommunityID;

    /**
     * Page string, e.g., preferences page name. 
     */
    protected String EditorPage;

    /**
     * Image.
     */
    protected PTImageType Image;

    /**
     * Image 2.
     */
    protected PTImageType Image2;

    /**
     * Image ALT Text.
     */
    protected String ImageAltText;

    /**
     * Param names.
     */
    protected String[] m_paramNames;

    /**
     * Param values.
     */
    protected String[] m_paramValues;

    /**
     * Folder ID.
     */
    protected int FolderID;

    /**
     * New AS type.
     */
    protected int NewASType;

    /**
     * Truncate length for strings.
     */
    protected int m_nTruncateLength = 20;

    /**
     * Whether this references a preview page.
     */
    protected boolean m_bIsPreview;

    /**
     * The ProfileID referenced by this entry, if it has one.
     */
    protected int m_nProfileID;

    /**
     * Creates a compound list enty for a particular type of entry.
     * @param nType Type.
     */
    public ListEntry(int nType) {
        // The type is expected to be one of the ASCompoundList ENTRYTYPE_ values but is not
        // checked. Unset ints stay 0 and unset strings stay null.
        Type = nType;
    } 

    /**
     * Gets the community ID referenced by this entry.
     */
    public int GetCommunityID() 
    {
        return CommunityID;
    }

    /**
     * Gets the control name referenced by this entry.
     */
    public String GetControl() {
        return Control;
    }

    /**
     * Get the title/description for this entry
     * It will be encoded for HTML.
     */
    public String GetDescription() {
        String strRet = "";

        // A null description is returned as an empty string; anything else comes back
        // HTML-encoded.
        if (null == m_strDescription) {
            strRet = "";            
        }
        else {
            strRet = XPHttpUtility.HtmlEncode(m_strDescription);
        }
        return strRet;
    }

    /**
     * Gets the editor AS referenced by this entry.
     */
    public String GetEditorAS() 
    {
        return EditorAS;
    }

    /**
     * Gets the editor type.
     */
    public String GetEditorType() {
        return EditorType;
    }

    /**
     * Gets the folder ID referenced by this entry.
     */
    public int GetFolderID() {
        return FolderID;
    }

    /**
     * Gets the full URL referenced by this entry.
     */
    public String GetFullURL() {
        return FullURL;
    }

    /**
     * Gets the image referenced by this entry.
     */
    public PTImageType GetImage() {
        return Image;
    }

    /**
     * Gets the second image for this entry.
     */
    public PTImageType GetImage2() {
        return Image2;
    }

    /**
     * Gets the image Alt Text referenced by this entry.
     */
    public String GetImageAltTextEncoded() {
        // Unlike GetDescription, this encodes the alt text without checking it for null first.
        return XPHttpUtility.HtmlEncode(ImageAltText);
    }

    /**
     * Gets the label referenced by this entry.
     */
    public String GetLabel() 
    {
        String str = "";
        // ensure the label is truncated
        str = GeneralHelpers.TruncateLongString(Label, m_nTruncateLength, false);
        str = XPHttpUtility.HtmlEncode(str);
        
        return str;
    }

    /**
     * Gets the original label referenced by this entry - no truncation performed.
     */
    public String GetOrigLabel() 
    {
        String str = "";
        // No truncation is applied here, but the label is still HTML-encoded, so callers should
        // not encode it again.
        str = XPHttpUtility.HtmlEncode(Label);
        
        return str;
    }

    /**
     * Gets the mode referenced by this entry.
     */
    public int GetMode() {
        return Mode;
    }

    /**
     * Gets the new AS type referenced by this entry.
     */
    public int GetNewASType() {
        return NewASType;
    }

    /**
     * Gets the page string referenced by this entry.
     */
    public String GetPage() 
    {
       
        return EditorPage;
    }

    /**
     * Gets the page ID referenced by this entry.
     */
    public int GetPageID() {
        return PageID;
    }

    /**
     * Gets the param names for this entry, used for editor.as templates.
     */
    public String[] GetParamNames() 
    {
       
        // This returns the same array passed to SetExtraParams, so changing it changes the entry.
        return m_paramNames;
    }

    /**
     * Gets the param values for this entry, used for editor.as templates.
     */
    public String[] GetParamValues() 
    {
       
        return m_paramValues;
    }

    /**
     * Gets the type for this entry.
     */
    public int GetType() {
        return Type;
    }

    /**
     * Gets the isPreview value
     */
    public boolean GetIsPreview() {
        return m_bIsPreview;
    }

    /**
     * Sets the community ID referenced by this entry.
     * @param communityID
     */
    public void SetCommunityID(int communityID) {
        CommunityID = communityID;
    }

    /**
     * Sets the control name referenced by this entry.
     * @param control
     */
    public void SetControl(String control) {
        Control = control;
    }

    /**
     * Set the description referenced by this entry.
     * @param description
     */
    public void SetDescription(String description) {
        m_strDescription = description;
    }

    /**
     * Sets the editor AS referenced by this entry.
     * @param editorAS
     */
    public void SetEditorAS(String editorAS) {
        EditorAS = editorAS;
    }

    /**
     * Sets the editor type referenced by this entry.
     * @param editorType
     */
    public void SetEditorType(int editorType) {
        // GetEditorType returns this converted string rather than the int.
        EditorType = XPConvert.ToString(editorType);
    }

    /**
     * Sets the extra query string params for this entry.
     * @param paramNames
     * @param paramValues
     */
    public void SetExtraParams(String[] paramNames, String[] paramValues) {
        // Names and values are paired by index. The arrays are stored as given, with no copy and
        // no length check.
        m_paramNames = paramNames;
        m_paramValues = paramValues;
    }

    /**
     * Sets the folder ID referenced by this entry.
     * @param folderID
     */
    public void SetFolderID(int folderID) {
        FolderID = folderID;
    }

    /**
     * Sets the full URL referenced by this entry.
     * @param fullURL
     */
    public void SetFullURL(String fullURL) {
        FullURL = fullURL;
    }

    /**
     * Sets the image referenced by this entry.
     * @param image
     */
    public void SetImage(PTImageType image) {
        Image = image;
    }

    /**
     * Sets the second image referenced by this entry.
     * @param image2
     */
    public void SetImage2(PTImageType image2) {
        Image2 = image2;
    }

    /**
     * Sets the image alt text referenced by this entry.
     * @param imageAltText
     */
    public void SetImageAltText(String imageAltText) {
        ImageAltText = imageAltText;
    }

    /**
     * Sets the label referenced by this entry.
     * @param label
     */
    public void SetLabel(String label) {
        Label = label;
    }

    /**
     * Sets the mode referenced by this entry.
     * @param mode
     */
    public void SetMode(int mode) {
        Mode = mode;
    }

    /**
     * Sets the new AS type for this entry.
     * @param newASType
     */
    public void SetNewASType(int newASType) {
        NewASType = newASType;
    }

    /**
     * Sets the page string for this entry.
     * @param editorPage
     */
    public void SetPage(String editorPage) {
        EditorPage = editorPage;
    }

    /**
     * Sets the page ID referenced by this entry.
     * @param pageID
     */
    public void SetPageID(int pageID) {
        PageID = pageID;
    }

    /**
     * Set the truncation length of the label.
     * @param nMax
     */
    public void SetTruncationLength(int nMax) {
        // This affects only GetLabel, not GetOrigLabel, and applies from the next read.
        m_nTruncateLength = nMax;
    }

    /**
     * Sets the type for this entry.
     * @param type
     */
    public void SetType(int type) {
        // The type can be changed after construction, which changes how the entry is treated from
        // then on.
        Type = type;
    }

    /**
     * Sets whether this references a preview page or not.
     * @param isPreview
     */
    public void SetIsPreview(boolean isPreview) {
        m_bIsPreview = isPreview;
    }

    /**
     * Gets the Profile ID for this entry.
     */
    public int GetProfileID() 
    {
        // This is 0 unless set. AddCommPageURL's short overload sets it to -1.
        return m_nProfileID;
    }

    /**
     * Sets the Profile ID for this entry.
     * @param nID
     */
    public void SetProfileID(int nID) 
    {
        m_nProfileID = nID;
    }
}
