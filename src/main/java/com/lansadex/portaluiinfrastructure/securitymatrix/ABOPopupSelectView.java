/*
 * Renders the popup that asks whether an ABO change applies to the current folder only or
 * recursively, and emits the script its buttons call. Display lays out a table of localized texts
 * followed by three buttons, whose onclick handlers call the two functions written by
 * DisplayJavascript. Those functions ask the opener window to post back with a numeric action code
 * and then close the popup. Init must run before Display, since every text Display shows is read
 * through the owner activity space.
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLB;
import com.lansadex.xpshared.htmlelements.HTMLBr;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * This is the selection of Apply dialog that appears when user
 * selects an ABO button on the ABO action menu.
 * The main purpose is to ask the user if he wants to propagate
 * the matrix down through the hierarchy or not.
 *  
 */
public class ABOPopupSelectView implements IView {
  // Logging-related objects.
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), 
                                                           ABOPopupSelectView.class.getName());

  // MVC class name
  public static final String STR_MVC_CLASS_NAME = "ABOPopupSelectView";

  // Buttons
  public static final String HTMLBUTTON_APPLY = "in_bu_Apply";
  /**
   * Name of the cancel button. Both apply buttons in Display share HTMLBUTTON_APPLY and differ
   * only in label and in the flag their onclick passes.
   */
  public static final String HTMLBUTTON_CANCEL_ALL_CHANGES = "in_bu_CancelAllChanges";
  
  /**
   * Names of the generated JavaScript functions. The onclick strings in Display and the
   * definitions in DisplayJavascript must use the same names, and these constants keep them
   * aligned.
   */
  public static final String JAVASCRIPT_APPLY_ON_OPENER = "applyOnOpener"; 
  public static final String JAVASCRIPT_CANCEL_ALL_CHANGES = "cancelAllChanges";

  /**
   * Name of the apply-options radio group, whose two values are the constants below.
   */
  public static final String HTMLRADIO_APPLY_OPTIONS = "in_ra_ApplyOptions";
    // Values for the radiobutton
  public static final String APPLY_ONLY_THIS_FOLDER = "applyOnlyThisFolder";
  public static final String APPLY_RECURSIVELY = "applyRecursively";
  
  /**
   * Set by Init; Display reads every localized string through it, so rendering before Init
   * dereferences null.
   */
  protected AActivitySpace m_asOwner; //The owning activity space

  /**
   * Set by Init by casting the supplied model to the ABO read-only interface.
   */
  protected IFolderSecurityABOModelRO m_asModel; //The model for this view

  /**
   * Returns a new instance with no owner or model; Init must be called before Display.
   */
  public Object Create() {
    return new ABOPopupSelectView();
  }

  /**
   * Display the apply options dialog with its buttons
   */
  public HTMLElement Display() {
    // Returned even if an HTMLException stops construction part way, so the caller may get a
    // partially built table.
    HTMLElement result = new HTMLElementCollection();
    try {
      HTMLTable myTable = new HTMLTable();
      
      result.AddInnerHTMLElement(myTable);
      myTable.SetBorder("0");
      myTable.SetWidth("100%");
      myTable.SetStyleClass(PTStyleClass.DIALOGUE_BG);
      myTable.SetCellPadding("0"); 
      myTable.SetCellSpacing("10");

      HTMLTableRow myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);

      HTMLTableCell myCell = new HTMLTableCell();
      myCell.SetColSpan("2");
      myRow.AddInnerHTMLElement(myCell);
      
      HTMLSpan mySpan = new HTMLSpan();
      myCell.AddInnerHTMLElement(mySpan);
      mySpan.SetStyleClass(PTStyleClass.ALERT_DIALOG_TITLE);
      mySpan.AddInnerHTMLString(m_asOwner.GetString(2543,
                                                    "ptmsgs_portaladminmsgs"));
      
      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);

      myCell = new HTMLTableCell();
      myCell.SetColSpan("2");
      myRow.AddInnerHTMLElement(myCell);
      
      mySpan = new HTMLSpan();
      myCell.AddInnerHTMLElement(mySpan);
      mySpan.SetStyleClass(PTStyleClass.ALERT_DIALOG_TEXT);
      mySpan.AddInnerHTMLString(m_asOwner.GetString(2444,
                                                    "ptmsgs_portaladminmsgs"));
      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);

      myCell = new HTMLTableCell();
      myCell.SetColSpan("2");
      myRow.AddInnerHTMLElement(myCell);

      mySpan = new HTMLSpan();
      myCell.AddInnerHTMLElement(mySpan);
      mySpan.SetStyleClass(PTStyleClass.ALERT_DIALOG_TEXT);
      mySpan.AddInnerHTMLString(m_asOwner.GetString(2546,
                                                    "ptmsgs_portaladminmsgs"));
      HTMLBr myBr = new HTMLBr();
      // add it twice cause then there is some more space between the following
      mySpan.AddInnerHTMLElement(myBr);
      mySpan.AddInnerHTMLElement(myBr);
      
      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);

      myCell = new HTMLTableCell();
      myCell.SetColSpan("2");
      myRow.AddInnerHTMLElement(myCell);

      mySpan = new HTMLSpan();
      myCell.AddInnerHTMLElement(mySpan);
      mySpan.SetStyleClass(PTStyleClass.ALERT_DIALOG_TEXT);
      HTMLB myBold = new HTMLB();
      mySpan.AddInnerHTMLElement(myBold);
      myBold.AddInnerHTMLString(m_asOwner.GetString(2545,
                                                    "ptmsgs_portaladminmsgs"));
      
      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);

      myCell = new HTMLTableCell();
      myCell.SetColSpan("2");
      // The buttons share one centred cell and are separated by non-breaking spaces.
      myCell.SetAlign("center");
      myRow.AddInnerHTMLElement(myCell);

      HTMLInput myInput = new HTMLInput(1, HTMLBUTTON_APPLY, "");
      myCell.AddInnerHTMLElement(myInput);
      myInput.SetValue(m_asOwner.GetString(2547,
                                             "ptmsgs_portaladminmsgs"));
      myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
      // Passes true, which the generated function turns into postToSelf(22). The second button
      // passes false, which yields postToSelf(21). Returning false stops the input's default
      // browser action.
      myInput.SetOnClick(JAVASCRIPT_APPLY_ON_OPENER + "(true); return false;");
      myCell.AddInnerHTMLString("&nbsp;");

      // Same button name as the first apply button; only the label and the flag given to
      // applyOnOpener tell the two apart.
      myInput = new HTMLInput(1, HTMLBUTTON_APPLY, "");
      myCell.AddInnerHTMLElement(myInput);
      myInput.SetValue(m_asOwner.GetString(2628,
                                             "ptmsgs_portaladminmsgs"));
      myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
      myInput.SetOnClick(JAVASCRIPT_APPLY_ON_OPENER + "(false); return false;");
      myCell.AddInnerHTMLString("&nbsp;");

      myInput = new HTMLInput(1, HTMLBUTTON_CANCEL_ALL_CHANGES, "");
      myCell.AddInnerHTMLElement(myInput);
      myInput.SetValue(m_asOwner.GetString(2548,
                                             "ptmsgs_portaladminmsgs"));
      myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
      // Calls cancelAllChanges, which posts action code 24 to the opener and closes the popup.
      myInput.SetOnClick(JAVASCRIPT_CANCEL_ALL_CHANGES + "(); return false;");

      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);

      myCell = new HTMLTableCell();
      myCell.SetColSpan("2");
      myCell.SetAlign("center");
      myRow.AddInnerHTMLElement(myCell);      
    } catch (HTMLException he) {
      // The exception is only logged; no error reaches the model, and Display still returns the
      // collection built so far.
      log.Error(he, "Unable to create warnings.");
    }
    return result;
  }

  /**
   * Create the Javascript functions that post the chosen action back to the opener
   */
  public HTMLScript DisplayJavascript() {
    HTMLScript myScript = new HTMLScript("text/javaScript");
    XPStringBuilder sb = new XPStringBuilder(300);
    sb.Append("\n");
    // bPropagate chooses the action code posted to the opener: true sends 22, false sends 21.
    sb.Append("function ").Append(JAVASCRIPT_APPLY_ON_OPENER).Append("(bPropagate)\n");
    sb.Append("{\n");
    // Each branch calls the opener before window.close(), so the post is issued while the popup's
    // script is still running.
    sb.Append("if ( bPropagate ){").Append("\n");
    sb.Append("  opener.").Append("postToSelf").Append("(");
    sb.Append(22).Append(");\n");
    sb.Append("  window.close();\n");
    sb.Append("}\n");
    sb.Append("else {").Append("\n");
    sb.Append("  opener.").Append("postToSelf").Append("(");
    sb.Append(21).Append(");\n");
    sb.Append("  window.close();\n");
    sb.Append("}\n");
    sb.Append("}\n");
    // Takes no argument and always posts action code 24 before closing the popup.
    sb.Append("function ").Append(JAVASCRIPT_CANCEL_ALL_CHANGES).Append("()\n");
    sb.Append("{\n");
    sb.Append("  opener.").Append("postToSelf").Append("(");
    sb.Append(24).Append(");\n");
    sb.Append("  window.close();\n");
    sb.Append("}\n");
    sb.Append("\n");
    try {
      // On HTMLException the method logs and returns null, so a caller can receive null in place
      // of a script.
      myScript.AddInnerHTMLString(sb.ToString());
      return myScript;
    } catch (HTMLException he) {
      log.Error(he, "Unable to create javascript.");
      return null;
    }
  }

  /**
   * Return the MVC class name of this object.
   */
  public String GetName() {
    return STR_MVC_CLASS_NAME;
  }

  /**
   * Save the MVC of this object
   */
  public void Init(IModelRO model, AActivitySpace parent) {
    // The cast throws ClassCastException if the model does not implement
    // IFolderSecurityABOModelRO.
    m_asOwner = parent;
    m_asModel = (IFolderSecurityABOModelRO)model;
  }
}
