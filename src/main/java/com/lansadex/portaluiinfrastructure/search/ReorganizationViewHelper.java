package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.IXPDictionaryEntry;
import com.lansadex.openfoundation.util.IXPDictionaryEnumerator;
import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPSortedDictionary;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLForm;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLOption;
import com.lansadex.xpshared.htmlelements.HTMLSelect;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

//Helper class for displaying the document organization viewer and customization
public class ReorganizationViewHelper
{
 private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.search.ReorganizationViewHelper");

 // static arrays of the {name of the custom category, field used to determine it}
 private static IXPList _EODdisplayableNames = new XPArrayList(10);  // static array of the names of custom EOD categories
 /**
  * Index-aligned with _EODdisplayableNames. GetCustomCategorizationFields and
  * GetSortOptionsSelectElement read both lists by the same index.
  */
 private static IXPList _EODfields  = new XPArrayList(10);  // static array of the fields used to group by the correspoponding custom EOD category

 // Number of category groups to retrieve from search engine.
 // This is the default
 private static final int MAX_NUM_GROUPS_DEFAULT = 10;
 // Configurable in PTConfig.xml; falls back to the default.
 private static int _maxNumGroups = MAX_NUM_GROUPS_DEFAULT;

 // static vars used to determine whether necessary vars have been initialized
 private static volatile boolean _isInitialized = false;


//public method for getting the maximum number of groups in which to organize search results
 public static int GetMaxNumGroups() {
  if (! _isInitialized) {
   loadConfig();
  }
  return _maxNumGroups;
 }



 // public method for getting the names and field names for the custom categorizations
 public static String[][] GetCustomCategorizationFields()
 {
  if (! _isInitialized) {
   loadConfig();
  }

  if (null == _EODfields || null == _EODdisplayableNames) return null;

  int numOptions = _EODfields.GetSize();
  // With no custom categories the caller gets null, not an empty array.
  if(0 == numOptions) return null;

  String[][] fields = new String[numOptions][2];

  for (int j=0; j < numOptions; j++)
  {
   // Column 0 holds the field and column 1 the displayable name.
   fields[j][0] = (String) _EODfields.GetElement(j);              // field name that make up the category
   fields[j][1] = (String) _EODdisplayableNames.GetElement(j);    // displayable name of the category
  }

  return fields;

 }


 public static HTMLElement DisplayReorganization(ISearchResultModelRO model, AActivitySpace owner)
 {
  return DisplayReorganization(model, owner, true);
 }


