/*
 * Renders the object-security list page, turning each row of the model's sorted item array into a
 * name cell, an optional mandatory or community-membership cell, and an access-level cell. Rows
 * that may be edited get pull-downs, and the others get plain text. DisplayJavascript emits two
 * JavaScript functions, and GetHTMLForNameColumn writes anchors that call them, passing a
 * per-group input whose name is built from the model's unique string plus the group's object ID.
 * Those functions open a new group-members tree window when that input is empty, or refresh the
 * tree space it holds. The value of GetSupportMandatoryColumn decides both the extra column and
 * the note table under the action bar.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.ISelectPTObjectModelRO;
import com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.SelectPTObjectView;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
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
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * Casts m_model to IObjectSecurityModelRO, ISelectPTObjectModelRO or ObjectSecurityModel as each
 * method needs, so the model given to this view must satisfy all three.
 */
public class ObjectSecurityView extends SelectPTObjectView
  {    
	  
    /**
     * Class-wide logger, used only by DisplayJavascript when building the scripts fails.
     */
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.ObjectSecurityView");

    public static final String STR_MVC_CLASS_NAME = "ObjectSecurity";

    public static final String HTMLSELECT_ACCESS_LEVEL = "in_se_AccessLevel";

    public static final String HTMLSELECT_MANDATORY = "in_se_Mandatory";

    
    /**
     * Holds the same value as HTMLSELECT_MANDATORY, so the community-membership and mandatory
     * pull-downs share one name prefix; GetHTMLForRow renders at most one of them per row.
     */
    public static final String HTMLSELECT_COMMMEMBERSHIP = "in_se_Mandatory";
    

    /**
     * The methods below use this literal with the object ID appended, so group 51 gives this
     * prefix plus "51"; the scripts read these inputs and the tree URLs name them.
     */
    public static final String HTMLINPUT_GROUPTREEASID = "in_hi_GroupTreeSpaceID";


    /**
     * Returns a new, unconfigured instance on each call; nothing is carried over from this view.
     */
    public Object Create()
    {
      ObjectSecurityView instance = new ObjectSecurityView();
      return instance;
    }
    public HTMLScript DisplayJavascript()
    {
      // Adds to the script built by the superclass rather than replacing it.
      HTMLScript myScript = super.DisplayJavascript();

      // Start-tree URL for an ordinary group; Display and Input are appended inside the generated
      // script, because the group ID is only known when a link is clicked.
      ASURL myROTree = new ASURL(this.m_asOwner);
      myROTree.SetLinkCreateNewSpace("Tree", this.m_asOwner);
      myROTree.SetSubSpaceKey(((ISelectPTObjectModelRO)this.m_model).GetUniqueString("GroupTreeSecurity"));
      myROTree.SetControl("StartTree");
      myROTree.AddControlArgument("SelectMd", 4);
      myROTree.AddControlArgument("Class", "1,2");
      myROTree.AddControlArgument("SubmitMd", 1);
      myROTree.AddControlArgument("RootID", 1);
      myROTree.AddControlArgument("Form", "mainform");
      myROTree.AddControlArgument("Title", this.m_asOwner.GetString(285, "ptmsgs_portalinfrastructure"));
      myROTree.AddControlArgument("SubTitle", this.m_asOwner.GetString(284, "ptmsgs_portalinfrastructure"));

      // Start-tree URL for the Everyone group; unlike myROTree, its Input argument is fixed here
      // to the input for object ID 51, matching the anchor built for that group in
      // GetHTMLForNameColumn.
      ASURL myROEveryoneTree = new ASURL(this.m_asOwner);
      myROEveryoneTree.SetLinkCreateNewSpace("Tree", this.m_asOwner);
      myROEveryoneTree.SetSubSpaceKey(((ISelectPTObjectModelRO)this.m_model).GetUniqueString("EveryoneTreeSecurity"));
      myROEveryoneTree.SetControl("StartTree");
      myROEveryoneTree.AddControlArgument("RootID", XPConvert.ToString(1));
      myROEveryoneTree.AddControlArgument("SelectMd", 4);
      myROEveryoneTree.AddControlArgument("SubmitMd", 1);
      myROEveryoneTree.AddControlArgument("Form", "mainform");
      myROEveryoneTree.AddControlArgument("Input", ((ISelectPTObjectModelRO)this.m_model).GetUniqueString("in_hi_GroupTreeSpaceID") + 51);
      myROEveryoneTree.AddControlArgument("Class", "2,1");
      myROEveryoneTree.AddControlArgument("Title", this.m_asOwner.GetString(283, "ptmsgs_portalinfrastructure"));
      myROEveryoneTree.AddControlArgument("SubTitle", this.m_asOwner.GetString(282, "ptmsgs_portalinfrastructure"));

      // URL used when a tree space already exists; the scripts append spaceID from the group's
      // input, so the existing tree is refreshed with the current selection instead of being
      // started again.
      ASURL myOldTree = new ASURL(this.m_asOwner);
      myOldTree.SetLinkCreateNewSpace("Tree", this.m_asOwner);
      myOldTree.SetControl("RefreshTree");
      myOldTree.IsSubSpace();
      String strSelectedItems = ((ISelectPTObjectModelRO)this.m_model).GetSelectedItems();
      // Selections under 100 characters go on the URL as given; longer ones use the overload that
      // also takes the owning space.
      if (strSelectedItems.length() < 100) {
        myOldTree.AddControlArgument("Select", strSelectedItems);
      }
      else {
        myOldTree.AddControlArgument("Select", strSelectedItems, this.m_asOwner);
      }
      try
      {
        XPStringBuilder sb = new XPStringBuilder(200);
        // Emits ReadOnlyTree(varGroupID, myInput). An empty input means no tree space yet, so a
        // new tree opens with Display=2,<group ID> and Input naming that group's input; otherwise
        // the stored space ID is refreshed. The window name '_blank3' plus the group ID gives each
        // group its own window, e.g. group 7 uses '_blank37'.
        sb.Append(new StringBuilder().append("function ").append(((ISelectPTObjectModelRO)this.m_model).GetUniqueString("ReadOnlyTree")).append("(varGroupID,myInput)\n").toString());
        sb.Append("{\n");
        sb.Append("  if (myInput.value == '') {\n");
        sb.Append("    window.open('").Append(myROTree.GetURLAsString()).Append("&").Append("Display").Append("=2,' + varGroupID + '").Append("&").Append("Input").Append("=").Append(((ISelectPTObjectModelRO)this.m_model).GetUniqueString("in_hi_GroupTreeSpaceID")).Append("' + varGroupID").Append(", '_blank3' + varGroupID,'").Append(TreeConstants.GetJavascriptTreeWindowAttributes()).Append("');\n");
        sb.Append("  } else {\n");
        sb.Append("    window.open('").Append(myOldTree.GetURLAsString()).Append("&").Append("spaceID").Append("=' + myInput.value").Append(", '_blank3' + varGroupID,'").Append(TreeConstants.GetJavascriptTreeWindowAttributes()).Append("');\n");
        sb.Append("  }\n");
        sb.Append("}\n");
        myScript.AddInnerHTMLString(sb.ToString());

        sb = new XPStringBuilder(200);
        // Emits EveryoneReadOnlyTree(myInput), which makes the same choice between a new Everyone
        // tree and a refresh, but always in the fixed window '_blank4'.
        sb.Append(new StringBuilder().append("function ").append(((ISelectPTObjectModelRO)this.m_model).GetUniqueString("EveryoneReadOnlyTree")).append("(myInput)\n").toString());
        sb.Append("{\n");
        sb.Append("  if (myInput.value == '') {\n");
        sb.Append("    window.open('").Append(myROEveryoneTree.GetURLAsString()).Append("', '_blank4','").Append(TreeConstants.GetJavascriptTreeWindowAttributes()).Append("');\n");
        sb.Append("  } else {\n");
        sb.Append("    window.open('").Append(myOldTree.GetURLAsString()).Append("&").Append("spaceID").Append("=' + myInput.value").Append(", '_blank4','").Append(TreeConstants.GetJavascriptTreeWindowAttributes()).Append("');\n");
        sb.Append("  }\n");
        sb.Append("}\n");
        myScript.AddInnerHTMLString(sb.ToString());
      }
      catch (HTMLException he)
      {
        // A failure while building either function is logged and the script is still returned,
        // holding whatever was added before the error.
        log.Error(he, "ObjectSecurityView::DisplayJavascript The following error occured when trying to display the JavaScript.");
      }
      return myScript;
    }
    /**
     * Returns null when the model reports 0 for the mandatory column; any nonzero value, including
     * 2 for community membership, yields a one-cell table holding message 430.
     */
    protected HTMLTable GetHTMLBelowActionBar()
    {
      HTMLTable myTable = null;

      if (0 != ((IObjectSecurityModelRO)this.m_model).GetSupportMandatoryColumn())
      {
        myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("5");
        myTable.SetCellSpacing("0");
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        myRow.SetStyleClass(PTStyleClass.DIR_CONTENT_BG);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetWidth("100%");
        myCell.SetStyleClass(PTStyleClass.DIR_CONTENT_TEXT);
        myCell.AddInnerHTMLString(this.m_asOwner.GetString(430, "ptmsgs_portalinfrastructure"));
      }
      return myTable;
    }

    /**
     * Builds one row's cells in a fixed order: name, then the mandatory cell (type 1) or
     * community-membership cell (type 2) or neither, then access level.
     */
    public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
    {
      HTMLElementCollection _result = new HTMLElementCollection();
      _result.AddInnerHTMLElement(GetHTMLForNameColumn(_saData, _nRowIndex));

      int nMandType = ((IObjectSecurityModelRO)this.m_model).GetSupportMandatoryColumn();
      if (1 == nMandType)
      {
        _result.AddInnerHTMLElement(GetHTMLForMandatoryCell(_saData, _nRowIndex));
      }
      else if (2 == nMandType)
      {
        _result.AddInnerHTMLElement(GetHTMLForCommMembershipCell(_saData, _nRowIndex));
      }

      // Column 4 holds the access level to preselect and column 6 the row's access flag. The
      // select name is the access-level prefix plus the row index, e.g. row 3 gives prefix + "3",
      // so each row posts its own value.
      int nRowAccessLevelIDToSelect = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 4));
      boolean bRowAccessFlag = XPConvert.ToBoolean(_saData.GetItem(_nRowIndex, 6));
      String sInputSelectName = new StringBuilder().append(((IObjectSecurityModelRO)this.m_model).GetUniqueString("in_se_AccessLevel")).append(_nRowIndex).toString();
      _result.AddInnerHTMLElement(GetHTMLForAccessLevelCell(sInputSelectName, nRowAccessLevelIDToSelect, bRowAccessFlag, _nRowIndex));
      return _result;
    }

    /**
     * Matches STR_MVC_CLASS_NAME.
     */
    public String GetName()
    {
      return "ObjectSecurity";
    }

    /**
     * Shows a pull-down only when the list is editable and the row's access flag is false or the
     * row is the Everyone group; otherwise the level's display string is written as text.
     */
    protected HTMLTableCell GetHTMLForAccessLevelCell(String _sInputSelectName, int _nRowAccessLevelIDToSelect, boolean _bRowAccessFlag, int _nRowIndex)
    {
      HTMLTableCell myCell = new HTMLTableCell();
      myCell.SetHeight("30");
      myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
      myCell.SetNoWrap(true);
      myCell.SetAlign("center");
      boolean bIsListReadOnly = (((IObjectSecurityModelRO)this.m_model).GetIsListReadOnly());
      boolean bIsEveryoneGroup = ((IObjectSecurityModelRO)this.m_model).IsEveryoneGroup(_nRowIndex);
      if ((false == _bRowAccessFlag || bIsEveryoneGroup) && !bIsListReadOnly)
      {
        HTMLSelect mySelect = new HTMLSelect(_sInputSelectName, "select1");
        mySelect.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);
        myCell.AddInnerHTMLElement(mySelect);
        // Each level from GetAccessLevels becomes an option whose value is its ID. Only an ID
        // equal to _nRowAccessLevelIDToSelect is marked selected, so if none match, no option
        // carries the selected mark.
        int[] arrAccessLevels = ((IObjectSecurityModelRO)this.m_model).GetAccessLevels();
        for (int i = 0; i < arrAccessLevels.length; i++)
        {
          int nAccessLevelID = arrAccessLevels[i];
          HTMLOption myOption = new HTMLOption(XPConvert.ToString(nAccessLevelID));
          myOption.AddInnerHTMLString(((IObjectSecurityModelRO)this.m_model).GetAccessLevelString(nAccessLevelID));
          if (nAccessLevelID == _nRowAccessLevelIDToSelect)
          {
            myOption.SetSelected(true);
          }
          mySelect.AddInnerHTMLElement(myOption);
        }
      }
      else
      {
        myCell.AddInnerHTMLString(((IObjectSecurityModelRO)this.m_model).GetAccessLevelString(_nRowAccessLevelIDToSelect));
      }

      return myCell;
    }

    /**
     * Reads column 6 through the concrete ObjectSecurityModel's items rather than the interface.
     * Rows with the flag false keep the inherited checkbox, while flagged rows get an empty cell
     * of the same size and offer no checkbox.
     */
    protected HTMLTableCell GetHTMLForCheckBox(int _nRowIndex)
    {
      IPTGrowableSortedArrayWrapperRO saData = ((ObjectSecurityModel)this.m_model).GetItems();
      boolean bRowAccessFlag = XPConvert.ToBoolean(saData.GetItem(_nRowIndex, 6));

      
      if (false == bRowAccessFlag) {
        return super.GetHTMLForCheckBox(_nRowIndex);
      }
      HTMLTableCell myCell = new HTMLTableCell();
      myCell.SetWidth("20");
      myCell.SetHeight("30");
      myCell.SetAlign("center");
      myCell.SetVAlign("middle");
      myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
      myCell.AddInnerHTMLString("&nbsp;");

      return myCell;
    }

    /**
     * Only rows of class ID 2 get content; every other row yields a cell holding just a
     * non-breaking space. Column 7 holds the current value, and column 2 the group ID used for the
     * edit-access check.
     */
    protected HTMLTableCell GetHTMLForCommMembershipCell(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
    {
      HTMLTableCell myCell = new HTMLTableCell();
      myCell.SetHeight("30");
      myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
      myCell.SetNoWrap(true);
      myCell.AddInnerHTMLString("&nbsp;");
      int nClassID = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 1));
      if (2 == nClassID)
      {
        String sInputSelectName = new StringBuilder().append(((IObjectSecurityModelRO)this.m_model).GetUniqueString("in_se_Mandatory")).append(_nRowIndex).toString();
        int nMandatory = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 7));
        int nGroupID = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 2));
        boolean bIsListReadOnly = (((IObjectSecurityModelRO)this.m_model).GetIsListReadOnly());

        // With edit access and an editable list, a pull-down offers values 1, 2 and 3 (messages
        // 114, 115, 116), and the option equal to column 7 is preselected.
        if ((((IObjectSecurityModelRO)this.m_model).HasEditAccessToGroup(nGroupID)) && !bIsListReadOnly)
        {
          HTMLSelect mySelect = new HTMLSelect(sInputSelectName, "select2");
          mySelect.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);
          myCell.AddInnerHTMLElement(mySelect);
          HTMLOption myOption = new HTMLOption("1");
          myOption.AddInnerHTMLString(this.m_asOwner.GetString(114, "ptmsgs_portalinfrastructure"));
          if (1 == nMandatory)
            myOption.SetSelected(true);
          mySelect.AddInnerHTMLElement(myOption);
          myOption = new HTMLOption("2");
          myOption.AddInnerHTMLString(this.m_asOwner.GetString(115, "ptmsgs_portalinfrastructure"));
          if (2 == nMandatory)
            myOption.SetSelected(true);
          mySelect.AddInnerHTMLElement(myOption);
          myOption = new HTMLOption("3");
          myOption.AddInnerHTMLString(this.m_asOwner.GetString(116, "ptmsgs_portalinfrastructure"));
          if (3 == nMandatory)
            myOption.SetSelected(true);
          mySelect.AddInnerHTMLElement(myOption);
        }
        else {
          // Read-only rows show the matching message as text; a value outside 1 to 3 adds nothing,
          // leaving only the leading space.
          switch (nMandatory) {
          case 1:
            myCell.AddInnerHTMLString(new StringBuilder().append(this.m_asOwner.GetString(114, "ptmsgs_portalinfrastructure")).append("&nbsp;").toString());
            break;
          case 2:
            myCell.AddInnerHTMLString(new StringBuilder().append(this.m_asOwner.GetString(115, "ptmsgs_portalinfrastructure")).append("&nbsp;").toString());
            break;
          case 3:
            myCell.AddInnerHTMLString(new StringBuilder().append(this.m_asOwner.GetString(116, "ptmsgs_portalinfrastructure")).append("&nbsp;").toString());
          }
        }
      }
      return myCell;
    }

    /**
     * Same shape as GetHTMLForCommMembershipCell, with the same class-2 and edit-access rules, but
     * with two values: 0 (message 113) and 1 (message 112).
     */
    protected HTMLTableCell GetHTMLForMandatoryCell(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
    {
      HTMLTableCell myCell = new HTMLTableCell();
      myCell.SetHeight("30");
      myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
      myCell.SetNoWrap(true);
      myCell.AddInnerHTMLString("&nbsp;");
      int nClassID = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 1));
      if (2 == nClassID)
      {
        String sInputSelectName = new StringBuilder().append(((IObjectSecurityModelRO)this.m_model).GetUniqueString("in_se_Mandatory")).append(_nRowIndex).toString();
        int nMandatory = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 7));
        int nGroupID = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 2));		
        boolean bIsListReadOnly = (((IObjectSecurityModelRO)this.m_model).GetIsListReadOnly());
        
        if ((((IObjectSecurityModelRO)this.m_model).HasEditAccessToGroup(nGroupID)) && !bIsListReadOnly)
        {
          HTMLSelect mySelect = new HTMLSelect(sInputSelectName, "select2");
          mySelect.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);
          myCell.AddInnerHTMLElement(mySelect);
          HTMLOption myOption = new HTMLOption("0");
          myOption.AddInnerHTMLString(this.m_asOwner.GetString(113, "ptmsgs_portalinfrastructure"));
          if (0 == nMandatory)
            myOption.SetSelected(true);
          mySelect.AddInnerHTMLElement(myOption);
          myOption = new HTMLOption("1");
          myOption.AddInnerHTMLString(this.m_asOwner.GetString(112, "ptmsgs_portalinfrastructure"));
          if (1 == nMandatory)
            myOption.SetSelected(true);
          mySelect.AddInnerHTMLElement(myOption);
        }
        else if (1 == nMandatory) {
          myCell.AddInnerHTMLString(this.m_asOwner.GetString(112, "ptmsgs_portalinfrastructure"));
        }
        else
          myCell.AddInnerHTMLString(this.m_asOwner.GetString(113, "ptmsgs_portalinfrastructure"));
      }
      return myCell;
    }

    /**
     * Column 3 holds the name, column 1 the class ID and column 2 the object ID. The name is
     * HTML-encoded in every branch, whether it goes inside an anchor or out as plain text.
     */
    protected HTMLTableCell GetHTMLForNameColumn(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
    {
      HTMLTableCell myCell = new HTMLTableCell();
      myCell.SetWidth("100%");
      myCell.SetHeight("30");
      myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
      myCell.SetNoWrap(true);
      myCell.AddInnerHTMLString("&nbsp;");
      String sPTObjectName = (String)_saData.GetItem(_nRowIndex, 3);
      int nClassID = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 1));
      PTImageType imgRowIcon = ((ISelectPTObjectModelRO)this.m_model).GetRowIconByClassID(nClassID);
      if (null != imgRowIcon) {
        myCell.AddInnerHTMLElement(GetIcon(imgRowIcon));
      }
      // A 5-pixel spacer separates the optional class icon from the name.
      PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.SPACER);
      HTMLImg spacerImage = (HTMLImg)myConstruct.GetHTMLElement();
      spacerImage.SetAlt("---");
      spacerImage.SetWidth("5");
      spacerImage.SetBorder("0");
      myCell.AddInnerHTMLElement(spacerImage);

      int nObjectID = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 2));
      // Only class 2 rows for which the model allows a members tree become links; all other rows
      // show the name as plain text.
      if ((2 == nClassID) && (((IObjectSecurityModelRO)this.m_model).DisplayGroupMembersTree(nObjectID)))
      {
        // Column 8 holds the row's tree space ID; it becomes the input's value, so a non-empty
        // value makes the script refresh that space instead of starting a new tree.
        String sGroupTreeSpaceID = (String)_saData.GetItem(_nRowIndex, 8);
        HTMLAnchor myAnchor;
        // Group 51 opens the Everyone tree instead of the per-group tree
        if (51 == nObjectID) {
          myAnchor = new HTMLAnchor("#");
          // Returning false from onclick stops the browser following the "#" href. The input is
          // passed by its form path, document.mainform.<prefix>51.
          myAnchor.SetOnClick(new StringBuilder().append(((ISelectPTObjectModelRO)this.m_model).GetUniqueString("EveryoneReadOnlyTree")).append("(document.").append("mainform").append(".").append(((ISelectPTObjectModelRO)this.m_model).GetUniqueString("in_hi_GroupTreeSpaceID")).append(nObjectID).append("); return false;").toString());
          myAnchor.AddInnerHTMLString(XPHttpUtility.HtmlEncode(sPTObjectName));
        } else {
          myAnchor = new HTMLAnchor("#");
          // The group ID is passed as a quoted string along with the form path of that group's
          // input, and both scripts build their window name and Input argument from them.
          myAnchor.SetOnClick(new StringBuilder().append(((ISelectPTObjectModelRO)this.m_model).GetUniqueString("ReadOnlyTree")).append("('").append(nObjectID).append("',").append("document.").append("mainform").append(".").append(((ISelectPTObjectModelRO)this.m_model).GetUniqueString("in_hi_GroupTreeSpaceID")).append(nObjectID).append("); return false;").toString());
          myAnchor.AddInnerHTMLString(XPHttpUtility.HtmlEncode(sPTObjectName));
        }
        myCell.AddInnerHTMLElement(myAnchor);
        // The input's name is the prefix plus the object ID, the same name the anchor passes and
        // the tree URLs use as Input, e.g. object 12 gives prefix + "12".
        HTMLInput myInput = new HTMLInput(4, new StringBuilder().append(((ISelectPTObjectModelRO)this.m_model).GetUniqueString("in_hi_GroupTreeSpaceID")).append(nObjectID).toString(), "");
        myCell.AddInnerHTMLElement(myInput);
        myInput.SetValue(sGroupTreeSpaceID);
      }
      else {
        myCell.AddInnerHTMLString(XPHttpUtility.HtmlEncode(sPTObjectName));
      }
      return myCell;
    }
  }
