package com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTLocalizable;
import com.lansadex.server.IPTMigratable;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.marshalers.PTException;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

/**
 * Represents a list of names and descriptions for an IPTLocalizable object and the language
 * of each name and description.
 */
public class LocNamesModel extends ExpListModel implements ILocNamesModel {

    // OpenLog information
    private static OpenLogger log = OpenLogService.GetLogger
            (OpenLogService.GetComponent("Portal_UI_Infrastructure"),
                    "com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames.LocNamesModel");

    public static final String STR_MVC_CLASS_NAME = "LocNames";

    // Maximum name and description lengths that can enforced by client-side validations.
    public static final int CLIENT_VALIDATION_MAX_NAME = 255;
    public static final int CLIENT_VALIDATION_MAX_DESCRIPTION = 255;

    // Constants for columns in the localized names expandable list.
    public static final int LOCNAMEMODEL_COL_INDEX = 0;
    public static final int LOCNAMEMODEL_COL_NAME = 1;
    public static final int LOCNAMEMODEL_COL_DESCRIPTION = 2;
    public static final int LOCNAMEMODEL_COL_LANG = 3;
    public static final int LOCNAMEMODEL_COL_LANGNAME = 4;
    public static final int LOCNAMEMODEL_COL_MAX = 5;

    private static final String MAND_OBJ_LANG_VAR_SECTION = "International";
    private static final String MAND_OBJ_LANG_VAR_NAME = "MandatoryObjectLanguage";

    private IPTLocalizable m_objEditing;
    public boolean m_bHasMandatoryLang = false;
    public boolean m_bSupportsLocalization = false;
    public int m_iClientValidationMaxNameOverride;
    public boolean m_bUseClientValidationMaxNameOverride;

    // Keep track of the row in the expandable list currently being edited.  This will be -1
    // if the user is adding a new name/description.
    public int m_iRowToEdit;

    // To cache the user's current language.
    private String m_sUserLang = null;

    /**
     * GetMaxNameOverride applies only while this returns true.
     */
    public boolean IsUsingMaxNameOverride() {
        return m_bUseClientValidationMaxNameOverride;
    }

    public int GetMaxNameOverride() {
        return m_iClientValidationMaxNameOverride;
    }

    public void AddRowsOnRepost(XPHashtable _htFormData) {
        String sNewName = ((String[]) _htFormData.GetElement(GetUniqueString("in_hi_NewName")))[0];
        String sNewDescription = ((String[]) _htFormData.GetElement(GetUniqueString("in_hi_NewDesc")))[0];
        String sNewLang = ((String[]) _htFormData.GetElement(GetUniqueString("in_hi_NewLang")))[0];
        String sNewLangName =
                m_asOwner.GetResourceManager().GetDisplayLocaleFromLocaleID(sNewLang, m_sUserLang);

        // -1 means a new entry is being added. Any other value replaces columns 1 to 4 of that row
        // and leaves its index column unchanged.
        if (-1 != m_iRowToEdit) {
            // Update an existing name and description that the user was editing.
            m_saData.SetItem(m_iRowToEdit, 1, sNewName);
            m_saData.SetItem(m_iRowToEdit, 2, sNewDescription);
            m_saData.SetItem(m_iRowToEdit, 3, sNewLang);
            m_saData.SetItem(m_iRowToEdit, 4, sNewLangName);
        } else {
            // Add a new name and description.
            int iRows = m_saData.GetCount();
            Object[] oRow = new Object[LOCNAMEMODEL_COL_MAX];
            // The index column gets the current row count, so the first added row is 0 and a list
            // already holding 3 rows gives the new row 3. Loaded rows are numbered from 0 in
            // InitializeSortedArray.
            oRow[LOCNAMEMODEL_COL_INDEX] = new Integer(iRows);
            oRow[LOCNAMEMODEL_COL_NAME] = sNewName;
            oRow[LOCNAMEMODEL_COL_DESCRIPTION] = sNewDescription;
            oRow[LOCNAMEMODEL_COL_LANG] = sNewLang;
            oRow[LOCNAMEMODEL_COL_LANGNAME] = sNewLangName;
            m_saData.AddRow(oRow);
        }
    }