 public static HTMLElement DisplayReorganization(ISearchResultModelRO model,
                                                 AActivitySpace owner,
                                                 boolean showCustomDrilldownOptions)
 {
  if (! _isInitialized) {
   loadConfig();
  }

  // At the top level (depth 1: "/" or "/subtype"), fewer than 6 results give no organization view.
  // Once drilled down it is always shown. For example, 5 results at depth 1 return null, but 5
  // results at depth 2 are drawn.
  int MIN_RESULTS_TO_SHOW_ORG_VIEW = 6;

  // If the total number of items in this result is < some number and there's no drilling down,
  // then there's no point in drilling down.
  if(model.GetTotalItems() < MIN_RESULTS_TO_SHOW_ORG_VIEW && 1 == model.GetDrilldownDepth()) return null;

  // Any access style other than STANDARD uses the accessible layout: no cell padding, no onchange,
  // and an explicit submit button.
  boolean is508 = owner.GetAccessStyle() != AccessStyles.STANDARD;

  // Set up a table for the organization area:
  // the text "Showing results organized by:" + icon,
  // a <select> drop down menu of ways to organize the search results,
  // and the result groups of the current organization
  HTMLElement result = new HTMLElementCollection();

  int numGroups = model.GetNumResultGroups();

  int GROUPS_PER_LINE = 3;
  HTMLSelect select;
  HTMLTable table;
  HTMLSpan span;
  HTMLImg sp1Img;

  // The first column is the "Showing results organized by" cell.
  // The select column is a column to makes sure the <select> boxes are all top-aligned.
  // The contents of this box occupy all remaining space in the width
  table = new HTMLTable();
  table.SetWidth("100%");
  table.SetCellSpacing("0");
  table.SetSummary(owner.GetString(1088, "ptmsgs_portalbrowsingmsgs"));
  if(is508)
  {
   table.SetCellPadding("0");
  }
  else
  {
   table.SetCellPadding("5");
  }
  result.AddInnerHTMLElement(table);

  HTMLTableRow row;
  HTMLTableCell cell;
  row = new HTMLTableRow();
  row.SetStyleClass(PTStyleClass.OBJECTSEARCH_BG);
  table.AddInnerHTMLElement(row);

  cell = new HTMLTableCell();
  cell.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
  row.AddInnerHTMLElement(cell);
  cell.SetHeight("17");
  cell.SetNoWrap(true);
  cell.SetVAlign("middle");

  span = new HTMLSpan();
  span.SetStyleClass(PTStyleClass.OBJECTSEARCH_HEADER);
  span.AddInnerHTMLString(owner.GetString(1086, 
                                          "ptmsgs_portalbrowsingmsgs"));
  cell.AddInnerHTMLElement(span);

  sp1Img = SearchUIUtility.GetImage(owner, PTImageType.SPACER, "", "1", "13");
  sp1Img.SetAlign("absmiddle");
  cell.AddInnerHTMLElement(sp1Img);

  cell = new HTMLTableCell();
  cell.SetStyleClass(PTStyleClass.OBJECTSEARCH_HEADER);
  row.AddInnerHTMLElement(cell);

  //Build the sort options select element object
  select = GetSortOptionsSelectElement(model, owner, showCustomDrilldownOptions, is508);
  cell.AddInnerHTMLElement(select);

  if(is508)
  {
   cell = new HTMLTableCell();
   cell.SetStyleClass(PTStyleClass.OBJECTSEARCH_HEADER);
   row.AddInnerHTMLElement(cell);

   // The accessible layout has no onchange handler, so this button submits the chosen
   // organization.
   HTMLInput submitButton = new HTMLInput(9, "in_su_submitROR", "in_su_submitROR");
   submitButton.SetValue(owner.GetString(1087, "ptmsgs_portalbrowsingmsgs"));
   submitButton.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
   cell.AddInnerHTMLElement(submitButton);

  }

  AddSpacerCell(owner, row, 8);
  
  cell = new HTMLTableCell();
  cell.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
  cell.SetWidth("100%");
  row.AddInnerHTMLElement(cell);

  HTMLTable innerTable = null;
  HTMLTableRow innerRow = null;
  HTMLTableCell innerCell = null;

  {
   innerTable = new HTMLTable();
   innerTable.SetWidth("100%");
   cell.AddInnerHTMLElement(innerTable);
  }
  for(int j = 0; j < numGroups; j++)
  {
   String groupName = model.GetGroupName(j);
   String numResults = model.GetTotalResultsInGroup(j);


   Object groupIcon = model.GetGroupIcon(j);

   // The name is added as raw HTML below, so it is encoded first.
   String encodedGroupName = XPHttpUtility.HtmlEncode(groupName);

   // A new inner row starts every GROUPS_PER_LINE groups. With 7 groups the rows hold 3, 3 and 1
   // groups, and each group takes two cells: icon and label.
   if(0 == j % GROUPS_PER_LINE)
   {
    // Before a new row starts, a 100%-wide cell closes the previous full row and keeps its groups
    // packed to the left.
    if(null != innerRow)
    {
     {
      innerCell = new HTMLTableCell();
      innerCell.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
      innerCell.SetWidth("100%");
      innerRow.AddInnerHTMLElement(innerCell);
     }
    }
    innerRow = new HTMLTableRow();
    innerTable.AddInnerHTMLElement(innerRow);
   }


   innerCell = new HTMLTableCell();
   innerCell.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
   innerCell.SetNoWrap(true);
   innerCell.SetAlign("center");
   innerRow.AddInnerHTMLElement(innerCell);
   if (null != groupIcon) {
    // The model must return an HTMLImg or null here; any other type fails the cast.
    HTMLImg icon = (HTMLImg)groupIcon;
    icon.SetBorder("0");
    icon.SetAlign("absmiddle");
    if(numGroups > 1)
    {
     innerCell.AddInnerHTMLElement(DrilldownControl.makeURL(model, owner, icon, j));
    }
    else
    {
     innerCell.AddInnerHTMLElement(icon);
    }
   }


   innerCell = new HTMLTableCell();
   innerCell.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
   innerCell.SetNoWrap(true);
   innerRow.AddInnerHTMLElement(innerCell);

   // With more than one group, each label links to its group via DrilldownControl. A single group
   // is shown as plain bold text, and message 1824 replaces its count.
   if(numGroups > 1)
   {
    innerCell.AddInnerHTMLString("<b>");
    HTMLElementCollection tempCollection = new HTMLElementCollection();
    tempCollection.AddInnerHTMLString(encodedGroupName);
    innerCell.AddInnerHTMLElement(DrilldownControl.makeURL(model, owner, tempCollection, j));
    innerCell.AddInnerHTMLString("</b>" + " (" + numResults + ")");
   }
   else
   {
    innerCell.AddInnerHTMLString("<b>" + encodedGroupName + "</b>" + " (" + owner.GetString(1824, "ptmsgs_portalbrowsingmsgs") + ")");
   }
   innerCell.AddInnerHTMLString("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
  }

  if(0 == numGroups)
  {
   // With no groups, an empty row is still drawn. Only the "ancestors" grouping gets a message in
   // it.
   innerRow = new HTMLTableRow();
   innerTable.AddInnerHTMLElement(innerRow);
   innerCell = new HTMLTableCell();
   innerCell.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
   innerCell.SetNoWrap(true);
   innerRow.AddInnerHTMLElement(innerCell);
   String lastGroupByField = model.GetLastGroupByField();

   if(null != lastGroupByField && lastGroupByField.equals("ancestors"))
   {
    innerCell.AddInnerHTMLString(owner.GetString(1827, "ptmsgs_portalbrowsingmsgs"));
   } // if
  } // if

  // The closing 100%-wide cell is added here only when everything fits in one row (1 to 3 groups),
  // or for the row drawn when there are no groups.
  if(null != innerRow && numGroups <= GROUPS_PER_LINE) {
   {
    innerCell = new HTMLTableCell();
    innerCell.SetStyleClass(PTStyleClass.OBJECTSEARCH_TEXT);
    innerCell.SetWidth("100%");
    innerRow.AddInnerHTMLElement(innerCell);
   }
  } // if

  return result;
 }

 public static HTMLSelect GetSortOptionsSelectElement(ISearchResultModelRO model,
                                                       AActivitySpace owner,
                                                       boolean showCustomDrilldownOptions,
                                                       boolean is508)
 {
  HTMLSelect select;
  select = new HTMLSelect("in_se_OrganizationMenu" , ""); // name, value
  select.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);

  if (!is508)
  {
   // The page must define a JavaScript function with this name; it is called with no arguments.
   select.SetOnChange(JAVASCRIPT_RESORT + "();");
  }

  HTMLOption option;
  String lastGroupByField = model.GetLastGroupByField();
  String sortOrder = model.GetSortOrder();

  boolean foundSelectedOption = false;

  // sortOrder must not be null, since equals is called on it. The three plain sort options match
  // only when there is no group-by field, with sort orders "0", "1" and "-4".
  boolean isRelevanceRanked = (lastGroupByField == null || lastGroupByField.equals("")) && sortOrder.equals("0");

  option = new HTMLOption("");
  option.AddInnerHTMLString(owner.GetString(819, "ptmsgs_portalbrowsingmsgs"));
  if(isRelevanceRanked)
  {
   option.SetSelected(true);
   foundSelectedOption = true;
  }
  select.AddInnerHTMLElement(option);

  option = new HTMLOption("");
  option.AddInnerHTMLString(owner.GetString(825, "ptmsgs_portalbrowsingmsgs"));
  if((lastGroupByField == null || lastGroupByField.equals("")) && sortOrder.equals("1"))
  {
   option.SetSelected(true);
   foundSelectedOption = true;
  }
  option.SetValue("name");
  select.AddInnerHTMLElement(option);

  option = new HTMLOption("");
  option.AddInnerHTMLString(owner.GetString(820, "ptmsgs_portalbrowsingmsgs"));
  if((lastGroupByField == null || lastGroupByField.equals("")) && sortOrder.equals("-4"))
  {
   option.SetSelected(true);
   foundSelectedOption = true;
  }
  option.SetValue("lastmodified");
  select.AddInnerHTMLElement(option);

  option = new HTMLOption("");
  option.AddInnerHTMLString(owner.GetString(821, "ptmsgs_portalbrowsingmsgs"));
  if("ancestors".equals(lastGroupByField))
  {
   option.SetSelected(true);
   foundSelectedOption = true;
  }
  option.SetValue("ancestors");
  select.AddInnerHTMLElement(option);

  boolean showObjectTypeOption = true;

  int[] objectTypes = model.GetObjectTypeRestrictions();
  int apps = model.GetApplicationRestrictions();

  // if Portal is the only app selected, and
  // we're restricting our search to a single object type, then the user won't be able to drill down into any other object types
  if(apps == 1 && null != objectTypes && 1 == objectTypes.length)
  {
   // With only one application and exactly one object type restriction, grouping by object type
   // would give a single group, so the option is hidden.
   showObjectTypeOption = false;
  }

  // The option is shown again when it is the current grouping, so the current choice stays visible
  // and selected.
  if("subtype".equals(lastGroupByField))
  {
   showObjectTypeOption = true;
  }

  if(showObjectTypeOption)
  {
   option = new HTMLOption("");
   option.AddInnerHTMLString(owner.GetString(822, "ptmsgs_portalbrowsingmsgs"));
   if("subtype".equals(lastGroupByField))
   {
    option.SetSelected(true);
    foundSelectedOption = true;
   }
   option.SetValue("subtype");
   select.AddInnerHTMLElement(option);
  }

  if(showCustomDrilldownOptions)
  {
   // Config is not loaded here. If this is the first method called, the custom lists may still be
   // empty.
   for (int catIndex = 0; catIndex < _EODdisplayableNames.GetSize(); catIndex++)
   {
    try
    {

     String displayableName = (String) _EODdisplayableNames.GetElement(catIndex);
     String field = (String) _EODfields.GetElement(catIndex);

     option = new HTMLOption("");
     option.AddInnerHTMLString(displayableName);
     if(null != lastGroupByField && lastGroupByField.equals(field) )
     {
      option.SetSelected(true);
      foundSelectedOption = true;
     }
     option.SetValue(field);
     select.AddInnerHTMLElement(option);
    }
    catch(Exception e)
    {
     // A failing custom option is logged and left out; the others are still added.
     log.Error(e, "OrganizationView unable to display search.");
    }
   }
  }

  // If no option in the menu so far was selected, then we were drilled down in a single category.
  // Make a new selected option for it.
  if (! foundSelectedOption)
  {
   // This fallback option has no value set.
   option = new HTMLOption("");
   option.AddInnerHTMLString(owner.GetString(1828, "ptmsgs_portalbrowsingmsgs"));
   option.SetSelected(true);
   select.AddInnerHTMLElement(option);
  }

  return select;
 }


