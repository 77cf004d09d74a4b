package com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.IXPComparer;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPCollections;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.editor.EditorAS;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.uiinfrastructure.expandablelist.ExpListView;
import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLBr;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLOption;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSelect;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;

/**
 * List view of localized names and descriptions, one row per entry, with a popup for editing and
 * adding entries and hidden inputs through which the popup hands back new values.
 */
public class LocNamesView extends ExpListView
{


    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames.LocNamesView");

    // Name of the class as specified in the page URLs
    public static final String STR_MVC_CLASS_NAME = "LocNames";
    // ID for the input contols received by the Repost Control from the URL of the Name/Desc PopUp page
    public static final String HTML_INPUT_NEW_NAME = "in_hi_NewName";
    public static final String HTML_INPUT_NEW_DESCRIPTION = "in_hi_NewDesc";
    public static final String HTML_INPUT_NEW_LANG = "in_hi_NewLang";

    // Special value for the RowToEditArg that indicates that a new row should be added
    public static final int EDIT_ROW_NEWROW = -1;
    public static final String POPUP_CONTROL_ARG_ROWTOEDIT = "ndrow";

    //The languages that this portal is configured to support
    private String[] m_saSupportedLangs = null;

    /**
     * Specify the javascript for the Loc Names view
     *
     * @return HTMLScript
     */
    @Override
    public HTMLScript DisplayJavascript()
    {
        HTMLScript myScript = super.DisplayJavascript();
        ASURL myPopUp = new ASURL(m_asOwner);
        myPopUp.SetLinkGetCachedSpace(m_asOwner);
        myPopUp.SetDisplayPage(((ILocNamesModelRO) m_model).GetPopUpDisplayPageName());
        myPopUp.SetControl(((EditorAS) m_asOwner).GetRepostControlName());
        // Request that this page post back to itself.
        myPopUp.AddControlArgument("in_hi_PostToSelf",
                ((IExpListModelRO) m_model).GetUniqueInt(60));

        try
        {
            // Add a custom javascript function to open popup window
            XPStringBuilder sb = new XPStringBuilder(200);
            sb.Append("function OpenNameDescPopUp(intRowToEdit)\n");
            sb.Append("{\n");
            // The row index is appended under the model's unique name for the row argument, so the
            // popup knows which row to edit; row 3 gives "...&<unique ndrow>=3", and the add
            // action passes -1.
            sb.Append("  openURL = '").Append(myPopUp.GetURLAsString()).Append("&").Append(
                    ((ExpListModel) m_model).GetUniqueString(POPUP_CONTROL_ARG_ROWTOEDIT)).Append("=' + intRowToEdit;\n");
            // The window name is a fixed name rather than the special "_blank", so the browser
            // reuses one popup window for repeated clicks.
            sb.Append("  window.open(openURL, '_blank3', 'location=no,menubar=no,height=250,width=400');\n");
            sb.Append("}\n");

            myScript.AddInnerHTMLString(sb.ToString());
        } catch (HTMLException he)
        {
            log.Error(he, "LocNamesView::DisplayJavascript An error occured when trying to display the JavaScript.");
        }
        return myScript;
    }

    /**
     * Get the HTML contents for the cells in the list for the specified data row
     *
     * @param _saData    Array wrapper that contains the data (names, descriptions, etc) to display
     * @param _nRowIndex The row index to get HTML for
     * @return HTMLElement which reperesents the cells of the row
     */
    public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
    {
        // Columns 1, 2 and 4 feed the display; column 3 holds the language code read by
        // ShouldShowAddButton.
        String sName = (String) _saData.GetItem(_nRowIndex, 1);
        String sDescription = (String) _saData.GetItem(_nRowIndex, 2);
        String sLangName = (String) _saData.GetItem(_nRowIndex, 4);

        HTMLElementCollection myRow = new HTMLElementCollection();
        HTMLTableCell myCell = new HTMLTableCell();

        // HTML for name and description cell
        myCell.SetWidth("100%");
        myCell.SetHeight("30");
        myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
        myCell.SetNoWrap(true);
        myCell.AddInnerHTMLString("&nbsp;");

        HTMLAnchor myAnchor = new HTMLAnchor("#");
        myAnchor.SetOnClick("#");

        // Set the event handler and add the Javascript
        myAnchor.SetOnClick("OpenNameDescPopUp(" + XPConvert.ToString(_nRowIndex) + "); return false;");
        // Encoded so that markup in user-entered names and descriptions is shown as text.
        myAnchor.AddInnerHTMLEncodedString(sName);
        myCell.AddInnerHTMLElement(myAnchor);
        // Only show the description, if descriptions are allowed
        if (!((ILocNamesModelRO) m_model).IsNoDescriptions())
        {
            myCell.AddInnerHTMLElement(new HTMLBr());
            myCell.AddInnerHTMLEncodedString(sDescription);
        }
        myCell.SetNoWrap(false);

        myRow.AddInnerHTMLElement(myCell);

        // HTML for language cell
        myCell = new HTMLTableCell();
        myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
        myCell.SetNoWrap(true);
        myCell.AddInnerHTMLEncodedString(sLangName);
        myRow.AddInnerHTMLElement(myCell);
        return myRow;
    }

