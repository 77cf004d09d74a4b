/*
 * Builds the primary-name section of a localized-names editor page as a two-column HTML table,
 * reading every value from the model. The table holds a name input, an optional description
 * textarea, and rows for class ID, object ID and UUID when the model has them. It then shows the
 * primary language as fixed text or a dropdown, and adds an is-localized checkbox when
 * localization is supported. DisplayJavascript emits the client-side name/description validation
 * and the checkbox repost function. Form names and action numbers pass through the model's
 * GetUniqueString/GetUniqueInt, and LocNamesRepostControl applies the same mapping when it reads
 * the posted form back, so both sides must keep using these constants.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSelect;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;
import com.lansadex.xpshared.htmlelements.HTMLTextArea;

/**
 * Display renders the HTML from the model; DisplayJavascript supplies the functions that this
 * HTML's onclick handler calls, and the function that checks its inputs.
 */
public class LocNamesPrimaryNameView extends EditorView
{
  /**
   * OpenLog Logger
   */
  private static OpenLogger log = OpenLogService.GetLogger( 
    OpenLogService.GetComponent("Portal_UI_Infrastructure"),
    "com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames.LocNamesPrimaryNameView");

  /**
   * Identifier returned by GetName.
   */
  public static final String STR_MVC_CLASS_NAME = "LocNamesPrimaryName";
  
  /**
   * Base form name of the is-localized checkbox; PerformIsLocalizedChangeAction tests whether the
   * posted data contains its uniquified form.
   */
  public static final String LOCNAME_CHK_SUPPORTS_LOC = "in_cb_SupportsLoc";
  /**
   * Base form name of the primary language dropdown; PerformChangePrimaryLangAction reads the
   * first posted value under its uniquified form.
   */
  public static final String PRIMARY_LANG_DROPDOWN = "in_se_PrimarLang";

  /**
   * Emitted as the script function name without GetUniqueString, unlike
   * SWITCH_LOCALIZED_STATE_FUNC_NAME, which is uniquified both where it is defined and where the
   * checkbox calls it.
   */
  public static final String VALIDATION_FUNC_NAME = "ValidateNamesAndDesc";
  public static final String SWITCH_LOCALIZED_STATE_FUNC_NAME = "SwitchLocalizedState";

  /**
   * The uniquified form of this name is used both for the rendered input and in the script's
   * document.mainform lookups, so the two must stay in step.
   */
  public static final String HTMLINPUT_NAME = "in_tx_Name";
  public static final String HTMLINPUT_DESCRIPTION = "in_ta_Description";
  /**
   * Used as the text input's size and as the textarea's column count.
   */
  public static final int STANDARD_INPUT_BOX_WIDTH = 50;
  
  
  /**
   * Returns a new, empty instance of this view.
   */
  public Object Create()
  {
     return new LocNamesPrimaryNameView();
  }