 private static void getMaxNumGroupsFromVarPack(PTConfigVarPack varPack) {
  try {
   String strValueInFile = varPack.GetConfigValueAsString("Search","MaxNumGroups","value");
   if ((strValueInFile != null) && !"".equals(strValueInFile)) {
    int valueInFile = XPConvert.ToInteger(strValueInFile); // may throw a NumberFormatException

    // Only a positive number replaces the current value. A blank or missing setting leaves it
    // unchanged, which is 10 unless set earlier.
    if (valueInFile > 0) {
     _maxNumGroups = valueInFile;
    }
   }
  }
  catch(Exception nfe) {
   log.Warn(nfe, "MaxNumCategories setting in PTConfig.xml has been ignored because it is not a valid integer");
  }

  // This guards the stored value itself, so a non-positive value always falls back to
  // MAX_NUM_GROUPS_DEFAULT.
  if (_maxNumGroups <= 0) {
   log.Warn( "MaxNumCategories setting ("+XPConvert.ToString(_maxNumGroups)+ ") in PTConfig.xml has been ignored because it is not a positive integer");
   _maxNumGroups = MAX_NUM_GROUPS_DEFAULT;
  }
 }

 private static synchronized void loadConfig()
 {
  if (_isInitialized) {
   return;
  }
  // Will store the names of the custom categories in _EODdisplayableNames,
  // and the corresponding field names that make up the category in _EODfields
  try {
   // get the PTConfig variable package
   IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
   PTConfigVarPack vpPTConfig = (PTConfigVarPack)application.GetVarPackManager().GetVariablePackage("ConfigVarPack");

   getMaxNumGroupsFromVarPack(vpPTConfig);

   boolean moreCustomCategories = true;
   int loopCount=1;
   // Entries are read as CategoryName_1, CategoryName_2, and so on. Scanning stops at the first
   // missing or blank name, so with a blank CategoryName_2 a CategoryName_3 is never read.
   while (moreCustomCategories) {
    try {
     // get the name first
     String categoryName = vpPTConfig.GetConfigValueAsString("Search", CUSTOM_CATNAME_PREFIX + loopCount, "value");
     if (categoryName == null || categoryName.trim().equals("")) {
      moreCustomCategories=false;
     }
     else {
      // get the corresponding search field
      String categoryField = vpPTConfig.GetConfigValueAsString("Search", CUSTOM_CATFIELD_PREFIX + loopCount, "value");

      // A name without a field is logged and dropped, but scanning goes on. The next index is
      // still read.
      if (categoryField == null || categoryField.trim().equals("")) {
       log.Warn("No value found for custom search category with name " + categoryName + ". This custom categorization will not be implemented.");
      }
      else {
       // Both lists grow together or not at all, so index i in one always matches index i in the
       // other.
       _EODdisplayableNames.Add(categoryName);
       _EODfields.Add(categoryField);
      }
     }
    }
    catch (Exception e) {
     // A failure on one entry is logged and scanning goes on with the next index.
     log.Error(e,"Trouble parsing info for custom category " + loopCount + ". \"name\" and \"value\" attributes are required ");
    }
    finally {
     // The counter advances in finally, so an entry that throws is still passed over instead of
     // being read forever. Indices 1 to 100 are read at most, which caps the custom categories at
     // 100.
     loopCount++;
     // just a sanity check: don't allow the user to create more than 100 custom categories.
     if (loopCount > 100) moreCustomCategories = false;
    }
   }
   // The flag is set only after the var pack was reached and read. If the application or var pack
   // lookup throws, it stays false and every later public call runs loadConfig again.
   _isInitialized = true;
  }
  catch(Exception e) {
   log.Error(e,"Trouble parsing search categorization customization info: ");
  }
 }