    public Object Create() {
        //
        // Create a clean instance of LocNamesModel.
        //
        return new LocNamesModel();
    }

    /**
     * Nothing is pushed unless the object is localized and supports localization. Otherwise the
     * list edits are dropped.
     */
    public void Finish() {
        //
        // Push changes here to the server here after callbacks.
        //
        if (m_objEditing.GetIsLocalized() && m_bSupportsLocalization) {
            int iRows = m_saData.GetCount();
            // Both arrays use the layout that AddLocalizedArraysToMap reads: row 0 holds language
            // codes and row 1 holds the matching strings, column by column.
            Object[][] arrNames = new Object[2][iRows];
            Object[][] arrDescriptions = new Object[2][iRows];
            for (int iRow = 0; iRow < iRows; iRow++) {
                String sName = (String) m_saData.GetItem(iRow, LOCNAMEMODEL_COL_NAME);
                String sDescription = (String) m_saData.GetItem(iRow, LOCNAMEMODEL_COL_DESCRIPTION);
                String sLang = (String) m_saData.GetItem(iRow, LOCNAMEMODEL_COL_LANG);
                arrNames[0][iRow] = sLang;
                arrNames[1][iRow] = sName;
                arrDescriptions[0][iRow] = sLang;
                arrDescriptions[1][iRow] = sDescription;
            }
            m_objEditing.SetLocalizedNames(arrNames);
            m_objEditing.SetLocalizedDescriptions(arrDescriptions);
        }
    }

    /**
     * Return the current pNameLabe
     *
     * @return Returns the pNameLabel.
     */
    public String GetNameLabel() {

        // A null or empty label falls back to the resource string.
        if (null == m_strNameLabel || "".equals(m_strNameLabel)) {
            return m_asOwner.GetString(63, "ptmsgs_portalinfrastructure");
        }
        return m_strNameLabel;
    }

    /**
     * Sets the current pNameLabel to the passed value.
     *
     * @param strNameLabel The pNameLabel to set.
     */
    public void SetNameLabel(String strNameLabel) {
        this.m_strNameLabel = strNameLabel;
    }

    /**
     * Return the current bNoDescriptions
     *
     * @return Returns the bNoDescriptions.
     */
    public boolean IsNoDescriptions() {
        return m_bNoDescriptions;
    }

    /**
     * Sets the current bNoDescriptions to the passed value.
     *
     * @param bNoDescriptions The bNoDescriptions to set.
     */
    public void SetIsNoDescriptions(boolean bNoDescriptions) {
        this.m_bNoDescriptions = bNoDescriptions;
    }

    /**
     * Return the current strPopUpDisplayPageName
     *
     * @return Returns the strPopUpDisplayPageName.
     */
    public String GetPopUpDisplayPageName() {
        return m_strPopUpDisplayPageName;
    }

    /**
     * Sets the current strPopUpDisplayPageName to the passed value.
     *
     * @param strPopUpDisplayPageName The strPopUpDisplayPageName to set.
     */
    public void SetPopUpDisplayPageName(String strPopUpDisplayPageName) {
        this.m_strPopUpDisplayPageName = strPopUpDisplayPageName;
    }


    // The label to use over the first column in the name/description list.
    private String m_strNameLabel = "";

    // Whether or not to display the descriptions field on the name pane.
    private boolean m_bNoDescriptions = false;

    /**
     * The default matches LocNamesPopUpDP.STR_MVC_CLASS_NAME.
     */
    private String m_strPopUpDisplayPageName = "LocNamesPopUp";


    public boolean GetIsLocalized() {
        return m_objEditing.GetIsLocalized();
    }

    public String GetName() {
        return "LocNames";
    }

    public String GetPrimaryDesc() {
        return m_objEditing.GetDescription();
    }

    public String GetPrimaryLang() {
        return m_objEditing.GetPrimaryLang();
    }

    public String GetPrimaryName() {
        return m_objEditing.GetName();
    }

