/*
 * Renders an object-properties editing page as an expandable list, where each visible row becomes
 * a name cell, a value cell and an action cell. The value cell shows read-only text or a link, a
 * pick-list select, a pick-tree launcher, a reference-tree launcher, or the inherited default
 * editor. Display adds a clear-value input, and DisplayJavascript emits the client functions that
 * the rows' onclick handlers call. Every function and field name passes through the model's
 * GetUniqueString, so the name used in an onclick handler matches the emitted definition only when
 * both come from the same model. The client functions store the row index in a form field of
 * "mainform", then open a popup tree or post back with a code from GetUniqueInt.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.expandablelist.properties.ExpListPropEditView;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.editor.EditorAS;
import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.tree.TreeConstants;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLOption;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSelect;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class ObjPropEditView extends ExpListPropEditView
{
  /**
   * Shared by all instances; in the shown code it is written only when DisplayJavascript fails to
   * add script text.
   */
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties.ObjPropEditView");
  /**
   * Returned by GetName as this view's name.
   */
  public static final String STR_MVC_CLASS_NAME										= "ObjPropEdit";
  /**
   * The row index is appended after the unique string, so row 3 gets GetUniqueString(prefix) + "3"
   * as its select name, and each row's select stays distinct.
   */
  public static final String HTMLINPUT_SELECT_PICKLIST_PREFIX							= "in_se_PickList";
  /**
   * Also suffixed with the row index, giving each row's select its own tag id.
   */
  public static final String HTMLINPUT_SELECT_PICKLIST_TAGID							= "PickListTagID";
  /**
   * Display renders this field with the string form of false, and the emitted clear function sets
   * it to true just before posting.
   */
  public static final String HTMLHIDDEN_CLEARVALUE										= "in_hi_clearvalue";
  
  /**
   * Base names of the emitted JavaScript functions; each is made unique both where
   * DisplayJavascript defines it and where an onclick handler calls it.
   */
  private static final String JAVASCRIPT_PICKTREE_OPEN									= "pickTreeOpen";
  private static final String JAVASCRIPT_PICKTREE_GETVALUE								= "pickTreeGetValue";
  private static final String JAVASCRIPT_REFTREE_OPEN									= "referenceTreeOpen";
  private static final String JAVASCRIPT_REFTREE_GETVALUE								= "referenceTreeGetValue";
  private static final String JAVASCRIPT_ADD_REMOVE_PROPERTY_VALUE						= "addRemovePropertyValue";
  private static final String JAVASCRIPT_CLEAR_PROPERTY_VALUE							= "clearPropertyValue";
  private static final String JAVASCRIPT_OBJ_PROP_EDITOR_OPEN							= "objPropEditorOpen";
  
  /**
   * Height applied to the name, value and action cells; protected so a subclass can change it.
   */
  protected String m_strRowHeight														= "30";
  
  /**
   * A row shows only if the model reports it visible, its status is not 10, and its property ID is
   * neither 1 nor 2; for example, a visible row with property ID 2 stays hidden.
   */
  protected boolean CheckRowIsVisible(int _nRowIndex)
  {
    IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
    
  	if (iOPModel.CheckRowIsVisible(_nRowIndex) && 10 != iOPModel.GetRowStatus(_nRowIndex))
    {
  		if (1 != iOPModel.GetRowPropertyID(_nRowIndex) && 2 != iOPModel.GetRowPropertyID(_nRowIndex))
      {
        return true;
      }
  	}
  	
    return false;
  }

  /**
   * Returns a new, unconfigured instance of this view.
   */
  public Object Create()
  {
    return new ObjPropEditView();
  }

  /**
   * Appends the clear-value input after the superclass output, so any post from the page carries
   * the flag.
   */
  @Override
  public HTMLElement Display()
  {
    HTMLElement result = super.Display();
    
    IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
    HTMLInput myInput = new HTMLInput(4,
                                      iOPModel.GetUniqueString(HTMLHIDDEN_CLEARVALUE), 
                                      "");
    // Starts as false so an ordinary post-back does not clear a value; only the emitted clear
    // function flips it.
    myInput.SetValue(XPConvert.ToString(false));
    result.AddInnerHTMLElement(myInput);
    
    return result;
  }
  
  /**
   * Appends six client functions to the superclass script in a fixed order; an HTMLException stops
   * the remaining functions, is logged, and the partly filled script is still returned.
   */
  @Override
  public HTMLScript DisplayJavascript()
  {
    IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
  	 
    HTMLScript result = super.DisplayJavascript();
    try
    {
      // The URL is built once on the server; the client adds only the property ID at call time.
      ASURL asURLPickTree = GetPickTreeURL();
      XPStringBuilder sb = new XPStringBuilder(200);
      sb.Append("function ").Append(iOPModel.GetUniqueString(JAVASCRIPT_PICKTREE_OPEN)).
         Append("(varPropertyID, varRowIndex)\n");
      sb.Append("{\n");
      // Writing the row index into the form first tells the server which row the popup's selection
      // belongs to when the page posts back.
      sb.Append("  document.").Append("mainform").
         Append(".").Append(iOPModel.GetUniqueString("in_hi_RowIndex")).
         Append(".value = varRowIndex;\n");
      // For a call with arguments (5, 2), the function stores 2 as the row index and opens the
      // pick-tree URL followed by &InitData=5.
      sb.Append("  window.open('").
      	       Append(asURLPickTree.GetURLAsString()).
      	       Append("&").Append("InitData").
      	       Append("=' + varPropertyID");
      sb.Append(", 'PickTreeWindow', '").
             Append(TreeConstants.GetJavascriptTreeWindowAttributes()).
             Append("');\n");
      sb.Append("}\n");
      result.AddInnerHTMLString(sb.ToString());
    	
      sb = new XPStringBuilder(100);
      // The pick-tree URL names this function as its Submit argument; it posts back with the code
      // from GetUniqueInt(36).
      sb.Append("function ").Append(iOPModel.GetUniqueString(JAVASCRIPT_PICKTREE_GETVALUE)).Append("()\n");
      sb.Append("{\n");
      sb.Append("  ").Append("postToSelf").Append("(").
         Append(iOPModel.GetUniqueInt(36)).
         Append(");\n");
      sb.Append("}\n");
      result.AddInnerHTMLString(sb.ToString());

      // The reference-tree URL gets the class, select mode and current selection from the caller;
      // for (20, 4, 1, 'x') it appends &Class=20&SelectMd=1&Select=x after storing row 4.
      ASURL asURLRefTree = GetRefTreeURL();
      sb = new XPStringBuilder(200);
      sb.Append("function ").Append(iOPModel.GetUniqueString(JAVASCRIPT_REFTREE_OPEN)).
         Append("(varClassID, varRowIndex, varTreeSelectMode, varSelectedRef)\n");
      sb.Append("{\n");
      sb.Append("  document.").Append("mainform").Append(".").
         Append(iOPModel.GetUniqueString("in_hi_RowIndex")).
         Append(".value = varRowIndex;\n");
      sb.Append("  window.open('").
         Append(asURLRefTree.GetURLAsString()).
         Append("&").Append("Class").
         Append("=' + varClassID").
         Append(" + '&").Append("SelectMd").
         Append("=' + varTreeSelectMode").
         Append(" + '&").Append("Select").
         Append("=' + varSelectedRef");
      sb.Append(", 'ReferenceTreeWindow', '").Append(TreeConstants.GetJavascriptTreeWindowAttributes()).
         Append("');\n");
      sb.Append("}\n");
      result.AddInnerHTMLString(sb.ToString());

      sb = new XPStringBuilder(200);
      // Opens the object-property mapping editor in a separate window; the edit-mappings action
      // bar anchor calls it.
      sb.Append("function ").Append(iOPModel.GetUniqueString(JAVASCRIPT_OBJ_PROP_EDITOR_OPEN)).Append("()\n");
      sb.Append("{\n");
      sb.Append("  window.open('").Append(GetASURLToObjPropMap(null).GetURLAsString()).
         Append("', 'ObjPropWindow', 'location=no,menubar=no,resizable=yes,scrollbars=yes');\n");
      sb.Append("}\n");
      result.AddInnerHTMLString(sb.ToString());
      
      sb = new XPStringBuilder(200);
      // Named as the reference tree's Submit argument; it posts the same code 36 as the pick-tree
      // callback.
      sb.Append("function ").Append(iOPModel.GetUniqueString(JAVASCRIPT_REFTREE_GETVALUE)).Append("()\n");
      sb.Append("{\n");
      sb.Append("  ").Append("postToSelf").Append("(").
         Append(iOPModel.GetUniqueInt(36)).Append(");\n");
      sb.Append("}\n");
      result.AddInnerHTMLString(sb.ToString());

      sb = new XPStringBuilder(200);
      // Shared by the add and delete anchors, which pass the codes from GetUniqueInt(30) and
      // GetUniqueInt(31) as the action.
      sb.Append("function ").Append(iOPModel.GetUniqueString(JAVASCRIPT_ADD_REMOVE_PROPERTY_VALUE)).
         Append("(varAction, varRowIndex)\n");
      sb.Append("{\n");
      sb.Append("  document.").Append("mainform").
         Append(".").Append(iOPModel.GetUniqueString("in_hi_RowIndex")).
         Append(".value = varRowIndex;\n");
      sb.Append("  ").Append("postToSelf").Append("(").Append("varAction").Append(");\n");
      sb.Append("}\n");
      result.AddInnerHTMLString(sb.ToString());

      sb = new XPStringBuilder(200);
      // Sets the row index and the clear flag to true, then posts code 36, so the server receives
      // the same code as a tree selection but with the flag set.
      sb.Append("function ").Append(iOPModel.GetUniqueString(JAVASCRIPT_CLEAR_PROPERTY_VALUE)).
         Append("(varRowIndex)\n");
      sb.Append("{\n");
      sb.Append("  document.").Append("mainform").
         Append(".").Append(iOPModel.GetUniqueString("in_hi_RowIndex")).
         Append(".value = varRowIndex;\n");
      sb.Append("  document.").Append("mainform").
         Append(".").Append(iOPModel.GetUniqueString(HTMLHIDDEN_CLEARVALUE)).
         Append(".value = true;\n");
      sb.Append("  ").Append("postToSelf").Append("(").
         Append(iOPModel.GetUniqueInt(36)).Append(");\n");
      sb.Append("}\n");
      result.AddInnerHTMLString(sb.ToString());
    }
    catch (HTMLException he)
    {
      // Logging here lets the page still render with whatever script was built before the failure.
      log.Error(he, "DisplayJavascript couldn't add javascript to the HTMLScript element.");
    }
    
    return result;
  }

  /**
   * Builds a row from three cells in order: name, value, then the action cell if one was returned;
   * _saData is not read here.
   */
  public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
  {
    HTMLElementCollection result = new HTMLElementCollection();
    
    result.AddInnerHTMLElement(GetHTMLForName(_nRowIndex));
    result.AddInnerHTMLElement(GetHTMLForPropertyValue(_nRowIndex));
    
    HTMLTableCell cellAction = GetHTMLForRowAction(_nRowIndex);
    if (null != cellAction)
    {
      result.AddInnerHTMLElement(cellAction);
    }
    return result;
  }
  
  /**
   * Returns the constant view name.
   */
  public String GetName()
  {
    return STR_MVC_CLASS_NAME;
  }

  /**
   * Returns a full-width note marked with a star below the list only when the model says the page
   * is mandatory; otherwise it returns null.
   */
  protected HTMLTable GetHTMLBelowMainTable()
  {
  	IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
  	if (iOPModel.CheckDisplayPageIsMandatory())
  	{
  	  HTMLTable myTable = new HTMLTable();
			myTable.SetWidth("100%");
			myTable.SetBorder("0");
			myTable.SetCellSpacing("0");
			myTable.SetCellPadding("5");
	    
	    HTMLTableRow myRow = new HTMLTableRow();
			myTable.AddInnerHTMLElement(myRow);
			
			HTMLTableCell myCell = new HTMLTableCell();
			myRow.AddInnerHTMLElement(myCell);
			myCell.SetWidth("150");
			myCell.SetVAlign("top");
			myCell.SetColSpan("3"); // always on three columns wide
			myCell.SetNoWrap(true);
			
			HTMLSpan mySpan = new HTMLSpan();
			myCell.AddInnerHTMLElement(mySpan);
			mySpan.SetStyleClass(PTStyleClass.ALERT_REQUIRED_TEXT);
			mySpan.AddInnerHTMLString("*");
			mySpan.AddInnerHTMLString(m_asOwner.GetString(267, "ptmsgs_portalinfrastructure"));

			return myTable;
  	}
  	
  	return null;
  }
  
  /**
   * With valid pick values, builds a select with a leading empty option and one option per pick
   * value, and warns when the current value is not among them. Otherwise it shows the value as
   * text followed by message 471.
   */
  protected HTMLElementCollection GetHTMLForPickList(int _nRowIndex, String _strValue)
  {
    HTMLElementCollection myCollection = new HTMLElementCollection();
    IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
    
    if (iOPModel.CheckPickValuesAreValid(_nRowIndex))
    {
	    // build the html select tag to display the pick list values to the user
	  	HTMLSelect mySelect = new HTMLSelect(iOPModel.GetUniqueString(HTMLINPUT_SELECT_PICKLIST_PREFIX) + _nRowIndex, 
	  																		 iOPModel.GetUniqueString(HTMLINPUT_SELECT_PICKLIST_TAGID) + _nRowIndex);
	  	myCollection.AddInnerHTMLElement(mySelect);
	  	
	  	// always add an empty as the first option
	  	HTMLOption optionEmpty = new HTMLOption("");
	    mySelect.AddInnerHTMLElement(optionEmpty);
	  	mySelect.SetStyleClass(PTStyleClass.FORM_SELECT_TEXT);
	  	
	  	// The array is indexed [column][option]: column 0 only gives the count and column 2 holds
	  	// the text shown, so both must have the same length.
	  	Object[][] arPickListValues = iOPModel.GetPickListValues(iOPModel.GetRowPropertyID(_nRowIndex));
	  	
	  	boolean bValueInList = false;
	  	if (null != arPickListValues)
	  	{
	  		// add an option for each value
	  		int nOption;
	  		// For three pick values the select holds four options: the empty one, then the three
	  		// encoded values in model order.
	  		for(nOption = 0; nOption < arPickListValues[0].length; ++nOption)
		    {
	  			String strPickListVal = (String)arPickListValues[2][nOption];
		      String strEncodedString = XPHttpUtility.HtmlEncode(strPickListVal);
		      HTMLOption optionPickListVal = new HTMLOption(strEncodedString);
		      optionPickListVal.AddInnerHTMLString(strEncodedString);
		      mySelect.AddInnerHTMLElement(optionPickListVal);
		      // Compares the raw, unencoded strings, so a value such as A&B matches its list entry
		      // even though the option text is encoded.
		      if (strPickListVal.equals(_strValue))
		      {
		      	bValueInList = true;
		      }
		    }
	  	}
	    
	    // A null or empty value selects nothing and produces no warning, so the leading empty
	    // option remains shown.
	    if  (null != _strValue && 0 < _strValue.length())
      {
        if (false == bValueInList)
        {
          // value isn't in the list
          HTMLSpan mySpan = new HTMLSpan();
          myCollection.AddInnerHTMLElement(mySpan);
          mySpan.SetStyleClass(PTStyleClass.ALERT_REQUIRED_TEXT);
          // Message 469 is formatted with the raw value, and the whole text is encoded when added.
          mySpan.AddInnerHTMLEncodedString(XPResourceManager.FormatMessage(m_asOwner.GetString(469, "ptmsgs_portalinfrastructure"), _strValue));
        }
        else
        {
          // Uses the encoded form because the option values were built from encoded strings.
          mySelect.SetValue(XPHttpUtility.HtmlEncode(_strValue));
        }
      }
    }
    else
    {
    	// display the value
      myCollection.AddInnerHTMLEncodedString(_strValue);
      // Separates the shown value from the following warning message.
      myCollection.AddInnerHTMLString(" ");
    	
      HTMLSpan mySpan = new HTMLSpan();
      myCollection.AddInnerHTMLElement(mySpan);
      mySpan.SetStyleClass(PTStyleClass.ALERT_REQUIRED_TEXT);
      mySpan.AddInnerHTMLEncodedString(m_asOwner.GetString(471, "ptmsgs_portalinfrastructure"));
    }
    
    return myCollection;
  }
  
  /**
   * Shows the encoded current value, then either an edit icon that opens the pick tree for this
   * row or, when the pick values are invalid, message 472.
   */
  protected HTMLElement GetHTMLForPickTree(int _nRowIndex, String _strValue)
  {
  	IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
  	
    HTMLElementCollection result = new HTMLElementCollection();
    result.AddInnerHTMLEncodedString(_strValue);
    
    if (iOPModel.CheckPickValuesAreValid(_nRowIndex))
    {
      HTMLAnchor myAnchor = new HTMLAnchor("#");
      result.AddInnerHTMLElement(myAnchor);
      
      PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_EDIT, true, m_asOwner);
			HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
			myAnchor.AddInnerHTMLElement(myImage);
			myImage.SetAlt(m_asOwner.GetString(89, "ptmsgs_portalinfrastructure"));
			myImage.SetWidth("25");
			myImage.SetHeight("25");
			myImage.SetBorder("0");
			myImage.SetAlign("absmiddle");
			
			XPStringBuilder sbJavascriptOpenPickTree = new XPStringBuilder(100);
			sbJavascriptOpenPickTree.Append(iOPModel.GetUniqueString(JAVASCRIPT_PICKTREE_OPEN)).
						 								Append("(");
			// For property ID 12 on row 3, the handler becomes the unique pick-tree open name
			// followed by (12, 3); return false; the return false stops the "#" link from
			// navigating.
			sbJavascriptOpenPickTree.Append(iOPModel.GetRowPropertyID(_nRowIndex));
			sbJavascriptOpenPickTree.Append(", ");
			sbJavascriptOpenPickTree.Append(_nRowIndex);
			sbJavascriptOpenPickTree.Append("); return false;");
			myAnchor.SetOnClick(sbJavascriptOpenPickTree.ToString());
    }
		else
    {
      result.AddInnerHTMLString(" ");
      HTMLSpan mySpan = new HTMLSpan();
      result.AddInnerHTMLElement(mySpan);
      mySpan.SetStyleClass(PTStyleClass.ALERT_REQUIRED_TEXT);
      mySpan.AddInnerHTMLEncodedString(m_asOwner.GetString(472, "ptmsgs_portalinfrastructure"));
    }

    return result;
  }

  /**
   * Shows the referenced object's name when there is one, an edit icon that opens the reference
   * tree, and, only when a name exists, a remove icon that clears the reference.
   */
  @Override
  protected HTMLElement GetHTMLForReferenceTree(int _nRowIndex, String _strValue)
  {
    IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
    HTMLElementCollection result = new HTMLElementCollection();
    String strRefObjectName = iOPModel.GetRowRefValueName(_nRowIndex);
    if (null != strRefObjectName)
    {
      result.AddInnerHTMLEncodedString(iOPModel.GetRowRefValueName(_nRowIndex));
      result.AddInnerHTMLString("&nbsp;");
    }
    HTMLAnchor myAnchor = new HTMLAnchor("#");
    result.AddInnerHTMLElement(myAnchor);
     
    PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_EDIT, true, m_asOwner);
    HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
    myAnchor.AddInnerHTMLElement(myImage);
    myImage.SetAlt(m_asOwner.GetString(266, "ptmsgs_portalinfrastructure"));
    myImage.SetWidth("25");
    myImage.SetHeight("25");
    myImage.SetBorder("0");
    myImage.SetAlign("absmiddle");
     
    // open the reference tree for the referenced class, preselecting the current reference
    int nReferenceClassID = XPConvert.ToInteger(iOPModel.GetRowPropertyInfo(_nRowIndex, 1048576));
    // The class ID comes from property info key 1048576; class IDs 20 and 17 use select mode 1 and
    // every other class uses 2. For example, class 20 on row 4 gives (20, 4, 1, '<current
    // selection>').
    XPStringBuilder sbOpenRefTree = new XPStringBuilder(100);
    sbOpenRefTree.Append(iOPModel.GetUniqueString(JAVASCRIPT_REFTREE_OPEN)).
                 Append("(");
    sbOpenRefTree.Append(nReferenceClassID);
    sbOpenRefTree.Append(", ");
    sbOpenRefTree.Append(_nRowIndex);
    sbOpenRefTree.Append(", ");
    if (20 == nReferenceClassID || 17 == nReferenceClassID)
    {
      sbOpenRefTree.Append(1);
    }
    else
    {
      sbOpenRefTree.Append(2);
    }
    sbOpenRefTree.Append(", '");
    sbOpenRefTree.Append(iOPModel.GetSelectedReference(_nRowIndex));
    sbOpenRefTree.Append("'); return false;");
    myAnchor.SetOnClick(sbOpenRefTree.ToString());
    // With no referenced object there is nothing to clear, so only the edit icon is rendered.
    if (null != strRefObjectName)
    {
      myAnchor = new HTMLAnchor("#");
      result.AddInnerHTMLElement(myAnchor);
      myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_REMOVE, true, m_asOwner);
      myImage = (HTMLImg)myConstruct.GetHTMLElement();
      myAnchor.AddInnerHTMLElement(myImage);
      myImage.SetAlt(m_asOwner.GetString(545, "ptmsgs_portalinfrastructure"));
      myImage.SetWidth("25");
      myImage.SetHeight("25");
      myImage.SetBorder("0");
      myImage.SetAlign("absmiddle");
      XPStringBuilder sbClearValue = new XPStringBuilder(100);
      sbClearValue.Append(iOPModel.GetUniqueString(JAVASCRIPT_CLEAR_PROPERTY_VALUE)).
                   Append("(");
      sbClearValue.Append(_nRowIndex);
      sbClearValue.Append("); return false;");
      // The handler calls the emitted clear function with this row index.
      myAnchor.SetOnClick(sbClearValue.ToString());
    }
    return result;
  }

  /**
   * A read-only row and the first row of a property can never be removed; any other row can.
   */
  protected boolean CheckRowIsRemovable(int _nRowIndex)
  {
    IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
  	// not removable if it is read only
  	if (iOPModel.CheckRowIsReadOnly(_nRowIndex))
  	{
  		return false;
  	}

  	// not removable if it is the first entry
  	if (CheckRowIsFirstForProperty(_nRowIndex))
  	{
  		return false;
  	}
  	
  	return true;
  }
  
  /**
   * Builds the add link, with the icon and message 366, for a multi-valued property; the action
   * code and the row index are passed as quoted strings.
   */
  protected HTMLAnchor GetAddAnchor(int _nRowIndex)
  {
  	IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;

  	HTMLAnchor myAnchor = new HTMLAnchor("#");
	 
  	PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_ADD, true, m_asOwner);
		HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
		myImage.SetAlt("");
    myAnchor.AddInnerHTMLElement(myImage);
    myAnchor.AddInnerHTMLString(m_asOwner.GetString(366, "ptmsgs_portalinfrastructure"));
    
    XPStringBuilder sb = new XPStringBuilder(100);
  	sb.Append(iOPModel.GetUniqueString(JAVASCRIPT_ADD_REMOVE_PROPERTY_VALUE));
  	sb.Append("('");
  	// Code 30 is the action the server receives for an add, through the shared add/remove
  	// function.
  	sb.Append(iOPModel.GetUniqueInt(30));
  	sb.Append("', '");
  	sb.Append(_nRowIndex);
  	sb.Append("'); return false;");
	 
    myAnchor.SetOnClick(sb.ToString());
    
    return myAnchor;
  }
  
  /**
   * The icon and alt text come from the model; the handler posts the code from GetUniqueInt(31)
   * for this row.
   */
  protected HTMLAnchor GetDeleteAnchor(int _nRowIndex)
  {
  	IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
  	
  	HTMLAnchor myAnchor = new HTMLAnchor("#");
    
  	PTConstruct myConstruct = UIConstructFactory.GetConstruct(iOPModel.GetDeleteIcon(), true, m_asOwner);
		HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
    myAnchor.AddInnerHTMLElement(myImage);
    myImage.SetAlt(iOPModel.GetDeleteIconAlt());
    myImage.SetAlign("absmiddle");
    
    XPStringBuilder sb = new XPStringBuilder(100);
  	sb.Append(iOPModel.GetUniqueString(JAVASCRIPT_ADD_REMOVE_PROPERTY_VALUE));
  	sb.Append("('");
  	sb.Append(iOPModel.GetUniqueInt(31));
  	sb.Append("', '");
  	sb.Append(_nRowIndex);
  	sb.Append("'); return false;");
    
    myAnchor.SetOnClick(sb.ToString());
    
    return myAnchor;
  }
  
  /**
   * Writes the property name as a subtitle only on a property's first row, or on every row when
   * the access style is not STANDARD; other rows get an empty cell.
   */
  protected HTMLTableCell GetHTMLForName(int _nRowIndex)
  {
    IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
  	
  	HTMLTableCell myCell = new HTMLTableCell();
  	myCell.SetWidth("20%");
    myCell.SetHeight(m_strRowHeight);
    myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
    
    String strName = iOPModel.GetRowName(_nRowIndex);
    if (CheckRowIsFirstForProperty(_nRowIndex) || (m_asOwner.GetAccessStyle() != AccessStyles.STANDARD))
    {
    	// this is the first row for this property, so display the name as a sub-title,
      // and (possibly) a mandatory star
      HTMLSpan spanSubTitle = new HTMLSpan();
      myCell.AddInnerHTMLElement(spanSubTitle);
      spanSubTitle.SetStyleClass(PTStyleClass.OBJECT_SUBTITLE);
      spanSubTitle.AddInnerHTMLEncodedString(strName);

      // The required star appears only when the row is mandatory and still editable.
      if (iOPModel.CheckRowIsMandatory(_nRowIndex) && !iOPModel.CheckRowIsReadOnly(_nRowIndex))
      {
      	HTMLSpan mySpan = new HTMLSpan();
        myCell.AddInnerHTMLElement(mySpan);
        mySpan.SetStyleClass(PTStyleClass.ALERT_REQUIRED_TEXT);
        mySpan.AddInnerHTMLString("*");
      }
    }
    
    return myCell;
  }
  
  /**
   * Read-only rows show their value as text or a link; editable rows pick an editor from the pick
   * type stored under property info key 16777216.
   */
  protected HTMLTableCell GetHTMLForPropertyValue(int _nRowIndex)
  {
  	IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
  	
    HTMLTableCell myCell = new HTMLTableCell();
    myCell.SetWidth("80%");
    myCell.SetHeight(m_strRowHeight);
    myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
    myCell.SetNoWrap(true);
    
    // The leading &nbsp; keeps the cell non-empty when a read-only value is null.
    myCell.AddInnerHTMLString("&nbsp;");
    
  	// fill in the value
    Object oValue = iOPModel.GetRowValue(_nRowIndex);
    int nPropertyType = iOPModel.GetRowType(_nRowIndex);
    // The string form is computed once and is used by every branch below.
    String strValue =iOPModel.GetStringFromObjectValue(oValue, nPropertyType);
    
    if (iOPModel.CheckRowIsReadOnly(_nRowIndex))
    {
      // A null read-only value leaves only the leading non-breaking space.
      if (null != oValue)
      {
      	if (iOPModel.CheckRowIsHREF(_nRowIndex))
      	{
      		// For an HREF row the same string is both the link target and the encoded link text.
      		HTMLAnchor myAnchor = new HTMLAnchor(strValue);
      		myCell.AddInnerHTMLElement(myAnchor);
      		myAnchor.AddInnerHTMLEncodedString(strValue);
      	}
      	else
      	{
      		// reference values show the name of the referenced object
      		if (72 == nPropertyType)
      		{
      			strValue = iOPModel.GetRowRefValueName(_nRowIndex);
      		}
      		myCell.AddInnerHTMLEncodedString(strValue);
      	}
      }
    }
    else
    {
      int nPickType = XPConvert.ToInteger(iOPModel.GetRowPropertyInfo(_nRowIndex, 16777216));
      // Pick types 1 and 2 both render a pick list, 3 renders a pick tree, and any other type
      // falls through to the inherited GetHTMLElementForRow with the raw value.
      switch (nPickType)  
      {
        case 1:
        {
          myCell.AddInnerHTMLElement(GetHTMLForPickList(_nRowIndex, strValue));
          break;
        }
        case 2:
        {
          myCell.AddInnerHTMLElement(GetHTMLForPickList(_nRowIndex, strValue));
          break;
        }
        case 3:
        {
          myCell.AddInnerHTMLElement(GetHTMLForPickTree(_nRowIndex, strValue));
          break;
        }
        default:
        {
          myCell.AddInnerHTMLElement(GetHTMLElementForRow(_nRowIndex, oValue));
          break;
        }
      }
    }
    
    return myCell;
  }
  
  /**
   * Always returns a cell, so the column stays present; read-only rows leave it empty.
   */
  protected HTMLTableCell GetHTMLForRowAction(int _nRowIndex)
  {
  	IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;

  	HTMLTableCell myCell = new HTMLTableCell();

  	myCell.SetHeight(m_strRowHeight);
  	myCell.SetWidth("30");
  	myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
  	myCell.SetNoWrap(true);
  	
		if (!iOPModel.CheckRowIsReadOnly(_nRowIndex))
  	{
  		// The add link goes only on the first row of a multi-valued property; a later row that
  		// passes CheckRowIsRemovable gets the delete link instead.
  		if (CheckRowIsFirstForProperty(_nRowIndex) && iOPModel.CheckRowIsMultiValued(_nRowIndex))
  		{
  			HTMLAnchor myAnchor = GetAddAnchor(_nRowIndex);
  			myCell.AddInnerHTMLElement(myAnchor);
  		}
  		else if (CheckRowIsRemovable(_nRowIndex))
  		{
  			HTMLAnchor myAnchor = GetDeleteAnchor(_nRowIndex);
  			myCell.AddInnerHTMLElement(myAnchor);
  		}
  	}
  	
  	return myCell;
  }
  
  /**
   * The URL opens a new "ServerTree" space under a unique subspace key; the tree submits to the
   * "mainform" form through the pick-tree callback function.
   */
  private ASURL GetPickTreeURL()
  {
    IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
    
    ASURL asURLPickTree = new ASURL(m_asOwner);
    asURLPickTree.SetLinkCreateNewSpace("ServerTree", m_asOwner);
    asURLPickTree.SetSubSpaceKey(iOPModel.GetUniqueString("PickTreeSubSpace"));
    asURLPickTree.SetControl("ServerStartTree");
    asURLPickTree.AddControlArgument("InterfaceType", XPConvert.ToString(1));
    asURLPickTree.AddControlArgument("Multi", XPConvert.ToString(false));
    asURLPickTree.AddControlArgument("SelectMd", XPConvert.ToString(2));
    asURLPickTree.AddControlArgument("SubmitMd", XPConvert.ToString(1));
    asURLPickTree.AddControlArgument("Form", "mainform");
    asURLPickTree.AddControlArgument("Submit", iOPModel.GetUniqueString(JAVASCRIPT_PICKTREE_GETVALUE));
    asURLPickTree.AddControlArgument("Title", m_asOwner.GetString(91, "ptmsgs_portalinfrastructure"));
    asURLPickTree.AddControlArgument("SubTitle", m_asOwner.GetString(90, "ptmsgs_portalinfrastructure"));
    asURLPickTree.AddControlArgument("ShowRoot", XPConvert.ToString(false));
    
    return asURLPickTree;
  }
  
  /**
   * Unlike the pick-tree URL, SelectMd is not set here, because the client function appends it
   * together with Class and Select.
   */
  private ASURL GetRefTreeURL()
  {
    IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
    
    ASURL asURLRefTree = new ASURL(m_asOwner);
    asURLRefTree.SetLinkCreateNewSpace("Tree", m_asOwner);
    asURLRefTree.SetSubSpaceKey(iOPModel.GetUniqueString("RefTreeSubSpace"));
    asURLRefTree.SetControl("StartTree");
    asURLRefTree.AddControlArgument("RootID", XPConvert.ToString(1));
    asURLRefTree.AddControlArgument("Multi", XPConvert.ToString(false));
    asURLRefTree.AddControlArgument("SubmitMd", XPConvert.ToString(1));
    asURLRefTree.AddControlArgument("Form", "mainform");
    asURLRefTree.AddControlArgument("Submit", iOPModel.GetUniqueString(JAVASCRIPT_REFTREE_GETVALUE));
    asURLRefTree.AddControlArgument("Title", m_asOwner.GetString(92, "ptmsgs_portalinfrastructure"));
    asURLRefTree.AddControlArgument("SubTitle", m_asOwner.GetString(93, "ptmsgs_portalinfrastructure"));
    asURLRefTree.AddControlArgument("Access", XPConvert.ToString(3));
    
    return asURLRefTree;
  }
  /**
   * A null key defaults to "ObjPropMapEditor"; DisplayJavascript passes null. The owner is cast to
   * EditorAS, so any other owner type throws ClassCastException.
   */
  private ASURL GetASURLToObjPropMap(String _sSubSpaceKey)
  { 
    if (null == _sSubSpaceKey)
    {
     	_sSubSpaceKey = "ObjPropMapEditor";
    }
    ASURL myURL;
		
		myURL = ((EditorAS)m_asOwner).GoToSubEditor("ObjPropMapEditor",
																										_sSubSpaceKey,
																										10,
																										null,
																										null);
    
    return myURL;
  }
  /**
   * The action bar button combines add and property icons with message 155; clicking it calls the
   * emitted editor-open function and cancels the "#" navigation.
   */
  protected HTMLTableCell GetHTMLForEditMappings()
  {
    HTMLTableCell myCell = new HTMLTableCell();
    myCell.SetHeight("25");
    myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
    myCell.SetNoWrap(true);
    
    PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_ADD, true, m_asOwner);
    HTMLImg myAddIcon = (HTMLImg)myConstruct.GetHTMLElement();
    myAddIcon.SetAlt("");
    myAddIcon.SetAlign("absmiddle");
    
    myConstruct = UIConstructFactory.GetConstruct(PTImageType.ICON_PROPERTY, true, m_asOwner);
    HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
    myImage.SetAlt("");
    myImage.SetAlign("absmiddle");
    
    HTMLAnchor myAnchor = new HTMLAnchor("#");
    // The name must equal the one defined in DisplayJavascript; both are made unique by the same
    // model.
    myAnchor.SetOnClick(((IExpListModelRO)m_model).GetUniqueString(JAVASCRIPT_OBJ_PROP_EDITOR_OPEN) + "(); return false;");
    myAnchor.AddInnerHTMLString("&nbsp;");
    myAnchor.AddInnerHTMLElement(myAddIcon);
    myAnchor.AddInnerHTMLElement(myImage);
    
    HTMLSpan mySpan = new HTMLSpan();
    myAnchor.AddInnerHTMLElement(mySpan);
    mySpan.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
    mySpan.AddInnerHTMLString(m_asOwner.GetString(155, "ptmsgs_portalinfrastructure"));
    mySpan.AddInnerHTMLString("&nbsp;");
    mySpan.AddInnerHTMLString("&nbsp;");
    
    myCell.AddInnerHTMLElement(myAnchor);
    
    return myCell;
  }
  /**
   * Returns null unless the model grants access to the global mapping editor; otherwise it returns
   * a one-row bar with the mappings button and a full-width filler cell.
   */
  protected HTMLTable GetHTMLBelowActionBar()
  {
    IObjPropModelRO iOPModel = (IObjPropModelRO)m_model;
    
  	HTMLTable myTable = null;
  	
  	if (iOPModel.HasAccessToGlobalObjectPropMapEditor())
    {
	    myTable = new HTMLTable();
	    myTable.SetBorder("0");
	    myTable.SetCellPadding("0");
	    myTable.SetCellSpacing("0");
      
	    HTMLTableRow myRow = new HTMLTableRow();
	    myTable.AddInnerHTMLElement(myRow);
	    myRow.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BG);
	    
	    myRow.AddInnerHTMLElement(GetHTMLForEditMappings());
      
	    HTMLTableCell myCell = new HTMLTableCell();
	    myRow.AddInnerHTMLElement(myCell);
	    myCell.SetWidth("100%");
	    myCell.SetHeight("25");
	    myCell.AddInnerHTMLString("&nbsp;");
    }
  	
    return myTable;
  }
}