 // add a spacer cell in the given row; the cell is 8 pixels wide and the spacer image has the given width
 protected static void AddSpacerCell(AActivitySpace owner, HTMLTableRow row, int width) {
  HTMLTableCell cell = new HTMLTableCell();
  row.AddInnerHTMLElement(cell);
  // The cell is always 8 wide; only the image width follows the argument.
  cell.SetWidth("8");
  HTMLImg spacer = null;
  try
  {
   spacer = (HTMLImg)(UIConstructFactory.GetConstruct(PTImageType.SPACER,true,owner).GetHTMLElement());
  }
  catch(Exception e)
  {
   // Failures building the spacer are rethrown as XPException.
   throw XPException.GetInstance(e);
  }

  spacer.SetWidth(XPConvert.ToString(width));
  spacer.SetHeight("8");
  spacer.SetBorder("0");
  spacer.SetAlt(""); //ensure that screen readers/SIS will be able to skip it
  cell.AddInnerHTMLElement(spacer);
 }






 //Inputs:
//  model:       the search result model being examined and grouped
//  owner:       the owner application for this viewer
 //
 // Returns:
 //   If the search result model was grouped by object type, then
 //     return an HTML drop-down menu of the object type groups
 //     to drill down into the actual search results, and a Go button.
 //
//     If the search result model was grouped by folder,
//     return a go-back link (when drilled down) and a drop-down menu of folders
//     to drill down into, and a Go button.
 //
 //   In any other case, return null.
 //
 static public HTMLElement DisplaySimpleDrilldownView(ISearchResultModelRO model, AActivitySpace owner)
 {
  String groupBy = model.GetLastGroupByField();
  int numGroups = model.GetNumResultGroups();

  // Only "subtype" and "ancestors" groupings get a simple drill-down view; any other or a null
  // field gives null.
  if(null == groupBy) return null;
  if(! (groupBy.equals("subtype")
      || groupBy.equals("ancestors") )) return null;

  boolean isObjectTypeGrouping = groupBy.equals("subtype");
  boolean isAtTopLevel = ! model.hasDrilledDownIntoSingleCategory(groupBy);

  // Same text as SIMPLE_DRILLDOWN_FORM_NAME; keep the two in step.
  HTMLForm form = new HTMLForm("Drilldown");
  form.SetMethod("get");
  form.SetName("Drilldown");
  form.SetAction(ConfigHelper.GetApplicationBaseURLToAS(owner.GetCurrentNormalizedBaseURL(), owner.GetName(), owner.IsSubSpace()));

  HTMLInput targetSpace = new HTMLInput(4, "in_hi_space", "in_hi_space","");
  targetSpace.SetValue(owner.GetName());
  form.AddInnerHTMLElement(targetSpace);


  HTMLInput targetSpID = new HTMLInput(4, "in_hi_spaceID", "in_hi_spaceID", "");
  targetSpID.SetValue(owner.GetSpaceID());
  form.AddInnerHTMLElement(targetSpID);

  HTMLInput targetControl = new HTMLInput(4,"in_hi_control","in_hi_control","");
  targetControl.SetValue("drill");
  form.AddInnerHTMLElement(targetControl);

  // When we're drilling down into a category, we want to know which folder's children to list.
  HTMLInput depth = new HTMLInput(4, "in_hi_key","in_hi_key","");
  form.AddInnerHTMLElement(depth);

  // This variable will be the key whose children are to be listed in the drill down.
  String parentKeyWhoseGroupsToShow = null; // e.g., could be "155"
  // When drilled into one object type, the menu lists that level's siblings, so the key is the
  // parent breadcrumb. At depth 2 that is the breadcrumb key at index 1.
  if(isObjectTypeGrouping && ! isAtTopLevel)
  {
   parentKeyWhoseGroupsToShow = model.GetBreadcrumbKey(model.GetDrilldownDepth() -1);
   // note that if model.GetDrilldownDepth() < 1, then we would not be here because we're at top level.
   depth.SetValue(parentKeyWhoseGroupsToShow);
  }
  else
  {
   depth.SetValue(model.GetCurrentKey());
  }

  //determine how search should be grouped

  HTMLInput groupByInput = new HTMLInput(4,
                     "in_hi_temp",
                     "in_hi_temp",
                     "");
  groupByInput.SetValidateName(false);
  // The submitted parameter is named ddgroupby, not in_hi_temp; name validation is turned off
  // before renaming.
  groupByInput.SetName("ddgroupby");
  groupByInput.SetID("ddgroupby");

  groupByInput.SetValue(model.GetLastGroupByField());
  form.AddInnerHTMLElement(groupByInput);

  ////////////////////////////////////////
  // DRAWING THE DRILL DOWN USER INTERFACE
  ////////////////////////////////////////
  HTMLTable table;
  HTMLTableRow row;
  HTMLTableCell cell;

  table = new HTMLTable();
  form.AddInnerHTMLElement(table);

  table.SetCellPadding("6");
  table.SetCellSpacing("0");
  table.SetWidth("100%");

  row = new HTMLTableRow();
  table.AddInnerHTMLElement(row);
  row.SetStyleClass(PTStyleClass.LIST_ITEM_TWO_BG);

  cell = new HTMLTableCell();
  row.AddInnerHTMLElement(cell);
  cell.SetStyleClass(PTStyleClass.LIST_TEXT);
  cell.SetNoWrap(true);
  cell.SetVAlign("middle");

  // If there is 1 or fewer grouping options left, don't bother drawing the drill-down control.
  if(1 >= numGroups)
  {
   // With one group or none: the top level draws nothing, and a drilled-down folder grouping shows
   // only the go-back link. A drilled-down object-type grouping falls through and still lists its
   // siblings.
   if(isAtTopLevel) return null;
   if(! isObjectTypeGrouping)
   {
    cell.AddInnerHTMLElement(MakeSimpleDDGoBackLink(model, owner));
    return form;
   } // if
  }

   if(!isObjectTypeGrouping && !isAtTopLevel)
   {
    cell.AddInnerHTMLElement(MakeSimpleDDGoBackLink(model, owner));

    cell = new HTMLTableCell();
    row.AddInnerHTMLElement(cell);
    cell.SetStyleClass(PTStyleClass.LIST_TEXT);
    cell.SetNoWrap(true);
    cell.SetVAlign("middle");
    cell.AddInnerHTMLString("|");

    cell = new HTMLTableCell();
    row.AddInnerHTMLElement(cell);
    cell.SetStyleClass(PTStyleClass.LIST_TEXT);
    cell.SetNoWrap(true);
    cell.SetVAlign("middle");
    cell.SetWidth("100%");
   }

   String visibleGroupByName = "";
   if( groupBy.equals("subtype"))
   {
    visibleGroupByName = owner.GetString(822, "ptmsgs_portalbrowsingmsgs");
   }
   else if(groupBy.equals("ancestors"))
   {
    visibleGroupByName = owner.GetString(1768, "ptmsgs_portalbrowsingmsgs");
   }

   cell.AddInnerHTMLString("<b>");
   cell.AddInnerHTMLString(XPResourceManager.FormatMessage(owner.GetString(1765, "ptmsgs_portalbrowsingmsgs"), visibleGroupByName));
   cell.AddInnerHTMLString("</b>");
   cell.AddInnerHTMLString("  ");

   HTMLSelect select = new HTMLSelect("in_se_temp", "");
   select.SetValidateName(false);
   // The submitted parameter is named ddcat. Its value is "." for all, a group index, or a value
   // from the ancestor-key table.
   select.SetName("ddcat");
   select.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);
   cell.AddInnerHTMLElement(select);