    public boolean HasMandatoryLang() {
        return m_bHasMandatoryLang;
    }

    public boolean SupportsLocalization() {
        return m_bSupportsLocalization;
    }

    public int GetRowToEdit() {
        return m_iRowToEdit;
    }

    public PTImageType m_imgRowIcon;

    public PTImageType GetRowIcon() {
        return m_imgRowIcon;
    }

    public void InitializeNameDescEditor(IPTLocalizable objToEdit, int _nListKey)
    {
          // Initialize the columns for the localized names list.
          Object[][] arrExpListColInfo = new Object[2][LOCNAMEMODEL_COL_MAX];

          // Each column entry names the sorted-array column to show, its header text and its
          // width. The two widths add up to 100%.
          arrExpListColInfo[0][LOCNAMEMODEL_COL_INDEX] = new Integer( LOCNAMEMODEL_COL_NAME );
          arrExpListColInfo[0][1] = m_asOwner.GetString(49, "ptmsgs_portalinfrastructure");
          arrExpListColInfo[0][2] = "80%";
          arrExpListColInfo[0][3] = "1";
          arrExpListColInfo[0][4] = Boolean.TRUE;

          arrExpListColInfo[1][LOCNAMEMODEL_COL_INDEX] = new Integer( LOCNAMEMODEL_COL_LANGNAME );
          arrExpListColInfo[1][1] = m_asOwner.GetString(48, "ptmsgs_portalinfrastructure");
          arrExpListColInfo[1][2] = "20%";
          arrExpListColInfo[1][3] = "1";
          arrExpListColInfo[1][4] = Boolean.TRUE;

          // Bind to the object passed in for later access.
          m_objEditing = objToEdit;

          // If there is a mandatory language, then set the Language combo on the General pane
          // to this value instead of the Primary Language.
          String sMandatoryLang = ((PTConfigVarPack)m_asOwner.GetApplication().GetVarPackManager().
                  GetVariablePackage("ConfigVarPack")).
                  GetConfigValueAsString(MAND_OBJ_LANG_VAR_SECTION, MAND_OBJ_LANG_VAR_NAME, "value");
          // A missing setting is treated as empty, and empty means there is no mandatory language.
          if (null == sMandatoryLang)
          {
              sMandatoryLang = "";
          }
          // Reset on every call so a reinitialized editor does not keep an earlier result.
          m_bHasMandatoryLang = false;
          if ( !"".equals(sMandatoryLang) )
          {
              // A mandatory language replaces the object's primary language before the list is
              // built.
              objToEdit.SetPrimaryLang(sMandatoryLang);
              m_bHasMandatoryLang = true;
          }

          // If localization is supported, then enable the extra controls on the General pane.
          m_bSupportsLocalization = objToEdit.GetSupportsLocalization();

          // Initialize the expandable list.
          super.InitializeExpandableList(m_asOwner.GetString(50, "ptmsgs_portalinfrastructure"), arrExpListColInfo,
                                         PTImageType.ACTION_ADD, m_asOwner.GetString(47, "ptmsgs_portalinfrastructure"), _nListKey);
    }

