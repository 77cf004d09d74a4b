/*
 * Base for intrinsic portlet views: subclasses supply the markup through DisplayPortlet and
 * DisplayPortletWML, and this class can wrap the HTML in a post-back form. When
 * m_bAddFormToPortlet is set, Display builds a form named after the portlet ID with hidden routing
 * fields. DisplayJavascript then emits a function with the same ID suffix that fills the
 * PostToSelf field and submits that form, so the two names must match for the script to work. Init
 * must supply the model and owner before either method runs.
 */
package com.lansadex.portaluiinfrastructure.intrinsicportlets;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.form.IFormAS;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlelements.HTMLComment;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLForm;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public abstract class IntrinsicPortletView implements IView {
   private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.intrinsicportlets.IntrinsicPortletView");
   public static final String INTRINSIC_PORTLET_HTMLFORM_NAME = "IntrinsicPortletForm";
   public static final String INTRINSIC_PORTLET_JAVASCRIPT_SUBMIT_FORM = "IntrinsicPortletSubmitForm";
   protected AActivitySpace m_asOwner;
   protected IModelRO m_model;
   /**
    * Set by subclasses; when false, Display returns the portlet markup unwrapped and
    * DisplayJavascript returns null.
    */
   protected boolean m_bAddFormToPortlet = false;
   /**
    * Has effect only when the form is added, where it switches the form's encoding to
    * multipart/form-data.
    */
   protected boolean m_bMultiPart = false;

   public abstract Object Create();

   public HTMLElement Display() {
      if(this.m_bAddFormToPortlet) {
         // With the form enabled, the model must implement IIntrinsicPortletModelRO, or this cast
         // throws.
         IIntrinsicPortletModelRO iModelRO = (IIntrinsicPortletModelRO)this.m_model;
         // Appending the portlet ID keeps forms distinct when several portlets share a page, so
         // portlet 7 gets IntrinsicPortletForm7; the prefix equals
         // INTRINSIC_PORTLET_HTMLFORM_NAME.
         String strPortletFormName = "IntrinsicPortletForm" + iModelRO.GetPortletID();

         try {
            HTMLForm myForm = new HTMLForm("");
            myForm.AddInnerHTMLElement(new HTMLComment("Begin: Display form and hidden inputs"));
            if(this.m_bMultiPart) {
               myForm.SetEncType("multipart/form-data");
            }

            // Posts back to the owning activity space, using a URL built from its current
            // normalized base URL, its name and its sub-space flag.
            myForm.SetAction(ConfigHelper.GetApplicationBaseURLToAS(this.m_asOwner.GetCurrentNormalizedBaseURL(), this.m_asOwner.GetName(), this.m_asOwner.IsSubSpace()));
            myForm.SetMethod("post");
            myForm.SetName(strPortletFormName);
            // input type 4 is a hidden input
            HTMLInput myInput = new HTMLInput(4, "in_hi_PostToSelf", "");
            myForm.AddInnerHTMLElement(myInput);
            // Starts at -1; the generated submit function overwrites it with the caller's value
            // before submitting.
            myInput.SetValue(XPConvert.ToString(-1));
            myInput = new HTMLInput(4, "in_hi_space", "");
            myForm.AddInnerHTMLElement(myInput);
            myInput.SetValue(this.m_asOwner.GetName());
            myInput = new HTMLInput(4, "in_hi_spaceID", "");
            myForm.AddInnerHTMLElement(myInput);
            myInput.SetValue(this.m_asOwner.GetSpaceID());
            myInput = new HTMLInput(4, "in_hi_control", "");
            myForm.AddInnerHTMLElement(myInput);
            // This cast requires the owner to implement IFormAS whenever the form is added.
            myInput.SetValue(((IFormAS)this.m_asOwner).GetRepostControlName());
            myInput = new HTMLInput(4, "in_hi_page", "");
            myForm.AddInnerHTMLElement(myInput);
            myInput.SetValue(this.m_asOwner.GetCurrentPage().GetName());
            myForm.AddInnerHTMLElement(new HTMLComment("End: Display form and hidden inputs"));
            HTMLTable wrapperTable = new HTMLTable();
            wrapperTable.SetCellSpacing("0");
            wrapperTable.SetCellPadding("0");
            wrapperTable.SetBorder("0");
            wrapperTable.SetWidth("100%");
            HTMLTableRow rowHack = new HTMLTableRow();
            HTMLTableCell cellHack = new HTMLTableCell();
            cellHack.AddInnerHTMLElement(this.DisplayPortlet());
            rowHack.AddInnerHTMLElement(cellHack);
            // The form goes into the table first and the row into the form, so the nesting is
            // table, form, row, cell, portlet markup.
            wrapperTable.AddInnerHTMLElement(myForm);
            myForm.AddInnerHTMLElement(rowHack);
            return wrapperTable;
         } catch (HTMLException e) {
            // Localized message 163 is both logged and used for the rethrown XPException, which
            // keeps the HTMLException as its cause.
            log.Error(e, this.m_asOwner.GetString(163, "ptmsgs_portalinfrastructure"));
            throw new XPException(this.m_asOwner.GetString(163, "ptmsgs_portalinfrastructure"), e);
         }
      } else {
         return this.DisplayPortlet();
      }
   }

   /**
    * WML output never gets the form wrapper.
    */
   public String DisplayWML() {
      return this.DisplayPortletWML();
   }

   public HTMLScript DisplayJavascript() {
      if(this.m_bAddFormToPortlet) {
         IIntrinsicPortletModelRO iModelRO = (IIntrinsicPortletModelRO)this.m_model;
         String strPortletFormName = "IntrinsicPortletForm" + iModelRO.GetPortletID();
         // Uses the same suffix as the form name, so portlet 7's function
         // IntrinsicPortletSubmitForm7 submits IntrinsicPortletForm7.
         String strPortletJavaScriptSubmitForm = "IntrinsicPortletSubmitForm" + iModelRO.GetPortletID();

         try {
            XPStringBuilder sb = new XPStringBuilder(300);
            sb.Append("\n");
            sb.Append("function ").Append(strPortletJavaScriptSubmitForm).Append("(varPostToSelf)\n");
            sb.Append("{\n");
            // Values 2 and 4 are ignored. Calling the function with 1 sets in_hi_PostToSelf to 1
            // and submits; calling it with 2 does nothing.
            sb.Append("  if ((varPostToSelf != ").Append(2).Append("  ) && (varPostToSelf != ").Append(4).Append(")) {\n");
            sb.Append("    document.").Append(strPortletFormName).Append(".").Append("in_hi_PostToSelf").Append(".value= varPostToSelf;\n");
            sb.Append("    document.").Append(strPortletFormName).Append(".submit();\n");
            sb.Append("  }\n");
            sb.Append("}\n");
            HTMLScript myScript = new HTMLScript("text/javaScript");
            myScript.AddInnerHTMLString(sb.ToString());
            return myScript;
         } catch (HTMLException e) {
            log.Error(e, this.m_asOwner.GetString(164, "ptmsgs_portalinfrastructure"));
            throw new XPException(this.m_asOwner.GetString(164, "ptmsgs_portalinfrastructure"), e);
         }
      } else {
         return null;
      }
   }

   public abstract String GetName();

   public abstract HTMLElement DisplayPortlet();

   public abstract String DisplayPortletWML();

   /**
    * Must run before Display or DisplayJavascript, both of which read these two fields.
    */
   public void Init(IModelRO model, AActivitySpace parent) {
      this.m_model = model;
      this.m_asOwner = parent;
   }
}