   HTMLOption allOption = new HTMLOption("");
   select.AddInnerHTMLElement(allOption);
   allOption.SetValue(".");
   if(isObjectTypeGrouping)
   {
    allOption.AddInnerHTMLString(owner.GetString(1767, "ptmsgs_portalbrowsingmsgs"));
   }
   else
   {
    allOption.AddInnerHTMLString(owner.GetString(1770, "ptmsgs_portalbrowsingmsgs"));
    allOption.AddInnerHTMLString("&hellip;");
   }

   // Sorted by the encoded group name
   XPSortedDictionary map = new XPSortedDictionary();

   // selectedGroup is set only in the sibling branch, so at the top level the "all" option is the
   // selected one.
   String selectedGroup = null;
   if( null == parentKeyWhoseGroupsToShow) // meaning that we're at the top level of grouping options, e.g., object types
   {
    for (int j = 0; j < numGroups; j++)
    {
     String name = model.GetGroupName(j);
     // The dictionary sorts options by encoded name. Names that encode the same share one key.
     map.PutElement(XPHttpUtility.HtmlEncode(name), XPConvert.ToString(j));
    }
   }
   else
   {
    // This branch needs the model to be a SearchResultModel, or the cast fails.
    XPHashtable siblingGroups = ((SearchResultModel)model).GetGroupsForAncestorKey(parentKeyWhoseGroupsToShow);
    selectedGroup = ((SearchResultModel)model).GetLastDrilldownGroup();

    IXPDictionaryEnumerator sibEnum = siblingGroups.GetEnumerator();
    IXPDictionaryEntry sibEntry;
    while(sibEnum.MoveNext())
    {
     sibEntry = sibEnum.GetCurrentDictionaryEntry();
     map.PutElement(XPHttpUtility.HtmlEncode((String)sibEntry.GetKey()),XPConvert.ToString(sibEntry.GetValue()));
    }
   }