    public void InitializeSortedArray(PTGrowableSortedArrayWrapper _saData) {

        // Define the columns of the sorted array.
        int[] arrColumns =
        {
          0, LOCNAMEMODEL_COL_NAME, LOCNAMEMODEL_COL_DESCRIPTION, LOCNAMEMODEL_COL_LANG, LOCNAMEMODEL_COL_LANGNAME
        };

        // Sort on the index column by default.
        int[][] arrSort = new int[1][2];
        arrSort[0][0] = LOCNAMEMODEL_COL_INDEX;
        arrSort[0][1] = 1;

        // If the name and description are localized, then create rows for each language.
        if ( m_bSupportsLocalization ) {

            // Extract localized names and descriptions from the editing object.
            Object[][] arrLocalizedNames = (Object[][]) m_objEditing.GetLocalizedNames();
            Object[][] arrLocalizedDescriptions = (Object[][]) m_objEditing.GetLocalizedDescriptions();
            XPHashtable hashLangToName = new XPHashtable();
            XPHashtable hashLangToDescription = new XPHashtable();

            // Merge the localized names and descriptions.
            AddLocalizedArraysToMap(arrLocalizedNames, hashLangToName, hashLangToDescription);
            AddLocalizedArraysToMap(arrLocalizedDescriptions, hashLangToDescription, hashLangToName);

            // Put the merged data into the name/description/language arrays used to initialize
            // the sorted array.
            Object[][] arrAllData = new Object[LOCNAMEMODEL_COL_MAX][hashLangToName.GetSize()];
            IXPEnumerator enumLangs = hashLangToName.GetKeys();
            // The enumerator must be advanced once before the first GetCurrent. Each loop pass
            // advances it again at its end.
            enumLangs.MoveNext();
            // This caches the user's language, which AddRowsOnRepost also uses to build display
            // names. It stays null when localization is not supported.
            m_sUserLang = PTPersonalSettingsHelper.GetPersonalSettingValue_Locale(m_asOwner).GetLanguage();
            for (int iRowIndex = 0; iRowIndex < hashLangToName.GetSize(); iRowIndex++) {
                String sLang = (String) enumLangs.GetCurrent();
                String sName = (String) hashLangToName.GetElement(sLang);
                String sDescription = (String) hashLangToDescription.GetElement(sLang);
                // Loaded rows are numbered from 0, and the default sort orders rows by this
                // column.
                arrAllData[LOCNAMEMODEL_COL_INDEX][iRowIndex] = new Integer(iRowIndex);
                arrAllData[LOCNAMEMODEL_COL_NAME][iRowIndex] = sName;
                arrAllData[LOCNAMEMODEL_COL_DESCRIPTION][iRowIndex] = sDescription;
                arrAllData[LOCNAMEMODEL_COL_LANG][iRowIndex] = sLang;
                arrAllData[LOCNAMEMODEL_COL_LANGNAME][iRowIndex] =
                        m_asOwner.GetResourceManager().GetDisplayLocaleFromLocaleID(sLang, m_sUserLang);
                enumLangs.MoveNext();
            }

            // Initialize the growable sorted array wrapper with the specified data and
            // sort information.
            _saData.Initialize(arrColumns, arrAllData, arrSort, false);
        }
    // Otherwise, the name and description are not localized, so do not include
    // localized names and descriptions.
        else
        {
            // A zero-length array per column keeps the five-column shape with no rows.
            Object[][] arrEmptyData = new Object[LOCNAMEMODEL_COL_MAX][0];
            _saData.Initialize(arrColumns, arrEmptyData, arrSort, false);
        }
    }

    @Override
    public int SaveSection(XPHashtable _htFormData)
    {
        // The status from the base class is returned unless reading or applying the form throws,
        // in which case it becomes 2.
        int intStatus = super.SaveSection(_htFormData);
        try
        {
            // Get/set the name and description of the object.
            String sPrimaryName = ( (String[]) _htFormData.GetElement(GetUniqueString("in_tx_Name") ) )[0];
            m_objEditing.SetName(sPrimaryName);

            // The description field is read only when descriptions are shown. Otherwise the
            // object's description stays as it was.
            if ( !this.IsNoDescriptions() )
            {
                String sPrimaryDescription = ( (String[]) _htFormData.GetElement(GetUniqueString("in_ta_Description") ) )[0];
                m_objEditing.SetDescription(sPrimaryDescription);
            }

            // If the object does not have a mandatory language, save the primary
            // language that the user has selected within the combo control.
            if (!m_bHasMandatoryLang)
            {
                SetPrimaryLang( ( (String[]) _htFormData.GetElement(GetUniqueString("in_se_PrimarLang") ))[0] );
            }
        }
        catch(Exception e)
        {
            intStatus = 2;
            // On error, log it, but don't save changes to the server.
            if ((e instanceof PTException) &&
                ((PTException)e).GetErrorCode() == -2147024809)
            {
                LansadexHelpers.SetUIError(m_asOwner,
                        OpenLogService.GetComponent("Portal_Admin"),
                        "LocNamesModel::SaveSection",
                        e,
                        false,
                        UIErrorLevel.SERIOUS,
                        m_asOwner.GetString(415, "ptmsgs_portalinfrastructure"));
            }
            else
            {
                LansadexHelpers.SetUIError(m_asOwner,
                        OpenLogService.GetComponent("Portal_Admin"),
                        "LocNamesModel::SaveSection",
                        e,
                        false,
                        UIErrorLevel.SERIOUS,
                        m_asOwner.GetString(416, "ptmsgs_portalinfrastructure"));
            }
        }
        return intStatus;
    }

