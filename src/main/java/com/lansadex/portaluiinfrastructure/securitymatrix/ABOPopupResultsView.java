/*
 * Builds the popup body that reports the outcome of an ABO job, plus the script its close button
 * calls. Init must run first, because Display reads the job ID, job name and folder name from the
 * model, and both rendering methods take their localized strings from the owner activity space.
 * Display picks one of three messages from those model values. Its close button calls the function
 * that DisplayJavascript emits under the same JAVASCRIPT_CLOSE name. On an HTMLException, both
 * rendering methods log it, pass a localized error to the model's RaiseError and still return
 * whatever they built.
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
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

/**
 * Popup view reporting the job created for an ABO operation,
 * with a button that closes the popup and refreshes the opener.
 */
public class ABOPopupResultsView implements IView {
  
  // Logging-related objects.
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent(
                                                             "Portal_UI_Infrastructure"), 
                                                           ABOPopupResultsView.class.getName());

  // MVC class name
  public static final String STR_MVC_CLASS_NAME = "ABOPopupResultsView"; 

  // Button in Navigation bar
  public static final String HTMLBUTTON_CLOSE = "in_bu_Close"; 
  
  /**
   * Name of the generated JavaScript function. The close button's onclick in Display and the
   * function definition in DisplayJavascript both use it, and this constant is the only thing
   * keeping the two in step.
   */
  public static final String JAVASCRIPT_CLOSE  = "closeAndRefreshParent";
  
  // Prefix of a long running job name
  public static final String JOBNAME_PREFIX = "Async operation for "; 

  /**
   * Set by Init and used for every localized string, so calling Display or DisplayJavascript
   * before Init dereferences null.
   */
  protected AActivitySpace m_asOwner; //The owning activity space

  /**
   * Set by Init by casting the supplied model. When errors are raised it is cast further to
   * SecurityMatrixModel.
   */
  protected IFolderSecurityABOModelRO m_asModel; //The model for this view

  /**
   * Returns a new instance with no owner or model; Init must be called on it before rendering.
   */
  public Object Create()
  {
    return new ABOPopupResultsView();
  }

  /**
   * Display the job result message and the close button
   */
  public HTMLElement Display()
  {
    // Gathers error text in the catch block and stays empty unless building the HTML throws.
    String strErrors = ""; 
    // Outer collection holding the table. It is returned even when an exception stops construction
    // part way, so callers may receive a partial result.
    HTMLElement result = new HTMLElementCollection();
    try
    {
      HTMLTable myTable = new HTMLTable();
      result.AddInnerHTMLElement(myTable);
      myTable.SetBorder("0");  // set border
      myTable.SetWidth("100%");  // set width to 100%
      myTable.SetCellPadding("0");
      myTable.SetCellSpacing("10");
      HTMLTableRow myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);
      HTMLTableCell myCell = new HTMLTableCell();
      myRow.AddInnerHTMLElement(myCell);
      HTMLSpan mySpan = new HTMLSpan();
      myCell.AddInnerHTMLElement(mySpan);
      mySpan.SetStyleClass(PTStyleClass.ALERT_DIALOG_TEXT);
      int nID = m_asModel.GetABOJobID();
      String sName = m_asModel.GetCreatedJobName(); 
      // The code treats an ID of -1 as having no job. With a valid ID and a non-empty name,
      // message 3138 or 2473 is used. For example, ID 12 with name "Report" and folder "" takes
      // 3138 with only the encoded name as argument.
      if ((nID != -1) && (!"".equals(sName)))
      {
        String sFolderName = m_asModel.GetFolderNameForCreatedJobs(); 
        // An empty folder name selects the one-argument message; otherwise the folder name becomes
        // a second argument. Names are HTML-encoded because AddInnerHTMLString inserts its text as
        // markup.
        if ("".equals(sFolderName))
        {
          mySpan.AddInnerHTMLString(XPResourceManager.FormatMessage(m_asOwner.GetString(3138, 
                                                                                        "ptmsgs_portaladminmsgs"), 
                                                                    XPHttpUtility.HtmlEncode(sName)));
        }
        else
        {
          mySpan.AddInnerHTMLString(XPResourceManager.FormatMessage(m_asOwner.GetString(2473, 
                                                                                        "ptmsgs_portaladminmsgs"), 
                                                                    XPHttpUtility.HtmlEncode(sName), 
                                                                    XPHttpUtility.HtmlEncode(sFolderName)));
        }
      }
      else if (nID != -1)
      { // job exists but has no name: show its ID instead
        mySpan.AddInnerHTMLString(XPResourceManager.FormatMessage(m_asOwner.GetString(2633, 
                                                                                      "ptmsgs_portaladminmsgs"), 
                                                                  XPConvert.ToString(nID)));
      } 
      else
      {
        // Reached whenever the ID is -1, whatever the name. For example, ID -1 with name "Report"
        // still shows message 3139, which takes no arguments.
        mySpan.AddInnerHTMLString(m_asOwner.GetString(3139, 
                                                      "ptmsgs_portaladminmsgs"));
      }
      result.AddInnerHTMLElement(new HTMLComment("Begin: Footer buttons table"));
      myRow = new HTMLTableRow();
      myTable.AddInnerHTMLElement(myRow);
      myCell = new HTMLTableCell();
      myRow.AddInnerHTMLElement(myCell);
      HTMLInput myInput = new HTMLInput(1, HTMLBUTTON_CLOSE, "");
      myCell.AddInnerHTMLElement(myInput);
      myInput.SetValue(m_asOwner.GetString(1693, "ptmsgs_portaladminmsgs"));
      myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
      // Returning false from the onclick stops the browser from taking the input's default action
      // after the script runs.
      myInput.SetOnClick(JAVASCRIPT_CLOSE + "(); return false;");
      result.AddInnerHTMLElement(new HTMLComment("End: Footer buttons table"));
    } 
    catch (HTMLException he)
    {
      // The log gets the exception and its detail, while the error string sent to the model gets
      // only the localized text followed by a line break.
      log.Error(he, m_asOwner.GetString(2198, "ptmsgs_portaladminmsgs") + he.getMessage());
      strErrors += m_asOwner.GetString(2198, "ptmsgs_portaladminmsgs") + "<BR>";
    }

    // RaiseError is reached through a cast to SecurityMatrixModel, so this path requires the model
    // to be that class.
    if (!"".equals(strErrors))
    {
      ((SecurityMatrixModel)m_asModel).RaiseError(strErrors);
    }
    return result;
  }

  /**
   * Create the Javascript function that closes the popup and posts back to the opener
   */
  public HTMLScript DisplayJavascript()
  {
    String strErrors = ""; 
    XPStringBuilder sb = new XPStringBuilder(300);
    // The generated function asks the opener window to post back with action code 3 and then
    // closes the popup. The opener call comes first so it is issued while the popup's script is
    // still running.
    sb.Append("\n").Append("function ").Append(JAVASCRIPT_CLOSE).Append("()\n").Append("{\n").Append("  opener."). 
      Append("postToSelf").Append("(").Append(3). 
      Append(");\n").Append("  window.close();\n").Append("}\n").Append("\n");
    // Stays null if creating or filling the script throws, so callers can receive null.
    HTMLScript myScript = null;
    try
    {
      myScript = new HTMLScript("text/javascript");
      myScript.AddInnerHTMLString(sb.ToString());
    } 
    catch (HTMLException he)
    {
      log.Error(he, m_asOwner.GetString(2197, "ptmsgs_portaladminmsgs") + he.getMessage());
      strErrors += m_asOwner.GetString(2197, "ptmsgs_portaladminmsgs") + "<BR>";
    }

    if (!"".equals(strErrors))
    {
      ((SecurityMatrixModel)m_asModel).RaiseError(strErrors);
    }
    return myScript;
  }
  
  /**
   * Return the MVC class name of this object.
   */
  public String GetName()
  {
    return STR_MVC_CLASS_NAME;
  }

  /**
   * Save the MVC of this object
   */
  public void Init(IModelRO model, AActivitySpace parent)
  {
    // The model cast throws ClassCastException when the supplied model does not implement
    // IFolderSecurityABOModelRO.
    m_asOwner = parent;
    m_asModel = (IFolderSecurityABOModelRO)model;
  }

}