   // Now that map is filled in with the
   // (object type name or folder name), (object type group number) or
   // (folder name, ancestor id)

   if(null == selectedGroup)
   {
    allOption.SetSelected(true);
   }

   IXPDictionaryEnumerator e = map.GetEnumerator();
   IXPDictionaryEntry entry;
   while(e.MoveNext()) {
    entry = e.GetCurrentDictionaryEntry();
    HTMLOption option = new HTMLOption("");
    select.AddInnerHTMLElement(option);
    option.AddInnerHTMLString((String) entry.GetKey());
    String optionValue = (String) entry.GetValue();
    option.SetValue(optionValue);
    // The match is on the option value (group index or ancestor id as a string), not on the
    // visible name.
    if(null != selectedGroup && optionValue.equals(selectedGroup))
    {
     option.SetSelected(true);
    }
   }

   cell.AddInnerHTMLString(" ");

   HTMLInput submitButton = new HTMLInput(9, "in_su_submitDD", "in_su_submitDD");
   submitButton.SetValue(owner.GetString(1766, "ptmsgs_portalbrowsingmsgs"));
   submitButton.SetTitle(XPResourceManager.FormatMessage(owner.GetString(1810, "ptmsgs_portalbrowsingmsgs"), visibleGroupByName));
   submitButton.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
   cell.AddInnerHTMLElement(submitButton);