    // Used as one element of the list element when getting the set of languages that
//  the portal is configured to support.
    static class LangInfo
    {

        String sLangID;
        String sLangName;
        boolean bIsCurrentChoice;

        public LangInfo(String sLangIDArg, String sLangNameArg)
        {
            sLangID = sLangIDArg;
            sLangName = sLangNameArg;
            bIsCurrentChoice = false;

        }
    }

    /**
     * Orders by display name with a case-sensitive String.compareTo, so uppercase names sort
     * before lowercase ones; both Compare and compare give the same result.
     */
    static class LangInfoComparer implements IXPComparer
    {

        public int Compare(Object obj1, Object obj2)
        {
            LangInfo infoCompare1 = (LangInfo) obj1;
            LangInfo infoCompare2 = (LangInfo) obj2;
            return infoCompare1.sLangName.compareTo(infoCompare2.sLangName);
        }

        public int compare(Object obj1, Object obj2)
        {
            return Compare(obj1, obj2);
        }
    }

    /**
     * Get the HTML for a drop down list of the langauges the server is configured for support of
     * It always sets the selected option to the item matching sCurrentChoice
     * Languages contained in htDisallowedLangs are discarded
     */
    public static HTMLSelect GetLangChoicesControl(String sUserLang, String sControlName, String sCurrentChoice, XPResourceManager rm, XPHashtable htDisallowedLangs)
    {
        // Known codes are lowercased before the lookup, so keys in htDisallowedLangs only match if
        // they are lowercase. A null sCurrentChoice leaves every option unselected.
        String[] asKnownLangs = rm.GetSupportedLanguages();
        // Note that if this method is called without any
        // currently configured locale setting, then sCurrentChoice may be null

        // Normalize details about locales, for accurate comparisons
        if (null != sCurrentChoice)
        {
            sCurrentChoice = XPStringUtility.ToLowerCase(sCurrentChoice);
        }
        XPArrayList lstLangs = new XPArrayList();
        // From iteration to iteration, avoid unnecessary string comares by using a booleon variable.
        boolean bNeedToAddCurrentChoice = true;
        if (null == sCurrentChoice)
        {
            // With no current choice nothing is marked and nothing extra is appended.
            bNeedToAddCurrentChoice = false;

        }
        // First, get a list of the supported languages
        for (int iLangIndex = 0; iLangIndex < asKnownLangs.length; iLangIndex++)
        {
            // For comparison/map lookup, normalize details about locales
            String sLang = XPStringUtility.ToLowerCase(asKnownLangs[iLangIndex]);
            if (!htDisallowedLangs.Contains(sLang))
            {
                // Add an entry to our list of languages with the locale code,
                // and its text equivalent in the current best locale
                LangInfo infoLang = new LangInfo(sLang, rm.GetDisplayLocaleFromLocaleID(sLang, sUserLang));
                lstLangs.Add(infoLang);
                // Determine if this entry is the current choice
                if (bNeedToAddCurrentChoice && null != sCurrentChoice)
                {
                    // Once a match is found the flag drops, so only the first matching entry is
                    // selected even if the resource manager lists a code twice.
                    if (0 == sCurrentChoice.compareTo(sLang))
                    {
                        bNeedToAddCurrentChoice = false;
                        infoLang.bIsCurrentChoice = true;
                    }
                }
            }
        }
        // The current choice wasn't in the list of known locales,
        // so add it to the list
        if (bNeedToAddCurrentChoice)
        {
            LangInfo infoLang = new LangInfo(sCurrentChoice, rm.GetDisplayLocaleFromLocaleID(sCurrentChoice, sUserLang));
            infoLang.bIsCurrentChoice = true;
            lstLangs.Add(infoLang);
        }

        // Perform a basic sort of data in the array
        XPCollections.Sort(lstLangs, new LangInfoComparer());

        // Create the control
        HTMLSelect selLangs = new HTMLSelect(sControlName, "");
        selLangs.SetStyleClass(PTStyleClass.FORM_SELECT_TEXT);

        // Add individual language options
        for (int iLangIndex = 0; iLangIndex < lstLangs.GetSize(); iLangIndex++)
        {
            LangInfo infoLang = (LangInfo) lstLangs.GetElement(iLangIndex);
            HTMLOption optLang = new HTMLOption(infoLang.sLangID);
            selLangs.AddInnerHTMLElement(optLang);
            optLang.AddInnerHTMLString(infoLang.sLangName);
            if (infoLang.bIsCurrentChoice)
                optLang.SetSelected(true);
        }
        return selLangs;
    }

