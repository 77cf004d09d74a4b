/*
 * Renders an expandable list whose entries are portal objects chosen in a separate tree window.
 * DisplayJavascript builds two tree URLs, one that starts a new tree and one that refreshes an
 * existing one. It also emits page functions that open the tree, post back when the tree returns,
 * and open create and edit popups. The action bar, the add cell and the name links call those
 * functions by their model-unique names. The hidden input written by GetHTMLForAddAction holds the
 * tree space ID, which decides which tree URL the open-tree function uses.
 */
package com.lansadex.portaluiinfrastructure.expandablelist.selectptobject;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.expandablelist.ExpListView;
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
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class SelectPTObjectView extends ExpListView
{
  /**
   * Base name of the hidden input that holds the tree space ID. It is always passed through
   * GetUniqueString, so the tree's Input argument, the add anchor's onclick and the input itself
   * all use the same unique name.
   */
  public static final String HTMLINPUT_TREEASID = "in_hi_TreeSpaceID";

  public SelectPTObjectView()
  {
  }

  /**
   * Returns a new, unconfigured instance of this view.
   */
  public Object Create()
  {
    return new SelectPTObjectView();
  }

  public HTMLScript DisplayJavascript()
  {
    log.FunctionBegin("SelectPTObjectView::DisplayJavascript");
    // Extends the base class's script rather than replacing it; the functions below are appended
    // to it.
    HTMLScript myScript = super.DisplayJavascript();
    // URL that starts a brand-new tree space; OpenTree uses it while the hidden input is still
    // empty.
    ASURL myNewTree = new ASURL(m_asOwner);

    myNewTree.SetLinkCreateNewSpace("Tree", m_asOwner);
    myNewTree.SetSubSpaceKey(((ISelectPTObjectModelRO)m_model).GetUniqueString("SelectPTObjectTree"));

    myNewTree.SetControl("StartTree");
    myNewTree.AddControlArgument("RootID", XPConvert.ToString(1)); 
    myNewTree.AddControlArgument("Multi", ((ISelectPTObjectModelRO)m_model).GetTreeMultiSelect());
    myNewTree.AddControlArgument("SelectMd", XPConvert.ToString(((ISelectPTObjectModelRO)m_model).GetTreeLeafType()));
    myNewTree.AddControlArgument("SubmitMd",  XPConvert.ToString(1));
    myNewTree.AddControlArgument("Form", "mainform");
    // Tells the tree which form and hidden input to write its space ID into; this name must match
    // the input created in GetHTMLForAddAction.
    myNewTree.AddControlArgument("Input", ((ISelectPTObjectModelRO)m_model).GetUniqueString(
      SelectPTObjectView.HTMLINPUT_TREEASID));
    // Name of the page function the tree calls when it returns; it matches the OnReturnFromTree
    // function emitted below.
    myNewTree.AddControlArgument("Submit", ((ISelectPTObjectModelRO)m_model).GetUniqueString("OnReturnFromTree"));
    myNewTree.AddControlArgument("Class", ((ISelectPTObjectModelRO)m_model).GetObjectClassIDs());
    myNewTree.AddControlArgument("Access", XPConvert.ToString(((ISelectPTObjectModelRO)m_model).GetAccessLevel()));
    
    // GetSelectedItems must not return null here, since its length is read. A selection shorter
    // than 100 characters goes inline; longer ones use the overload that also takes the owner
    // space. For example, 99 characters go inline and 100 do not.
    String strSelectedItems = ((ISelectPTObjectModelRO)m_model).GetSelectedItems();
    if (strSelectedItems.length() < 100)
    {
      myNewTree.AddControlArgument("Select", strSelectedItems);
    }
    else
    {
      myNewTree.AddControlArgument("Select", strSelectedItems , m_asOwner);
    }
    
    // Title, subtitle and display arguments are added only when they are non-null, while hide and
    // filter below are tested against an empty string instead.
    if ( null != ((ISelectPTObjectModelRO)m_model).GetTreeTitle() )
    {
      myNewTree.AddControlArgument("Title", ( (ISelectPTObjectModelRO)m_model).GetTreeTitle() ); 
    }
    
    if ( null != ((ISelectPTObjectModelRO)m_model).GetTreeSubTitle() )
    {
      myNewTree.AddControlArgument("SubTitle", ( (ISelectPTObjectModelRO)m_model).GetTreeSubTitle() );
    }
    
    if ( null != ((ISelectPTObjectModelRO)m_model).GetDisplayObjects() )
    {
      myNewTree.AddControlArgument("Display", ( (ISelectPTObjectModelRO)m_model).GetDisplayObjects() );
    }
    
    if ( !"".equals(((ISelectPTObjectModelRO)m_model).GetHiddenObjects()) )
    {
      myNewTree.AddControlArgument("Hide", ((ISelectPTObjectModelRO)m_model).GetHiddenObjects());
    }
    
    if ( !"".equals(((ISelectPTObjectModelRO)m_model).GetTreeQueryFilter()) )
    {
      myNewTree.AddControlArgument("Filter", ((ISelectPTObjectModelRO)m_model).GetTreeQueryFilter());
    }
    
    // A positive folder ID replaces the model's mode with 2 and adds the folder as CommunityID.
    // For example, mode 0 with folder 17 sends CommunityMode 2 and CommunityID 17, while mode 0
    // with folder 0 sends neither argument.
    int nCommunityMode = ((ISelectPTObjectModelRO)m_model).GetCommunityMode();
    if(0 < ((ISelectPTObjectModelRO)m_model).GetCommunityFolderID())
    {
        // a community folder forces the community root node mode
        nCommunityMode = 2;
        myNewTree.AddControlArgument("CommunityID", ((ISelectPTObjectModelRO)m_model).GetCommunityFolderID());
    }

    if( 0 < nCommunityMode)
    {
        myNewTree.AddControlArgument("CommunityMode", nCommunityMode); 
    }
    
    
    // URL that reopens an existing tree space. It carries only the selection and the hidden
    // objects; its spaceID parameter is appended in JavaScript from the hidden input's value.
    ASURL myOldTree = new ASURL(m_asOwner);

    myOldTree.SetLinkCreateNewSpace("Tree", m_asOwner);
    myOldTree.SetControl("RefreshTree");
    myOldTree.IsSubSpace();
    if ( strSelectedItems.length() < 100)
    {
      myOldTree.AddControlArgument("Select", strSelectedItems );
    }
    else
    {
      myOldTree.AddControlArgument("Select", strSelectedItems , m_asOwner);
    }

    if ( !"".equals(((ISelectPTObjectModelRO)m_model).GetHiddenObjects()) )
    {
      myOldTree.AddControlArgument("Hide", ((ISelectPTObjectModelRO)m_model).GetHiddenObjects());
    }

    try
    {
      XPStringBuilder sb = new XPStringBuilder(200);
      // OpenTree picks the start URL when the input is empty and otherwise the refresh URL plus
      // spaceID. Both branches target the same named window, so a second click reuses the open
      // tree window.
      sb.Append("function " + ((ISelectPTObjectModelRO)m_model).GetUniqueString("OpenTree") + "(myInput)\n");
      sb.Append("{\n");
      sb.Append("  if (myInput.value == '') {\n");
      sb.Append("    window.open('").Append(myNewTree.GetURLAsString()).Append("', '_SelectPTObjectTree', '")
        .Append(TreeConstants.GetJavascriptTreeWindowAttributes()).Append("');\n");
      sb.Append("  } else {\n");
      sb.Append("    window.open('").Append(myOldTree.GetURLAsString()).Append("&").Append("spaceID").Append("=' + myInput.value")
        .Append(", '_SelectPTObjectTree', '")
        .Append(TreeConstants.GetJavascriptTreeWindowAttributes()).Append("');\n");
      sb.Append("  }\n");
      sb.Append("}\n");
      myScript.AddInnerHTMLString(sb.ToString());

      sb = new XPStringBuilder(200);
      sb.Append(" function " + ((ISelectPTObjectModelRO)m_model).GetUniqueString("OnReturnFromTree") +"()");
      sb.Append(" {");
      // Posts the page back through postToSelf with the value GetUniqueInt(30) returns, so the
      // model can pick up the tree's result on the server.
      sb.Append(" \tpostToSelf('"+ ((ISelectPTObjectModelRO)m_model).GetUniqueInt(30)+"');");
      sb.Append(" }");
      myScript.AddInnerHTMLString(sb.ToString());
      
      sb = new XPStringBuilder(200);
      sb.Append(" function " + ((ISelectPTObjectModelRO)m_model).GetUniqueString("CreateNew") +"(varURL)");
      sb.Append(" {");
      sb.Append("    window.open(varURL,'");
      // The popup name comes from GetUniquePopUpName, so repeated create clicks reuse one window
      // instead of opening new ones.
      sb.Append(((ISelectPTObjectModelRO)m_model).GetUniquePopUpName("PopUpCreateMode"));
      sb.Append("','location=no,menubar=no,scrollbars,resizable,height=600,width=800');\n");
      sb.Append(" }");
      myScript.AddInnerHTMLString(sb.ToString());
      
      sb = new XPStringBuilder(200);
      sb.Append(" function " + ((ISelectPTObjectModelRO)m_model).GetUniqueString("EditObject") +"(varURL,varIndex)");
      sb.Append(" {");
      sb.Append("    window.open(varURL,'");
      sb.Append(((ISelectPTObjectModelRO)m_model).GetUniquePopUpName("PopUpEditMode"));
      // The row index is concatenated to the name in JavaScript, so edit links on row 0 and row 1
      // open separate windows that can stay open side by side.
      sb.Append("' + varIndex,'location=no,menubar=no,scrollbars,resizable,height=600,width=800');\n");
      sb.Append(" }");      
      myScript.AddInnerHTMLString(sb.ToString());
    }
    catch (HTMLException he)
    {
      // Functions appended before the failure stay in the script, and the partly built script is
      // still returned.
      log.Error(he, "SelectPTObjectView::DisplayJavascript An error occured when trying to display the JavaScript.");
    }
    log.FunctionEnd("SelectPTObjectView::DisplayJavascript");
    return myScript;
  }

  /**
   * Row output is the name cell, followed by the base class's move controls when the model enables
   * them.
   */
  public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
  {
    log.FunctionBegin("SelectPTObjectView::GetHTMLForRow");
    HTMLElementCollection result = new HTMLElementCollection();

    // Draw the name column
    result.AddInnerHTMLElement(GetHTMLForNameColumn(_saData, _nRowIndex));

    // Draw the move actions if configured.
    if(((ISelectPTObjectModelRO)m_model).GetEnableMoveRowActions())
    {
        result.AddInnerHTMLElement(super.GetHTMLForMoveRowActions(_nRowIndex));
    }

    log.FunctionEnd("SelectPTObjectView::GetHTMLForRow");
    return result;
  }

  public String GetName()
  {
    return "SelectPTObject";
  }

  /**
   * Adds one create-new cell to the given action bar row for each row of GetCreateNewInfo.
   */
  protected void AddHTMLToActionBar(HTMLTableRow _myRow)
  {
    log.FunctionBegin("SelectPTObjectView::AddHTMLToActionBar");
    
    ISelectPTObjectModelRO myROModel = (ISelectPTObjectModelRO)m_model;
    Object[][] arrCreateNewInfo = myROModel.GetCreateNewInfo();
    
    // only add the "Add new" buttons if there are classes to which it is possible to add objects and
    // if in multiselect mode or no item is in the list yet
    IPTGrowableSortedArrayWrapperRO saData = myROModel.GetReadOnlyItems();
    // In single-select mode the buttons disappear once any item is listed. For example,
    // multi-select off with a count of 1 draws nothing, while a count of 0 draws every button.
    if ( ( null != arrCreateNewInfo ) && ( XPConvert.ToBoolean(myROModel.GetTreeMultiSelect()) || (0 == saData.GetCount()) ) )
    {
      for (int i=0; i<arrCreateNewInfo.length; i++)
      {
        // Casts fail at runtime if the model fills these indexes with other types than class ID,
        // editor name, label and icon.
        int nClassID = XPConvert.ToInteger(arrCreateNewInfo[i][0]);
        String sEditorASName = (String)arrCreateNewInfo[i][1];
        ASURL myURL = ((ISelectPTObjectModelRO)m_model).GetCreateNewURL(nClassID, sEditorASName);

        HTMLTableCell myCell = new HTMLTableCell();
        _myRow.AddInnerHTMLElement(myCell);
        myCell.SetHeight("25");
        myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
        myCell.SetNoWrap(true);

        PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_NEW, true, m_asOwner);
        HTMLImg myCreateIcon = (HTMLImg)myConstruct.GetHTMLElement();
        myCreateIcon.SetAlt("");
        myCreateIcon.SetAlign("absmiddle");

        myConstruct = UIConstructFactory.GetConstruct((PTImageType)arrCreateNewInfo[i][3], true, m_asOwner);
        HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
        myImage.SetAlt("");
        myImage.SetAlign("absmiddle");

        HTMLAnchor myAnchor = new HTMLAnchor("#");
        myAnchor.AddInnerHTMLString("&nbsp;");
        // The URL is embedded in single quotes inside the onclick, so it must not contain an
        // unescaped quote.
        myAnchor.SetOnClick(((ISelectPTObjectModelRO)m_model).GetUniqueString("CreateNew")+"('" + myURL.GetURLAsString() + "'); return false;");
        myAnchor.AddInnerHTMLElement(myCreateIcon);
        myAnchor.AddInnerHTMLElement(myImage);

        HTMLSpan mySpan = new HTMLSpan();
        myAnchor.AddInnerHTMLElement(mySpan);
        mySpan.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
        mySpan.AddInnerHTMLString((String)arrCreateNewInfo[i][2]);
        mySpan.AddInnerHTMLString("&nbsp;");
        mySpan.AddInnerHTMLString("&nbsp;");

        myCell.AddInnerHTMLElement(myAnchor);
      }
    }
    log.FunctionEnd("SelectPTObjectView::AddHTMLToActionBar");
  }

  protected HTMLAnchor GetAnchorForAddAction()
  {
    // the anchor opens the tree for the hidden tree space input
    HTMLAnchor myAnchor = new HTMLAnchor("#");

    // The hidden input is addressed as document.mainform plus its unique name; this form name must
    // match the Form argument sent to the tree.
    myAnchor.SetOnClick( ((ISelectPTObjectModelRO)m_model).GetUniqueString("OpenTree")+"(document."
        + "mainform" + "." 
        + ((ISelectPTObjectModelRO)m_model).GetUniqueString(SelectPTObjectView.HTMLINPUT_TREEASID)
        + "); return false;");
    return myAnchor;
  }

  /**
   * Builds the add cell from the add icon, the model's own icon and label, and the hidden tree
   * space input. Because that input's value is set from GetTreeSpaceID, a non-empty ID makes
   * OpenTree reopen that tree rather than start a new one.
   */
  protected HTMLTableCell GetHTMLForAddAction()
  {
    log.FunctionBegin("SelectPTObjectView::GetHTMLForAddAction");
    HTMLTableCell myCell = new HTMLTableCell();

    myCell.SetHeight("25");
    myCell.SetStyleClass(PTStyleClass.ACTIONBAR_OBJECT_BTN);
    myCell.SetNoWrap(true);

    PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.ACTION_ADD, true, m_asOwner);
    HTMLImg myAddIcon = (HTMLImg)myConstruct.GetHTMLElement();
    myAddIcon.SetAlt("");
    myAddIcon.SetAlign("absmiddle");

    myConstruct = UIConstructFactory.GetConstruct(((ISelectPTObjectModelRO)m_model).GetAddIcon(), true, m_asOwner);
    HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
    myImage.SetAlt("");
    myImage.SetAlign("absmiddle");

    // Getting the anchor through the overridable method lets subclasses change the click target
    // while keeping this cell layout.
    HTMLAnchor myAnchor = this.GetAnchorForAddAction();
    myAnchor.AddInnerHTMLString("&nbsp;");

    myAnchor.AddInnerHTMLElement(myAddIcon);
    myAnchor.AddInnerHTMLElement(myImage);

    HTMLSpan mySpan = new HTMLSpan();
    myAnchor.AddInnerHTMLElement(mySpan);
    mySpan.SetStyleClass(PTStyleClass.ACTIONBAR_TEXT);
    mySpan.AddInnerHTMLString(((ISelectPTObjectModelRO)m_model).GetAddLabel());
    mySpan.AddInnerHTMLString("&nbsp;");
    mySpan.AddInnerHTMLString("&nbsp;");

    myCell.AddInnerHTMLElement(myAnchor);

    // hidden input holding the tree space ID
    HTMLInput myInput = new HTMLInput(4, ((ISelectPTObjectModelRO)m_model).GetUniqueString(SelectPTObjectView.HTMLINPUT_TREEASID), "");
    myCell.AddInnerHTMLElement(myInput);
    // Set after construction, overriding the empty initial value passed to the constructor.
    myInput.SetValue(((ISelectPTObjectModelRO)m_model).GetTreeSpaceID());
    log.FunctionEnd("SelectPTObjectView::GetHTMLForAddAction");
    return myCell;
  }

  /**
   * Reads the name from column 3 and the class ID from column 1 of the row data; the object ID in
   * column 2 is read only when an edit link is drawn.
   */
  protected HTMLTableCell GetHTMLForNameColumn(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
  {
    log.FunctionBegin("SelectPTObjectView::GetHTMLForNameColumn");
    HTMLTableCell myCell = new HTMLTableCell();
    myCell.SetWidth("100%");
    myCell.SetHeight("30");
    myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
    myCell.SetNoWrap(true);
    myCell.AddInnerHTMLString("&nbsp;");

    String sPTObjectName = (String)_saData.GetItem(_nRowIndex, 3);
    int nClassID = XPConvert.ToInteger((Object)_saData.GetItem(_nRowIndex, 1));

    if (false == ((ISelectPTObjectModelRO)m_model).GetNoRowIcons())
    {
      // A class-specific icon from the model wins and is followed by a non-breaking space.
      // Otherwise the class type's default icon in the user's language is used, without that
      // space. If neither exists, the row has no icon.
      PTImageType imgRowIcon = ((ISelectPTObjectModelRO)m_model).GetRowIconByClassID(nClassID);
      if (null != imgRowIcon)
      {
        myCell.AddInnerHTMLElement(GetIcon(imgRowIcon));
        myCell.AddInnerHTMLString("&nbsp;");
      }
      else
      {
        ClassTypeDescManager ptObjDescMgr = PTConfigHelper.GetPTClassTypeDescrManager();
        String strLangID = (String) PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage", m_asOwner);
  
        HTMLImg iconImage = ptObjDescMgr.GetDefaultIconForClassType(nClassID, strLangID);
       
        if(null != iconImage)
        {
            myCell.AddInnerHTMLElement(iconImage);
        } 
      }
    }

    // adds a spacer of 5px between the icon and the name
    PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.SPACER);
    HTMLImg spacerImage = (HTMLImg)myConstruct.GetHTMLElement();

    spacerImage.SetAlt("---");
    spacerImage.SetWidth("5");
    spacerImage.SetBorder("0");
    myCell.AddInnerHTMLElement(spacerImage);

    // The name is HTML-encoded in both branches, so any markup in an object name shows as text.
    if (((ISelectPTObjectModelRO)m_model).IsEditLinkEnabled(nClassID))
    {
      int nObjectID = XPConvert.ToInteger((Object)_saData.GetItem(_nRowIndex, 2));
      ASURL myURL = ((ISelectPTObjectModelRO)m_model).GetEditObjectURL(nClassID, nObjectID);
      HTMLAnchor myAnchor = new HTMLAnchor("#");
      myAnchor.SetOnClick(((ISelectPTObjectModelRO)m_model).GetUniqueString("EditObject")+"('" 
          + myURL.GetURLAsString() + "','" + _nRowIndex + "'); return false;");
      //the row index makes the edit popup window name unique per row
      myAnchor.AddInnerHTMLString(XPHttpUtility.HtmlEncode(sPTObjectName));
      myCell.AddInnerHTMLElement(myAnchor);
    }
    else
    {
      myCell.AddInnerHTMLString(XPHttpUtility.HtmlEncode(sPTObjectName));
    }
    log.FunctionEnd("SelectPTObjectView::GetHTMLForNameColumn");
    return myCell;
  }

  protected HTMLTableCell GetHTMLForCheckBox(int _nRowIndex)
  {
      // read-only objects get an empty cell instead of a checkbox
      
      ISelectPTObjectModelRO myROModel = (ISelectPTObjectModelRO)m_model; 
      // IDs come from columns 1 and 2 of the model's own item list rather than a passed array, so
      // _nRowIndex must be a valid index into GetReadOnlyItems.
      IPTGrowableSortedArrayWrapperRO saData = myROModel.GetReadOnlyItems();
      int nClassID = XPConvert.ToInteger((Object)saData.GetItem(_nRowIndex, 1));
      int nObjectID = XPConvert.ToInteger((Object)saData.GetItem(_nRowIndex, 2));
      
      HTMLTableCell myCell = null;
      
      boolean bIsObjectReadOnly = ((ISelectPTObjectModelRO)m_model).IsObjectReadOnly(nClassID, nObjectID);
      
      if (bIsObjectReadOnly)
      {
          // The placeholder uses the same 30 height and style as the name cell, so read-only rows
          // line up with checkbox rows.
          myCell = new HTMLTableCell();
          myCell.SetWidth("20");
          myCell.SetHeight("30");
          myCell.SetAlign("center");
          myCell.SetVAlign("middle");
          myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
          myCell.AddInnerHTMLString("&nbsp;");
      }
      else
      {
          myCell = super.GetHTMLForCheckBox(_nRowIndex);
      }
      return myCell;
  }
  
  /**
   * Builds the icon the same way as the action bar images: empty alt text and absmiddle alignment.
   */
  protected HTMLImg GetIcon(PTImageType _imgRowIcon)
  {
      PTConstruct myConstruct = UIConstructFactory.GetConstruct(_imgRowIcon, true, m_asOwner);
      HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
      myImage.SetAlt("");
      myImage.SetAlign("absmiddle");
      return myImage;
  }

  /**
   * A single logger for the class; the rendering methods bracket their work with FunctionBegin and
   * FunctionEnd on it.
   */
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.SelectPTObjectView");

  /**
   * Holds the same string that GetName returns.
   */
  public static final String STR_MVC_CLASS_NAME = "SelectPTObject";
}
