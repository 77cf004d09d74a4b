/*
 * Renders the search bar shown above an object tree and the script that submits it. Display builds
 * the form through makeObjectSearchForm, which feeds model settings into a SearchFormFactory and
 * lays the factory's field names and handlers into a one-row table. The settings cover portlet
 * type and alignment, user type, class filters, root folder, access level and select mode. When a
 * class filter is set and several classes are displayed, makeObjectSearchForm also stores a filter
 * script in _singleClassFilterJavascript, which DisplayJavascript splices into the submitSearch
 * function and then clears. Display and DisplayJavascript read m_asModel and m_asOwner, so Init
 * must run before them.
 */
package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.search.SearchFormFactory;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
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
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class TreeSearchBoxView implements IView
{
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), TreeSearchBoxView.class.getName());

  public static final String STR_MVC_CLASS_NAME = "TreeSearchBoxView";
  public static final String JAVASCRIPT_START_SEARCH = "submitSearch";

  private final String USER_TYPE_GUEST = "guest";
  private final String USER_TYPE_REGULAR = "regular";

  protected AActivitySpace m_asOwner;
  protected IObjectTreeModelRO m_asModel;
  /**
   * Filter script produced by makeObjectSearchForm for the submit function; empty means not yet
   * built, and DisplayJavascript resets it to empty after each use.
   */
  protected String _singleClassFilterJavascript = "";

  /**
   * Returns a fresh instance that has no model or owner; Init has to be called on it before it can
   * render.
   */
  public Object Create()
  {
    return new TreeSearchBoxView();
  }

  public HTMLElement Display()
  {
    HTMLElement result = null;

    boolean bSearchEnabled = this.m_asModel.GetSearchEnabled();
    boolean bSearchResults = this.m_asModel.GetDisplayingSearchResults();
    // The form is built only while search is enabled and no results are shown. Otherwise, or if
    // building throws HTMLException, an empty collection is used so the hidden field below can
    // still be attached.
    if (bSearchEnabled && !bSearchResults)
    {
      try
      {
        result = makeObjectSearchForm();
      }
      catch (HTMLException he)
      {
        log.Error(he, "Unable to create search box form elements.");
        result = null;
      }
    }

    if (result == null)
    {
      result = new HTMLElementCollection();
    }

    try
    {
      // The hidden field is added in every case and carries, as the string form of the flag,
      // whether search results are showing; the submitSearch script sets it to 'true' before the
      // form posts.
      HTMLInput myInput = new HTMLInput(4, "in_hi_DisplayingSearch", "");
      result.AddInnerHTMLElement(myInput);
      myInput.SetValue(XPConvert.ToString(bSearchResults));
    }
    catch (HTMLException he)
    {
      log.Error(he, "Unable to create hidden view type input.");
    }

    return result;
  }

  public HTMLScript DisplayJavascript()
  {
    // The filter script only exists after makeObjectSearchForm has run. So when a single class
    // must be picked and the script is still empty, the form is built here just for that side
    // effect and the returned element is dropped.
    if ((MustPickSingleSearchClass()) && ("".equals(this._singleClassFilterJavascript))) {
      makeObjectSearchForm();
    }

    // No script is emitted while results are showing, matching Display, which then renders no
    // search form.
    if (this.m_asModel.GetDisplayingSearchResults()) {
      return null;
    }

    XPStringBuilder sb = new XPStringBuilder(150);
    sb.Append("\n");
    sb.Append("function ").Append("submitSearch").Append("()\n");
    sb.Append("{\n");
    // Uses the same form and field names as Display's hidden input and the factory's form name;
    // renaming either side breaks the submit.
    sb.Append("  document.").Append("mainform").Append(".").Append("in_hi_DisplayingSearch").Append(".value = 'true';\n");
    sb.Append(this._singleClassFilterJavascript);
    // Cleared after use so the next render rebuilds the script from the current model instead of
    // reusing an old filter.
    this._singleClassFilterJavascript = "";
    sb.Append("  return true;\n");
    sb.Append("}\n");
    sb.Append("\n");

    HTMLScript result = new HTMLScript("text/javaScript");

    try
    {
      result.AddInnerHTMLString(sb.ToString());
    }
    catch (HTMLException he)
    {
      log.Error(he, "DisplayJavascript couldn't add javascript to the HTMLScript element.");
      // Returns null on failure rather than a script element with partial content.
      return null;
    }

    return result; } 
  public String GetName() { return "TreeSearchBoxView"; }

  public void Init(IModelRO model, AActivitySpace parent)
  {
    this.m_asModel = ((IObjectTreeModelRO)model);
    this.m_asOwner = parent;
  }

  /**
   * Each call creates a new factory, so every call yields an independent form; it also overwrites
   * _singleClassFilterJavascript when a single class must be picked.
   */
  private HTMLElement makeObjectSearchForm()
  {
    SearchFormFactory factory = new SearchFormFactory("mainform", "mainform", this.m_asOwner, false);
    factory.SetValidationFunction("submitSearch");
    factory.SetValidateAlert(true);
    factory.AddRequiredSetting(15, 1);

    int[] nPortletValues = this.m_asModel.GetPortletType();
    // Portlet type and alignment constraints are only added when the model supplies values; an
    // empty array adds nothing.
    if (nPortletValues.length > 0) {
      factory.AddRequiredSetting(71, nPortletValues);
    }
    nPortletValues = this.m_asModel.GetPortletAlignment();
    if (nPortletValues.length > 0) {
      factory.AddRequiredSetting(72, nPortletValues);
    }

    int[] nUserTypes = this.m_asModel.GetUserTypeFilter();
    if ((null != nUserTypes) && (nUserTypes.length > 0))
    {
      String strUserType = null;
      // Only the first entry of the user type filter is looked at: 1 selects guest and any other
      // value selects regular.
      if (1 == nUserTypes[0])
      {
        strUserType = "guest";
      }
      else {
        strUserType = "regular";
      }
      factory.AddRequiredSetting(76, strUserType);
    }

    String[] sFilterCLSIDs = this.m_asModel.GetFilterCLSID();
    if (sFilterCLSIDs.length > 0)
    {
      // One filter statement is added per class filter. With more than one, the clause operator is
      // switched; with exactly one, the factory's default operator is kept.
      for (int i = 0; i < sFilterCLSIDs.length; i++) {
        factory.AddFilterStatement(57, 7, sFilterCLSIDs[i]);
      }
      if (sFilterCLSIDs.length > 1) {
        factory.SetFilterClauseOperator(2);
      }
    }
    int nRootID = this.m_asModel.GetRootTreeIterator().GetBaseObjectID();
    // A root of -1 falls back to ID 1, which is then used as the search root below.
    if (nRootID == -1) {
      nRootID = 1;
    }
    factory.AddRequiredSetting(23, true);

    HTMLSelect typeSelect = null;

    int[] nIDs = GetSearchableClassIDs(this.m_asModel.GetDisplayedClassIDs());
    int nFolderClassID = -1;

    // The folder class only takes part in modes 1 and 3; in other modes nFolderClassID stays -1,
    // which the later branches treat as no folder class.
    int nMode = this.m_asModel.GetSelectMode();
    if ((nMode == 1) || (nMode == 3)) {
      nFolderClassID = this.m_asModel.GetFolderClassID();
    }

    boolean bDocumentDirectory = false;
    boolean bDocumentFoldersOnly = true;

    // Class 17 alone sets bDocumentDirectory, while 18 sets it and also clears
    // bDocumentFoldersOnly, which skips the access level constraint below. For example {17} keeps
    // the access level and {17, 18} drops it.
    for (int i = 0; i < nIDs.length; i++) {
      if (nIDs[i] == 17) {
        bDocumentDirectory = true;
      }
      if (nIDs[i] == 18) {
        bDocumentDirectory = true;
        bDocumentFoldersOnly = false;
      }
    }

    if (nFolderClassID == 17) {
      bDocumentDirectory = true;
    }

    // In the else branch the access level always applies, and the root is passed together with 3
    // under setting 21 rather than alone under setting 20.
    if (bDocumentDirectory)
    {
      if (bDocumentFoldersOnly) {
        factory.AddRequiredSetting(37, this.m_asModel.GetAccessLevel());
      }
      factory.AddRequiredSetting(20, new int[] { nRootID });
    }
    else
    {
      factory.AddRequiredSetting(37, this.m_asModel.GetAccessLevel());
      factory.AddRequiredSetting(21, new int[] { nRootID, 3 });
    }

    // A single searchable class in mode 2 is fixed as a required setting, and no type selector is
    // shown.
    if ((nIDs.length == 1) && (nMode == 2))
    {
      factory.AddRequiredSetting(17, nIDs);
    }
    else if ((nMode != 1) && ((nMode != 3) || (nIDs.length != 0)))
    {
      typeSelect = new HTMLSelect(factory.GetNextSelectName(), "");
      // When a single class must be picked there is no 'all' option, so the first listed option
      // (the folder entry if present, else the first class) is the initial choice.
      if (!MustPickSingleSearchClass()) {
        HTMLOption optionAll = new HTMLOption("all");
        optionAll.AddInnerHTMLString(this.m_asOwner.GetString(295, "ptmsgs_portalinfrastructure"));
        typeSelect.AddInnerHTMLElement(optionAll);
        optionAll.SetSelected(true);
      }

      if (!MustPickSingleSearchClass())
      {
        if (nFolderClassID == -1) {
          factory.AddOptionalSetting("all", 17, nIDs);
        } else {
          // The folder class is prepended to the searchable classes for 'all': folder 4 and
          // classes {5, 9} give {4, 5, 9}.
          int[] nTemp = new int[nIDs.length + 1];
          nTemp[0] = nFolderClassID;
          for (int i = 1; i < nTemp.length; i++) {
            nTemp[i] = nIDs[(i - 1)];
          }
          factory.AddOptionalSetting("all", 17, nTemp);
        }
      }

      // Folder and class options are collected in one nested element after the 'all' option, in
      // the order they are added below.
      HTMLElementCollection sortedOptions = new HTMLElementCollection();
      typeSelect.AddInnerHTMLElement(sortedOptions);

      if (nFolderClassID != -1) {
        // The localized folder label doubles as the option value and the key of its optional
        // setting.
        HTMLOption myOption = new HTMLOption(this.m_asOwner.GetString(262, "ptmsgs_portalinfrastructure"));
        myOption.AddInnerHTMLString(this.m_asOwner.GetString(262, "ptmsgs_portalinfrastructure"));
        sortedOptions.AddInnerHTMLElement(myOption);

        factory.AddOptionalSetting(this.m_asOwner.GetString(262, "ptmsgs_portalinfrastructure"), 17, new int[] { nFolderClassID });
      }

      String strLangID = (String)PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage", this.m_asOwner);

      ClassTypeDescManager ptClassTypeDescManager = PTConfigHelper.GetPTClassTypeDescrManager();

      for (int i = 0; i < nIDs.length; i++) {
        String strClassName = ptClassTypeDescManager.GetClassTypeLocalizedName(nIDs[i], strLangID);
        // Option values take the form ClassID plus the ID, such as ClassID5. The filter script key
        // built below uses the same form from the model's filter class ID, so the two must stay in
        // step.
        String strOptionName = "ClassID" + nIDs[i];

        HTMLOption myOption = new HTMLOption(strOptionName);
        myOption.AddInnerHTMLString(strClassName);
        sortedOptions.AddInnerHTMLElement(myOption);

        factory.AddOptionalSetting(strOptionName, 17, new int[] { nIDs[i] });
      }

    }
    else
    {
      factory.AddRequiredSetting(17, new int[] { nFolderClassID });
    }

    if (MustPickSingleSearchClass()) {
      this._singleClassFilterJavascript = factory.GetSingleClassFilterJavascript("ClassID" + this.m_asModel.GetFilterClassID());
    }

    // The factory result is cast to a collection so the layout tables can be appended after the
    // factory's own elements.
    HTMLElementCollection result = (HTMLElementCollection)factory.GetResult();

    // The layout is one row holding the header label, the query box, the optional type selector,
    // the search link and a full-width filler cell.
    HTMLTable table = new HTMLTable();
    result.AddInnerHTMLElement(table);
    table.SetCellSpacing("0");
    table.SetCellPadding("0");
    table.SetWidth("100%");
    table.SetBorder("0");

    HTMLTableRow row = new HTMLTableRow();
    table.AddInnerHTMLElement(row);
    row.SetStyleClass(PTStyleClass.DIALOGUE_SEARCH_BG);

    HTMLTableCell cell = new HTMLTableCell();
    row.AddInnerHTMLElement(cell);
    cell.SetHeight("25");
    cell.SetVAlign("middle");
    cell.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
    cell.SetNoWrap(true);

    HTMLSpan mySpan = new HTMLSpan();
    cell.AddInnerHTMLElement(mySpan);
    mySpan.SetStyleClass(PTStyleClass.OBJECTSEARCH_HEADER);
    mySpan.AddInnerHTMLString(this.m_asOwner.GetString(261, "ptmsgs_portalinfrastructure"));
    mySpan.AddInnerHTMLString("&nbsp;&nbsp;&nbsp;");

    cell = new HTMLTableCell();
    row.AddInnerHTMLElement(cell);
    cell.SetHeight("25");
    cell.SetVAlign("middle");
    cell.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
    cell.SetNoWrap(true);

    HTMLInput input = new HTMLInput(HTMLInputTypes.TEXT_TYPE, "");
    input.SetValidateName(false);
    // The name and key handler come from the factory, so the typed query is read and submitted
    // under the factory's own field names.
    input.SetName(factory.GetInputBoxName());
    input.SetID("myID");
    input.SetOnKeyDown(factory.GetInputBoxOnKeyDown());
    input.SetStyleClass(PTStyleClass.FORM_INPUT_BOX_TEXT);

    cell.AddInnerHTMLElement(input);

    if (typeSelect != null)
    {
      cell = new HTMLTableCell();
      row.AddInnerHTMLElement(cell);
      cell.SetHeight("25");
      cell.SetVAlign("middle");
      cell.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
      cell.SetNoWrap(true);

      typeSelect.SetStyleClass(PTStyleClass.FORM_SELECT_TEXT);

      cell.AddInnerHTMLElement(typeSelect);
    }

    cell = new HTMLTableCell();
    row.AddInnerHTMLElement(cell);
    cell.SetHeight("25");
    cell.SetVAlign("middle");
    cell.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
    cell.SetNoWrap(true);

    HTMLAnchor submitLink = new HTMLAnchor("#");
    submitLink.SetOnClick(factory.GetAnchorOnClick());
    submitLink.SetPreComment("Search");

    PTConstruct searchButton = null;
    try
    {
      // If the search button image cannot be fetched, the link falls back to the localized search
      // text below.
      searchButton = UIConstructFactory.GetConstruct(PTImageType.ACTION_SEARCH_BUTTON, true, this.m_asOwner);
    }
    catch (Exception e) {
      log.Error(e, "Unable to get search button.");
    }

    if (null != searchButton)
    {
      HTMLImg searchButtonImg = (HTMLImg)searchButton.GetHTMLElement();
      searchButtonImg.SetAlt(this.m_asOwner.GetString(261, "ptmsgs_portalinfrastructure"));
      submitLink.AddInnerHTMLElement(searchButtonImg);
    }
    else {
      submitLink.AddInnerHTMLString(this.m_asOwner.GetString(261, "ptmsgs_portalinfrastructure"));
    }

    cell.AddInnerHTMLElement(submitLink);

    cell = new HTMLTableCell();
    row.AddInnerHTMLElement(cell);
    cell.SetHeight("25");
    cell.SetWidth("100%");
    cell.SetNoWrap(true);

    // A second table holds only a spacer image of height 10 under the search row. A failure to
    // create it is logged and leaves the cell empty.
    table = new HTMLTable();
    result.AddInnerHTMLElement(table);
    table.SetCellSpacing("0");
    table.SetCellPadding("0");
    table.SetWidth("100%");
    table.SetBorder("0");

    row = new HTMLTableRow();
    table.AddInnerHTMLElement(row);

    cell = new HTMLTableCell();
    row.AddInnerHTMLElement(cell);

    try
    {
      PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.SPACER);
      HTMLImg myImg = (HTMLImg)myConstruct.GetHTMLElement();
      myImg.SetHeight("10");
      cell.AddInnerHTMLElement(myImg);
    }
    catch (Exception e) {
      log.Error(e, "Unable to create spacer image.");
    }

    return result;
  }

  /**
   * Returns the IDs with every 42 removed, keeping their order, and returns the same array when
   * there is none. For {3, 42, 7} the count is 1, so a two-slot array ends as {3, 7}.
   */
  private static int[] GetSearchableClassIDs(int[] nAllIDs) {
    int nUnSearchableIDs = 0;

    for (int i = 0; i < nAllIDs.length; i++) {
      if (nAllIDs[i] == 42) {
        nUnSearchableIDs++;
      }
    }
    if (nUnSearchableIDs == 0) {
      return nAllIDs;
    }
    int[] nResultIDs = new int[nAllIDs.length - nUnSearchableIDs];

    int nResultIndex = 0;

    for (int i = 0; i < nAllIDs.length; i++) {
      // Skips 42 and guards against writing past the end of the shorter result array.
      if ((nResultIndex >= nResultIDs.length) || (nAllIDs[i] == 42)) continue;
      nResultIDs[nResultIndex] = nAllIDs[i];
      nResultIndex++;
    }

    return nResultIDs;
  }

  /**
   * True only when the model has at least one class filter and displays more than one class.
   * makeObjectSearchForm and DisplayJavascript both use it to decide whether the filter script is
   * needed.
   */
  protected boolean MustPickSingleSearchClass() {
    String[] sFilterCLSIDs = this.m_asModel.GetFilterCLSID();
    return (sFilterCLSIDs != null) && (sFilterCLSIDs.length > 0) && (this.m_asModel.GetDisplayedClassIDs().length > 1);
  }
}