    public void SetIsLocalized(boolean bIsLocalized) {
        m_objEditing.SetIsLocalized(bIsLocalized);
    }

    /**
     * Setting the primary language also removes that language's row, so the primary name is not
     * listed again as a localized entry.
     */
    public void SetPrimaryLang(String sPrimaryLang) {
        m_objEditing.SetPrimaryLang(sPrimaryLang);
        RemoveLang(sPrimaryLang);
    }

    public void SetRowToEdit(int nRowToEdit) {
        // Save the row index.
        m_iRowToEdit = nRowToEdit;
    }

    public void SetRowIcon(PTImageType _imgRowIcon) {
        m_imgRowIcon = _imgRowIcon;
    }

    /**
     * Reports success without reading the form. Row edits are applied through AddRowsOnRepost, and
     * Finish pushes them to the object.
     */
    protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData) {
        // This callback is needed, but we don't use it.
        return 1;
    }

    private void AddLocalizedArraysToMap(Object[][] arrLocalizedStrings,
                                         XPHashtable hashPrimary,
                                         XPHashtable hashSecondary) {
        if (null != arrLocalizedStrings) {
            // Expects two rows of equal length. A null array adds nothing, and if a language
            // repeats, its later value overwrites the earlier one in the primary map.
            for (int iStringIndex = 0; iStringIndex < arrLocalizedStrings[0].length; iStringIndex++) {
                // Add the value for this language to the primary map.  If the value
                // does not exist in the secondary map, add an empty entry.
                String sLang = (String) arrLocalizedStrings[0][iStringIndex];
                String sLocalizedString = (String) arrLocalizedStrings[1][iStringIndex];
                hashPrimary.PutElement(sLang, sLocalizedString);
                if (!hashSecondary.ContainsKey(sLang)) {
                    hashSecondary.PutElement(sLang, "");
                }
            }
        }
    }

    private void RemoveLang(String sLangToRemove) {
        // Delete the row in the sorted array corresponding to this language.
        int iNumRows = m_saData.GetCount();
        // The language match ignores case and removes only the first matching row. The break also
        // stops the loop before it reads past the shortened list.
        for (int iIndex = 0; iIndex < iNumRows; iIndex++) {
            String sRowLang = (String) m_saData.GetItem(iIndex, LOCNAMEMODEL_COL_LANG);
            if (0 == XPStringUtility.CompareIgnoreCase(sRowLang, sLangToRemove)) {
                m_saData.RemoveRow(iIndex);
                break;
            }
        }
    }

    public int GetObjectID() {
        IPTServerContext pSC = null;
        // An object that does not implement this interface fails the cast and yields 0.
        try {
        pSC = (IPTServerContext)m_objEditing;
            } catch (Exception e){
                return 0;
            }
            return pSC.GetObjectID();
        }

    public String GetObjectUUID() {

        IPTMigratable pM = null;
        try {
        // An object that does not implement IPTMigratable yields null.
        pM = (IPTMigratable)m_objEditing;
            } catch (Exception e){
                return null;
            }
            return pM.GetObjectUUID();
        }

    public int GetClassID() {

        IPTObject pObj = null;
        try {
        // An object that does not implement IPTObject yields 0.
        pObj = (IPTObject)m_objEditing;
            } catch (Exception e){
                return 0;
            }
            return pObj.GetClassID();
        }
}