  @Override
  public HTMLElement Display()
  {
    // Collects the opening HTML comment, the table and the closing HTML comment, in that order.
    final HTMLElementCollection result = new HTMLElementCollection();

    // The model is read through ILocNamesModelRO for the field values and through IExpListModelRO
    // for unique names, so it must implement both.
    final ILocNamesModelRO model = (ILocNamesModelRO) m_model;

    try
    {
       //Cache the Name label
       final String sNameLabel = model.GetNameLabel();
       // Client-side maxlength for the name: the model's override when IsUsingMaxNameOverride is
       // true, for example 100, otherwise 255.
       int iClientValidationMaxName;
       if (model.IsUsingMaxNameOverride())
       {
          iClientValidationMaxName = model.GetMaxNameOverride();
       }
       else
       {
          iClientValidationMaxName = 255;
       }

    result.AddInnerHTMLString("\n<!-- Begin: Display LocNamesPrimaryNameView -->\n");
    {
      // Display the Static Name Value Table
      final HTMLTable myTable = new HTMLTable();
      result.AddInnerHTMLElement(myTable);
      myTable.SetWidth("100%");
      myTable.SetBorder("0");
      // Note that we do NOT need to bother to use the PT_TABLE style in this mode since it is just the hardcoded styles for static text
      myTable.SetCellPadding("5");
      myTable.SetCellSpacing("0");

      {
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        myRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);

        {
          HTMLTableCell myCell = new HTMLTableCell();
          myRow.AddInnerHTMLElement(myCell);
          myCell.SetAlign("left");
          myCell.SetVAlign("top");
          myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);

          HTMLSpan mySpan = new HTMLSpan();
          mySpan.SetStyleClass(PTStyleClass.OBJECT_SUBTITLE);
          mySpan.AddInnerHTMLString(sNameLabel);
          myCell.AddInnerHTMLElement(mySpan);
        }

        {
          //Indent the form element so that the name attributes for objects in the form will be placed under the heading for column 2
          HTMLTableCell myCell = new HTMLTableCell();
          myRow.AddInnerHTMLElement(myCell);
          myCell.SetAlign("left");

          // The input's form name is the uniquified HTMLINPUT_NAME, which the validation script
          // reads back and trims.
          HTMLInput nameInput = new HTMLInput(10, ((IExpListModelRO)m_model).GetUniqueString(HTMLINPUT_NAME), "");
          myCell.AddInnerHTMLElement(nameInput);

          nameInput.SetValue(model.GetPrimaryName());
          // Only the browser enforces this limit; the value comes from the override choice above.
          nameInput.SetMaxLength(iClientValidationMaxName);
          nameInput.SetSize(STANDARD_INPUT_BOX_WIDTH);
          nameInput.SetStyleClass(PTStyleClass.FORM_INPUT_BOX_TEXT);
        }
      }//name

      // The description row is left out when the model has no descriptions, and DisplayJavascript
      // skips the description length check under the same condition.
      if(!model.IsNoDescriptions())
      {
        {
          HTMLTableRow myRow = new HTMLTableRow();
          myTable.AddInnerHTMLElement(myRow);
          myRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);

          {
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetAlign("left");
            myCell.SetVAlign("top");
            myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);

            HTMLSpan mySpan = new HTMLSpan();
            mySpan.SetStyleClass(PTStyleClass.OBJECT_SUBTITLE);
            // Row labels come from the owner's string resources in the ptmsgs_portalinfrastructure
            // bundle.
            mySpan.AddInnerHTMLString(m_asOwner.GetString(64, "ptmsgs_portalinfrastructure"));
            myCell.AddInnerHTMLElement(mySpan);
          }

          {
            //Indent the form element so that the desc attributes for objects in the form will be placed under the heading for column 2
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetAlign("left");

            // Three rows tall, STANDARD_INPUT_BOX_WIDTH (50) columns wide.
            HTMLTextArea myTextArea = new HTMLTextArea(XPConvert.ToString(STANDARD_INPUT_BOX_WIDTH), "3");
            myCell.AddInnerHTMLElement(myTextArea);

            // The description is added as encoded inner text, while the name input gets its value
            // through SetValue.
            myTextArea.AddInnerHTMLEncodedString(model.GetPrimaryDesc());
            myTextArea.SetName(((IExpListModelRO)m_model).GetUniqueString(HTMLINPUT_DESCRIPTION));
            myTextArea.SetStyleClass(PTStyleClass.FORM_INPUT_BOX_TEXT);
          }
        }
      }

      //Potentially show the CLASS_ID
      final int iClassID = model.GetClassID();
      // A class ID of 0 is treated as absent, so no row is shown; for example, 12 shows a row
      // containing "12".
      if(0 != iClassID)
      {
        {
          HTMLTableRow myRow = new HTMLTableRow();
          myTable.AddInnerHTMLElement(myRow);
          myRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);

          {
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetAlign("left");
            myCell.SetVAlign("top");
            myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);

            HTMLSpan mySpan = new HTMLSpan();
            mySpan.SetStyleClass(PTStyleClass.OBJECT_SUBTITLE);
            mySpan.AddInnerHTMLString(m_asOwner.GetString(527, "ptmsgs_portalinfrastructure"));
            myCell.AddInnerHTMLElement(mySpan);
          }

          {
            //Display information in column 2, under the subtitles from column 1
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetAlign("left");

            myCell.AddInnerHTMLString(XPConvert.ToString(iClassID));
          }
        }
      }

      //Potentially show the Object ID
      final int iObjectID = model.GetObjectID();
      // Same rule as the class ID: the row appears only for a non-zero object ID.
      if(0 != iObjectID)
      {
        {
          HTMLTableRow myRow = new HTMLTableRow();
          myTable.AddInnerHTMLElement(myRow);
          myRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);

          {
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetAlign("left");
            myCell.SetVAlign("top");
            myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);

            HTMLSpan mySpan = new HTMLSpan();
            mySpan.SetStyleClass(PTStyleClass.OBJECT_SUBTITLE);
            mySpan.AddInnerHTMLString(m_asOwner.GetString(498, "ptmsgs_portalinfrastructure"));
            myCell.AddInnerHTMLElement(mySpan);
          }

          {
            // Display information in column 2, under the subtitles from column 1
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetAlign("left");

            myCell.AddInnerHTMLString(XPConvert.ToString(iObjectID));
          }
        }
      }


      //Potentially show the Object UUID
      final String strUUID = model.GetObjectUUID();
      // Only null hides the UUID row; an empty string still produces a row with an empty value
      // cell.
      if(null != strUUID)
      {
        {
          HTMLTableRow myRow = new HTMLTableRow();
          myTable.AddInnerHTMLElement(myRow);
          myRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);

          {
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetAlign("left");
            myCell.SetVAlign("top");
            myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);

            HTMLSpan mySpan = new HTMLSpan();
            mySpan.SetStyleClass(PTStyleClass.OBJECT_SUBTITLE);
            mySpan.AddInnerHTMLString(m_asOwner.GetString(499, "ptmsgs_portalinfrastructure"));
            myCell.AddInnerHTMLElement(mySpan);
          }

          {
            // Display information in column 2, under the subtitles from column 1
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetAlign("left");

            myCell.AddInnerHTMLString(strUUID);
          }
        }
      }


      {
        //Show the language label
        {
          HTMLTableRow myRow = new HTMLTableRow();
          myTable.AddInnerHTMLElement(myRow);
          myRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);

          {
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetAlign("left");
            myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);

            HTMLSpan mySpan = new HTMLSpan();
            mySpan.SetStyleClass(PTStyleClass.OBJECT_SUBTITLE);
            mySpan.AddInnerHTMLString(m_asOwner.GetString(65, "ptmsgs_portalinfrastructure"));
            myCell.AddInnerHTMLElement(mySpan);
          }

          // The user's language setting is passed to the resource manager so that language names
          // are displayed in the user's own language.
          String sLang = XPConvert.ToString(PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage", m_asOwner));

          // With a mandatory language, the primary language is shown as plain text and cannot be
          // changed here; otherwise a dropdown preselected with the current primary language is
          // shown.
          if (model.HasMandatoryLang())
          {
            {
              // Display information in column 2, under the subtitles from column 1
              HTMLTableCell myCell = new HTMLTableCell();
              myRow.AddInnerHTMLElement(myCell);
              myCell.SetAlign("left");
              myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);

              myCell.AddInnerHTMLString(m_asOwner.GetResourceManager().GetDisplayLocaleFromLocaleID(model.GetPrimaryLang(), sLang));
            }
          }
          else
          {
            {
              //Indent the form element so that the name attributes for objects in the form will be placed under the heading for column 2
              HTMLTableCell myCell = new HTMLTableCell();
              myRow.AddInnerHTMLElement(myCell);
              myCell.SetAlign("left");
              myCell.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);

              // Built by LocNamesView.GetLangChoicesControl under the uniquified
              // PRIMARY_LANG_DROPDOWN name, which the repost control reads back.
              HTMLSelect seLangDropdown = LocNamesView.GetLangChoicesControl(sLang, ((IExpListModelRO)m_model).GetUniqueString(PRIMARY_LANG_DROPDOWN), model.GetPrimaryLang(), m_asOwner.GetResourceManager());
              myCell.AddInnerHTMLElement(seLangDropdown);
              // The page reposts immediately on a language change only when localization is
              // supported and turned on; otherwise the choice is sent with the normal form submit.
              if(model.SupportsLocalization() && model.GetIsLocalized())
              {
                // The uniquified action number matches the comparison in
                // LocNamesRepostControl.PerformRepostAction, which routes it to
                // PerformChangePrimaryLangAction.
                seLangDropdown.SetOnChange("postToSelf(" + ((IExpListModelRO)m_model).GetUniqueInt(LocNamesRepostControl.POSTTOSELF_ACTION_CHANGE_PRIMARYLANG) + ");");
              }
            }
          }
        }
      }

      {
        // Without localization support, there is no checkbox row, and the switch function emitted
        // by DisplayJavascript has no caller.
        if(model.SupportsLocalization())
        {
          //Add a row for Is Localized flag
          {
            HTMLTableRow myRow = new HTMLTableRow();
            myRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);
            myTable.AddInnerHTMLElement(myRow);

            {
              HTMLTableCell myCell = new HTMLTableCell();
              myRow.AddInnerHTMLElement(myCell);
              myCell.SetAlign("left");
              myCell.SetVAlign("top");

              {
                {
                  //Inner Table
                  //This is a nested table solely for the purpose of making space between the checkbox and the text label
                  HTMLTable myInnerTable = new HTMLTable();
                  myCell.AddInnerHTMLElement(myInnerTable);

                  //Inner Table Row
                  final HTMLTableRow myInnerTableRow = new HTMLTableRow();
                  myInnerTableRow.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);
                  myInnerTable.AddInnerHTMLElement(myInnerTableRow);

                  {
                    //Inner Table Cell; First Cell for Checkbox
                    HTMLTableCell myInnerTableCell = new HTMLTableCell();
                    myInnerTableRow.AddInnerHTMLElement(myInnerTableCell);
                    myInnerTableCell.SetAlign("left");
                    myInnerTableCell.SetVAlign("middle");   //This will float the text to the middle of the row
                    myInnerTableCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);

                    //Checkbox with text label
                    final HTMLInput inpSupportsLocalization = new HTMLInput(HTMLInputTypes.CHECKBOX_TYPE, ((IExpListModelRO)m_model).GetUniqueString(LOCNAME_CHK_SUPPORTS_LOC), "", m_asOwner.GetString(68, "ptmsgs_portalinfrastructure"));
                    myInnerTableCell.AddInnerHTMLElement(inpSupportsLocalization);
                    inpSupportsLocalization.SetChecked(model.GetIsLocalized());
                    // Clicking the checkbox calls the uniquified switch function from
                    // DisplayJavascript, which posts the page back once.
                    inpSupportsLocalization.SetOnClick(((IExpListModelRO)m_model).GetUniqueString(SWITCH_LOCALIZED_STATE_FUNC_NAME)+"();");

                  }

                  {
                  	//Inner Table Cell; Second Cell for Description label
                  	HTMLTableCell myInnerTableCell = new HTMLTableCell();
                  	myInnerTableRow.AddInnerHTMLElement(myInnerTableCell);
                  	myInnerTableCell.SetAlign("left");
                  	myInnerTableCell.SetVAlign("middle");   //This will float the text to the middle of the row
                  	myInnerTableCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
                  	myInnerTableCell.AddInnerHTMLString(m_asOwner.GetString(67, "ptmsgs_portalinfrastructure"));
                  }
                }
              }
              // Checkbox and text back in outer table
            }

            {
              //Add a blank cell for column 2
              HTMLTableCell myCell = new HTMLTableCell();
              myRow.AddInnerHTMLElement(myCell);
            }
          }
        }
      }
    }  //Primary Name
    result.AddInnerHTMLString("\n<!-- End: Display LocNamesPrimaryNameView -->\n");

    return result;
  }
  catch (Exception e)
  {
    // Any failure while building the page is logged and rethrown as an XPException with a
    // localized message, so the caller never receives partial HTML.
    log.Error(e, "LocNamesPrimaryNameView::Display An error occured when trying to display the HTML.");
    throw new XPException(m_asOwner.GetString(62, "ptmsgs_portalinfrastructure"), e);

  }  //End of Catch block

  }

  /**
   * Produces one script element holding the validation function and the is-localized switch
   * function.
   */
  public HTMLScript DisplayJavascript()
  {
    HTMLScript myScript = new HTMLScript("text/javascript");

    try
    {

      // 200 is only the starting capacity; the builder grows as the script is appended.
      XPStringBuilder sb = new XPStringBuilder(200);

      //Function to validate the name and description
      sb.Append("function ").Append(VALIDATION_FUNC_NAME).Append("()\n");
      sb.Append("{\n");
      //Make sure Name isn't empty
      sb.Append("\t\tsName = document.").Append("mainform").Append(".").Append(((IExpListModelRO)m_model).GetUniqueString(HTMLINPUT_NAME)).Append(".value;\n");
      // Removes leading and trailing whitespace: "  Foo " becomes "Foo", and "   " becomes empty,
      // which triggers the alert and returns false.
      sb.Append("\t\tsTrimmedName = sName.replace(/^\\s+/g, '').replace(/\\s+$/g, '');\n");
      sb.Append("\t\tif (sTrimmedName.length <= 0)\n");
      sb.Append("\t\t{\n");
      sb.Append("\t\t\talert(\"").Append(m_asOwner.GetString(69, "ptmsgs_portalinfrastructure")).Append("\");\n");
      sb.Append("\t\t\treturn false;\n");
      sb.Append("\t\t}\n");
      // Writes the trimmed text back into the field, so the server receives the name without
      // surrounding spaces.
      sb.Append("\t\tif (sTrimmedName != sName)\n");
      sb.Append("\t\t{\n");
      sb.Append("\t\t\tdocument.").Append("mainform").Append(".").Append(((IExpListModelRO)m_model).GetUniqueString(HTMLINPUT_NAME)).Append(".value = sTrimmedName;\n");
      sb.Append("\t\t}\n");
      //Make sure description isn't too long
      if (!((ILocNamesModelRO)m_model).IsNoDescriptions())
      {
        sb.Append("\t\tsDesc = document.").Append("mainform").Append(".").Append(((IExpListModelRO)m_model).GetUniqueString(HTMLINPUT_DESCRIPTION)).Append(".value;\n");
        // Descriptions longer than 255 characters are rejected, so one of 256 characters triggers
        // the alert and returns false.
        sb.Append("\t\tif (sDesc.length > ").Append(255).Append(")\n");
        sb.Append("\t\t{\n");
        sb.Append("\t\t\talert(\"").Append(XPResourceManager.FormatMessage(m_asOwner.GetString(70, "ptmsgs_portalinfrastructure"), new Integer(256))).Append("\");\n");
        sb.Append("\t\t\treturn false;\n");
        sb.Append("\t\t}\n");
      }
      // Reached only when the name is non-blank and, if descriptions are shown, the description is
      // within length.
      sb.Append("\t\treturn true;\n");
      sb.Append("}\n");


      //Function to post to self when the Is Localized checkbox is clicked; posts only once.
      sb.Append("bAlreadyPostedLocChange = false;\n");
      sb.Append("function ").Append(((IExpListModelRO)m_model).GetUniqueString(SWITCH_LOCALIZED_STATE_FUNC_NAME)).Append("()\n");
      sb.Append("{\n");
      sb.Append("\tif (!bAlreadyPostedLocChange)\n");
      sb.Append("\t{\n");
      sb.Append("\t\tbAlreadyPostedLocChange = true;\n");
      // The uniquified action number is what PerformRepostAction compares against to dispatch to
      // PerformIsLocalizedChangeAction.
      sb.Append("\t\tpostToSelf(").Append(((IExpListModelRO)m_model).GetUniqueInt(LocNamesRepostControl.POSTTOSELF_ACTION_CHANGE_ISLOCALIZED)).Append(");\n");
      sb.Append("\t\treturn true;");
      sb.Append("\t}\n");
      sb.Append("\treturn false;");
      sb.Append("}\n");

      myScript.AddInnerHTMLString(sb.ToString());
    }
    catch (HTMLException he)
    {
      // Unlike Display, an HTMLException here is only logged, and the script element is still
      // returned.
      log.Error(he, "LocNamesPrimaryNameView::DisplayJavascript An error occured when trying to display the JavaScript.");

    }  //End of Catch block

    return myScript;
  }

  /**
   * Returns STR_MVC_CLASS_NAME as this view's identifier.
   */
  public String GetName()
  {
     return LocNamesPrimaryNameView.STR_MVC_CLASS_NAME;
  }

}
