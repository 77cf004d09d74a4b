package com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.uiinfrastructure.statichelpers.InPlaceRefreshHelper;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLComment;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;
import com.lansadex.xpshared.htmlelements.HTMLTextArea;

/**
 * This view displays the popup data entry dialog associated
 * with a localized names tree. It enables adding and editing a
 * language, name and description set.
 */
public class LocNamesPopUpView
    implements IView
{
  /** Logger for this view, registered under the Portal_UI_Infrastructure component.
    */
  private static OpenLogger log = OpenLogService.GetLogger(
      OpenLogService.GetComponent("Portal_UI_Infrastructure"),
      "com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames."
      + "LocNamesPopUpView");

  /**
  * MVC class name. This is the name of this MVC component. This is used to
  * namespace the HTML form variables to ensure they are unique.
  */
  public static final String STR_MVC_CLASS_NAME = "LocNamesPopUp";

  /**
  * Form element name constant.
  */
  public static final String HTMLINPUT_NAME = "in_tx_Name";

  /**
  * Form element name constant.
  */
  public static final String HTMLINPUT_DESCRIPTION = "in_ta_Description";

  /**
  * Form element name constant.
  */
  public static final String HTMLINPUT_LANG = "in_se_Lang";

  /**
  * Form element name constant.
  */
  public static final String HTMLBUTTON_DONE = "in_bu_done";

  /**
  * Form element name constant.
  */
  public static final String HTMLBUTTON_CANCEL = "in_bu_cancel";

  // The data model
  private ILocNamesModelRO m_model;

  // The owner AS
  private AActivitySpace m_asOwner;

  /**
   * Default constructor.
   */
  public LocNamesPopUpView()
  {
  }

  /**
  * Create a new instance of this view.
  * @return new instance of this view
  */
  public Object Create()
  {
    return new LocNamesPopUpView();
  }

  /**
  * Init the PopUpView. This is called automatically once the view instance has been
  * created, and provides the View with a reference to its matching model.
  * @param model the data model for this view.
  * @param parent the owner activity space.
  */
  public void Init(IModelRO model, AActivitySpace parent)
  {
    m_model = (ILocNamesModel)model;
    m_asOwner = parent;
  }

  /**
  * Display the view.
  * @return the rendered HTML object for the view
  */
  public HTMLElement Display()
  {
    ILocNamesModelRO model = m_model;
    IPTGrowableSortedArrayWrapperRO data = model.GetReadOnlyItems();
    int iRowToEdit = model.GetRowToEdit();
    int iClientValidationMaxName;
    if (model.IsUsingMaxNameOverride())
      iClientValidationMaxName = model.GetMaxNameOverride();
    else
      iClientValidationMaxName = 255;

    // Callers can only edit an existing row, or add a
    // new one so validate this!
    if (    (-1 != iRowToEdit)
         && ((iRowToEdit < 0) || (iRowToEdit >= data.GetCount())) )
    {
      throw new XPException("ERROR in LocNamesPopUpView::Display, row number "
        + XPConvert.ToString(iRowToEdit) + " is not in the allowed range.");
    }

    // By default we add a new object
    String sInitialName;
    String sInitialDescription;
    String sInitialLang;

    // See if we need data about an existing object
    if (-1 == iRowToEdit)
    {
      // Add a new object
      sInitialName = m_asOwner.GetString(58, "ptmsgs_portalinfrastructure");
      sInitialDescription = m_asOwner.GetString(59, "ptmsgs_portalinfrastructure");
      sInitialLang = null; // new names start with no preselected language
    }
    else
    {
      // Edit an existing object
      sInitialName = (String)data.GetItem(iRowToEdit, 1);
      sInitialDescription = (String)data.GetItem(iRowToEdit, 2);
      sInitialLang = (String)data.GetItem(iRowToEdit, 3);
    }

    /*
     * Start the HTML rendering for the object
     */

    // Create the wrapper
    HTMLElementCollection resultWrapper = new HTMLElementCollection();
    HTMLSpan result = new HTMLSpan();

    result.SetID(((IExpListModelRO)m_model).GetUniqueString(this.STR_MVC_CLASS_NAME));
    resultWrapper.AddInnerHTMLElement(result);

    try
    {
      result.AddInnerHTMLElement(new HTMLComment("Begin: Display LocNamesPopUpView"));

      // Create a table to hold our content and make it fill the whole window.
      HTMLTable myTable = new HTMLTable();
      result.AddInnerHTMLElement(myTable);
      myTable.SetStyleClass(PTStyleClass.DIALOGUE_BG);
      myTable.SetWidth("100%");
      myTable.SetHeight("100%");
      myTable.SetBorder("0");
      myTable.SetCellPadding("0");
      myTable.SetCellSpacing("10");

      myTable.SetStyleClass(PTStyleClass.DIALOGUE_BG);

      // Title row
      HTMLTableRow myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);
      HTMLTableCell myCell = new HTMLTableCell();
      myRow.AddInnerHTMLElement(myCell);
      myCell.SetColSpan("2");
      HTMLSpan mySpan = new HTMLSpan();
      myCell.AddInnerHTMLElement(mySpan);
      mySpan.SetStyleClass(PTStyleClass.ALERT_DIALOG_TITLE);
      mySpan.AddInnerHTMLString(m_asOwner.GetString(57, "ptmsgs_portalinfrastructure"));

      // Labels row
      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);
      myCell = new HTMLTableCell();
      myRow.AddInnerHTMLElement(myCell);
      myCell.SetStyleClass(PTStyleClass.ALERT_DIALOG_TEXT);
      myCell.AddInnerHTMLString(m_asOwner.GetString(55, "ptmsgs_portalinfrastructure"));
      myCell = new HTMLTableCell();
      myRow.AddInnerHTMLElement(myCell);
      myCell.SetStyleClass(PTStyleClass.ALERT_DIALOG_TEXT);
      myCell.AddInnerHTMLString(m_asOwner.GetString(54, "ptmsgs_portalinfrastructure"));

      // Input fields row
      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);
      myCell = new HTMLTableCell();
      myRow.AddInnerHTMLElement(myCell);
      HTMLInput myInput = new HTMLInput(10, ((IExpListModelRO)m_model).GetUniqueString(HTMLINPUT_NAME), "");
      myCell.AddInnerHTMLElement(myInput);
      myInput.SetValue(sInitialName);
      myInput.SetStyleClass(PTStyleClass.FORM_INPUT_BOX_TEXT);
      myInput.SetMaxLength(iClientValidationMaxName);
      // Language drop down list
      myCell = new HTMLTableCell();
      myRow.AddInnerHTMLElement(myCell);
      XPHashtable mapUsedLangs = new XPHashtable();
      mapUsedLangs.PutElement(model.GetPrimaryLang(), model.GetPrimaryLang());
      for (int iLangIndex = 0; iLangIndex < data.GetCount(); iLangIndex++)
      {
        String strDisallowedLang = (String)data.GetItem(iLangIndex, 3);
        strDisallowedLang = XPStringUtility.ToLowerCase(strDisallowedLang);
        mapUsedLangs.PutElement(strDisallowedLang, strDisallowedLang);
      }
      // Get the current locale
      String sLang = PTPersonalSettingsHelper.GetPersonalSettingValue_Locale(m_asOwner).GetLanguage();
      myCell.AddInnerHTMLElement(LocNamesView.GetLangChoicesControl(sLang,
                                                                    ((IExpListModelRO)m_model).GetUniqueString(HTMLINPUT_LANG),
                                                                    sInitialLang,
                                                                    m_asOwner.GetResourceManager(),
                                                                    mapUsedLangs));

      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);
      myCell = new HTMLTableCell();
      myRow.AddInnerHTMLElement(myCell);
      myCell.SetColSpan("2");
      myCell.SetNoWrap(true);
      myCell.SetAutoFit(true);
      myCell.SetHeight("3");  // give a litte line of background

      if (!m_model.IsNoDescriptions())
      {
        myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetColSpan("2");
        // Next labels row
        myCell.SetStyleClass(PTStyleClass.ALERT_DIALOG_TEXT);
        myCell.AddInnerHTMLString(m_asOwner.GetString(56, "ptmsgs_portalinfrastructure"));
        // Next input row
        myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetColSpan("2");
        HTMLTextArea myTextArea = new HTMLTextArea("50", "3");
        myCell.AddInnerHTMLElement(myTextArea);
        myTextArea.AddInnerHTMLEncodedString(sInitialDescription);
        myTextArea.SetName(((IExpListModelRO)m_model).GetUniqueString(HTMLINPUT_DESCRIPTION));
        myTextArea.SetStyleClass(PTStyleClass.FORM_TEXTBOX_TEXT);
      }  // IF [IsNoDescriptions]

      // Final row
      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);
      myCell = new HTMLTableCell();
      myRow.AddInnerHTMLElement(myCell);
      myCell.SetColSpan("2");
      // Done button
      myInput = new HTMLInput(1, ((IExpListModelRO)m_model).GetUniqueString(HTMLBUTTON_DONE), "");
      myCell.AddInnerHTMLElement(myInput);
      myInput.SetValue(m_asOwner.GetString(53, "ptmsgs_portalinfrastructure"));
      myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
      myInput.SetOnClick("OnDone(window.opener.document);");

      myCell.AddInnerHTMLString("&nbsp;");
      // Cancel button
      myInput = new HTMLInput(1, HTMLBUTTON_CANCEL, "");
      myCell.AddInnerHTMLElement(myInput);
      myInput.SetValue(m_asOwner.GetString(51, "ptmsgs_portalinfrastructure"));
      myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
      myInput.SetOnClick("window.close();");

      // Add a final spacer row below the content.
      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);
      myCell = new HTMLTableCell();
      myRow.AddInnerHTMLElement(myCell);
      myCell.SetHeight("100");
      myCell.AddInnerHTMLString("&nbsp;");

      result.AddInnerHTMLElement(new HTMLComment("End: Display LocNamesPopUpView"));
    }
    catch ( Exception e)
    {
      log.Error(e,"LocNamesPopUpView::Display An error occured when trying to display the HTML.");
      throw new XPException( m_asOwner.GetString(52, "ptmsgs_portalinfrastructure"), e);
    }
    return result;
  }

  /**
  * Generate the javascript for the pop up window .
  * @return the javascript which must be in the HEAD to wire up
  * the dialogue with its host form.
  */
  public HTMLScript DisplayJavascript()
  {
    // The entered values are copied into the opener's form, which is then posted.
    HTMLScript myScript = new HTMLScript("text/javaScript");

    try
    {
      XPStringBuilder sb = new XPStringBuilder(400);
      // Build the function that closes the window and passes values back
      sb.Append("function OnDone()\n");
      sb.Append("{\n");
      sb.Append("  if (!ValidateNameDesc())\n");
      sb.Append("    return;\n");
      sb.Append("  if (null != window.opener.document.")
        .Append("mainform")
        .Append(".")
        .Append(((IExpListModelRO)m_model).GetUniqueString("in_hi_NewName"))
        .Append(")\n");
      sb.Append("  {\n");
      sb.Append("    window.opener.document.")
        .Append("mainform")
        .Append(".")
        .Append(((IExpListModelRO)m_model).GetUniqueString("in_hi_NewName"))
        .Append(".value = document.")
        .Append("mainform")
        .Append(".")
        .Append(((IExpListModelRO)this.m_model).GetUniqueString(this.HTMLINPUT_NAME))
        .Append(".value;\n");
      if (!m_model.IsNoDescriptions())
      {
        sb.Append("    window.opener.document.")
          .Append("mainform")
          .Append(".")
          .Append(((IExpListModelRO)m_model).GetUniqueString("in_hi_NewDesc"))
          .Append(".value = document.")
          .Append("mainform")
          .Append(".")
          .Append(((IExpListModelRO)this.m_model).GetUniqueString(this.HTMLINPUT_DESCRIPTION))
          .Append(".value;\n");
      }

      sb.Append("    window.opener.document.")
        .Append("mainform")
        .Append(".")
        .Append(((IExpListModelRO)m_model).GetUniqueString("in_hi_NewLang"))
        .Append(".value = document.")
        .Append("mainform")
        .Append(".")
        .Append(((IExpListModelRO)this.m_model).GetUniqueString(this.HTMLINPUT_LANG))
        .Append(".value;\n");

      // Use an in-place refresh if we can
      if (m_asOwner.GetIsInPlaceRefreshEnabled())
      {
        sb.Append(InPlaceRefreshHelper.GetJSSendPOSTOnAFormDP(m_asOwner.GetCurrentNormalizedBaseURL(),
                                                     "LOC_NAME_WRAPPER_ID",
                                                     ((IExpListModelRO)m_model).GetUniqueInt(37),
                                                     "window.opener.document")).Append("\n");
      }
      else
      {
        sb.Append("  window.opener.postToSelf(")
          .Append( this.m_model.GetUniqueInt( 30 ) )
          .Append( ")\n" );
      }

      sb.Append("  }\n");
      sb.Append("  window.close();\n");

      sb.Append("}\n");

      sb.Append("function ValidateNameDesc()\n");
      sb.Append("{\n");
      sb.Append("\t\tsName = document.")
        .Append("mainform")
        .Append(".")
        .Append(((IExpListModelRO)this.m_model).GetUniqueString(this.HTMLINPUT_NAME))
        .Append(".value;\n");
      sb.Append("\t\tsTrimmedName = sName.replace(/^\\s+/g, '').replace(/\\s+$/g, '');\n");
      sb.Append("\t\tif (sTrimmedName.length <= 0)\n");
      sb.Append("\t\t{\n");
      sb.Append("\t\t\talert(\"").Append(m_asOwner.GetString(60, "ptmsgs_portalinfrastructure")).Append("\");\n");
      sb.Append("\t\t\treturn false;\n");
      sb.Append("\t\t}\n");
      sb.Append("\t\tif (sTrimmedName != sName)\n");
      sb.Append("\t\t{\n");
      sb.Append("\t\t\tdocument.")
        .Append("mainform")
        .Append(".")
        .Append(((IExpListModelRO)this.m_model).GetUniqueString(this.HTMLINPUT_NAME))
        .Append(".value = sTrimmedName;\n");
      sb.Append("\t\t}\n");

      if (!m_model.IsNoDescriptions())
      {
        sb.Append("\t\tsDesc = document.")
          .Append("mainform")
          .Append(".")
          .Append(((IExpListModelRO)this.m_model).GetUniqueString(this.HTMLINPUT_DESCRIPTION))
          .Append(".value;\n");
        sb.Append("\t\tif (sDesc.length > ").Append(255).Append(")\n");
        sb.Append("\t\t{\n");
        sb.Append("\t\t\talert(\"")
          .Append(XPResourceManager.FormatMessage(m_asOwner.GetString(61, "ptmsgs_portalinfrastructure"), new Integer(256)))
          .Append("\");\n");
        sb.Append("\t\t\treturn false;\n");
        sb.Append("\t\t}\n");
      }  // IF [!IsNoDescriptions]

      sb.Append("\t\treturn true;\n");
      sb.Append("}\n");

      myScript.AddInnerHTMLString(sb.ToString());
    }
    catch (HTMLException he)
    {
      log.Error(he, "PopUpView::DisplayJavascript An error occured when trying to display the JavaScript.");
    }
    return myScript;
  }

  /**
  * Return the view's Name.
  * @return the View's Name, used as a prefix to generate unique
  * id's for HTML elements.
  */
  public String GetName()
  {
    return this.STR_MVC_CLASS_NAME;
  }

}  // LocNamesPopUpView