   return form;
  }
 private static HTMLElement MakeSimpleDDGoBackLink(ISearchResultModelRO model,
                        AActivitySpace owner)
 {
  // Called only when not at the top level. At depth 0 the breadcrumb index would be -1.
  int parentFolderDepth = model.GetDrilldownDepth() - 1;
  String goBackText = owner.GetString(1769, "ptmsgs_portalbrowsingmsgs");

  HTMLElement backLink = BreadcrumbControl.makeURL(model, owner, goBackText, model.GetBreadcrumbKey(parentFolderDepth));
  backLink.SetTitle(goBackText);

  HTMLElementCollection c = new HTMLElementCollection();

  HTMLImg icon = (HTMLImg)(UIConstructFactory.GetConstruct(PTImageType.ACTION_FOLDER_UP,true,owner).GetHTMLElement());
  icon.SetAlign("absmiddle");
  icon.SetBorder("0");

  HTMLImg icon2 = (HTMLImg)(UIConstructFactory.GetConstruct(PTImageType.ICON_FOLDER,true,owner).GetHTMLElement());
  icon2.SetAlign("absmiddle");
  icon2.SetBorder("0");

  c.AddInnerHTMLElement(icon);
  c.AddInnerHTMLElement(icon2);

  c.AddInnerHTMLString(" ");
  c.AddInnerHTMLElement(backLink);

  return c;
 }

 // Name of the javascript function that re-sorts the results
 public static final String JAVASCRIPT_RESORT = "submitROR";

 //
 // Constants used to read in custom categorization info form the config file
 // The category names should be stored in the config file using the prefix of CUSTOM_CATNAME_PREFIX
 // and then a number starting with 1, e.g. "CategoryName_1", "CategoryName_2", etc.
 //
 // Their corresponding field names should be placed in the file in the same place
 // but under attribute "name" values that start with "CategoryField_" and end with the same number
 //
 protected static final String CUSTOM_CATNAME_PREFIX = "CategoryName_";
 protected static final String CUSTOM_CATFIELD_PREFIX = "CategoryField_";

 // Name of the simple drill down form
 public static final String SIMPLE_DRILLDOWN_FORM_NAME = "Drilldown";

} // end ReorganizationViewHelper class