    /**
     * Get the language drop down list without any disallowed languages
     */
    public static HTMLSelect GetLangChoicesControl(String sUserLang, String sControlName, String sCurrentChoice, XPResourceManager rm)
    {
        // An empty table disallows nothing, so every supported language is offered.
        XPHashtable emptyTable = new XPHashtable();
        return GetLangChoicesControl(sUserLang, sControlName, sCurrentChoice, rm, emptyTable);
    }

    /**
     * Instantiates a new copy of the current object.
     *
     * @return Object
     */
    public Object Create()
    {
        return new LocNamesView();
    }

    /**
     * Must return the name of this Object as specified by
     * the first URL argument in the sequence
     *
     * @return String
     */
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }


    /**
     * Creates the HTML for adding a name/description.
     * Adds three <input type="hidden" ... > fields to the row cell.
     *
     * @return HTMLElement
     */
    protected HTMLTableCell GetHTMLForAddAction()
    {
        // The three hidden inputs are added even when the Add button is hidden, so editing an
        // existing row still has fields to post back into.
        HTMLTableCell myCell = new HTMLTableCell();

        // Only display the Add button if more languages can be added.
        if (ShouldShowAddButton())
        {
            // Add the Add New HTML elements to the table cell
            myCell.SetHeight("25");
            myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
            myCell.SetNoWrap(true);
            myCell.AddInnerHTMLString("&nbsp;");

            // Create the 'Add New' icon and label
            PTConstruct myConstruct = UIConstructFactory.GetConstruct(
                    PTImageType.ACTION_ADD, true, m_asOwner);
            HTMLImg myImage = (HTMLImg) myConstruct.GetHTMLElement();
            myImage.SetAlt("");
            myImage.SetBorder("0");
            myImage.SetAlign("absmiddle");

            // Create the anchor tag to wrap around add icon and label
            HTMLAnchor myAnchor = new HTMLAnchor("#");

            // EDIT_ROW_NEWROW tells the popup to create a row instead of editing one.
            myAnchor.SetOnClick("OpenNameDescPopUp(" + XPConvert.ToString(EDIT_ROW_NEWROW) + ");");

            myAnchor.AddInnerHTMLElement(myImage);

            myImage = (HTMLImg) UIConstructFactory.GetConstruct(PTImageType.ICON_LOCALE_SETTINGS, true, m_asOwner).GetHTMLElement();
            myImage.SetAlign("absmiddle");
            myAnchor.AddInnerHTMLElement(myImage);

            // Create a Display span
            HTMLSpan mySpan = new HTMLSpan();
            myAnchor.AddInnerHTMLElement(mySpan);
            mySpan.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
            mySpan.AddInnerHTMLString(m_asOwner.GetString(422,
                    "ptmsgs_portalinfrastructure"));
            mySpan.AddInnerHTMLString("&nbsp;");
            mySpan.AddInnerHTMLString("&nbsp;");

            // Add the Add New anchor tag to the table cell
            myCell.AddInnerHTMLElement(myAnchor);
            myCell.AddInnerHTMLString("&nbsp;");
        }

        // Add Hidden fields for new name, description and lang codes from the Name/Desc
        // PopUp page.
        HTMLInput myInput = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE,
                ((IExpListModelRO) m_model).GetUniqueString(HTML_INPUT_NEW_NAME), "");
        myCell.AddInnerHTMLElement(myInput);
        myInput = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE,
                ((IExpListModelRO) m_model).GetUniqueString(HTML_INPUT_NEW_DESCRIPTION), "");
        myCell.AddInnerHTMLElement(myInput);
        myInput = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE,
                ((IExpListModelRO) m_model).GetUniqueString(HTML_INPUT_NEW_LANG), "");
        myCell.AddInnerHTMLElement(myInput);

        return myCell;
    }

    /**
     * Set the row icon for a row in the list
     *
     * @return HTMLImg
     */
    protected HTMLImg GetHTMLForIcon(PTImageType _imgRowIcon)
    {
        // Create the list-row icon
        PTConstruct myConstruct = UIConstructFactory.GetConstruct(_imgRowIcon, true, m_asOwner);
        HTMLImg myImage = (HTMLImg) myConstruct.GetHTMLElement();
        myImage.SetAlt("");
        myImage.SetWidth("16");
        myImage.SetHeight("16");

        myImage.SetBorder("0");
        myImage.SetAlign("absmiddle");

        return myImage;
    }
    // Load the supported languages once and cache them

    private void CacheLangInfo()
    {

        // Loaded once per view instance; a later change to the configured languages is not seen by
        // this instance.
        if (null == m_saSupportedLangs)
        {

            // Get the resource manager
            XPResourceManager rm = m_asOwner.GetResourceManager();

            m_saSupportedLangs = rm.GetSupportedLanguages();
        }
    }
    //Decides if the Add Name button should appear on this page based on if there are more languages that can be added to this model

    private boolean ShouldShowAddButton()
    {
        CacheLangInfo();
        IPTGrowableSortedArrayWrapperRO data = ((IExpListModelRO) m_model).GetReadOnlyItems();
        int iDataRows = data.GetCount();
        // (iDataRows +1)to account for the primary language
        if (iDataRows + 1 < m_saSupportedLangs.length)
        {
            return true;
        }
        // We may need to more carefully consider the list of existing localizations, since
        //    there can be more than one translation per language.
        // Assemble a lookup table of unique locales for the existing items
        // Use a case sensitive table, since all items are lowercased up front
        XPHashtable mapUsedLangs = new XPHashtable();
        // Lowercased like the item languages below, for comparison purposes.
        String sPrimaryLang = XPStringUtility.ToLowerCase(((ILocNamesModelRO) m_model).GetPrimaryLang());
        mapUsedLangs.PutElement(sPrimaryLang, sPrimaryLang);

        // Map the language of each item
        for (int iDataIndex = 0; iDataIndex < iDataRows; iDataIndex++)
        {
            String sDataLang = (String) data.GetItem(iDataIndex, 3);
            // Lowercase the lang, for comparison purposes
            sDataLang = XPStringUtility.ToLowerCase(sDataLang);
            mapUsedLangs.PutElement(sDataLang, sDataLang);
        }
        // We now have a list of unique languages...
        // Check the langauges supported by the system one by one, checking that all are represented
        // at least once in the existing list of localized names

        for (int iSupportedLangIndex = 0; iSupportedLangIndex < m_saSupportedLangs.length; iSupportedLangIndex++)
        {
            String sSupportedLang = m_saSupportedLangs[iSupportedLangIndex];
            sSupportedLang = XPStringUtility.ToLowerCase(sSupportedLang);
            // Only supported languages are checked, so rows in unsupported languages never hide
            // the button.
            if (!mapUsedLangs.Contains(sSupportedLang))
            {
                // At least one language that's not already represented was found
                return true;
            }
        }
        // If the above code hasn't returned, then all original
        // content lanauges are represented
        return false;
    }

    /**
     * Displays the ExpListView wrapped in a span with the ID LOC_NAME_WRAPPER_ID.
     *
     * @return HTMLElement
     */
    @Override
    public HTMLElement Display()
    {
        // The list is placed in a span with a fixed ID so client-side code can find it by that ID.
        HTMLElementCollection resultWrapper = new
                HTMLElementCollection();
        HTMLSpan result = new HTMLSpan();
        result.SetID("LOC_NAME_WRAPPER_ID");
        resultWrapper.AddInnerHTMLElement(result);
        result.AddInnerHTMLElement(super.Display());
        return result;
    }
}
