/*
 * Renders the localized-names pop-up as a shell around the view registered under the LocNamesPopUp
 * name. The view supplies both the page body and the JavaScript through its Display and
 * DisplayJavascript methods. The form itself adds only a resource-string title, an empty left
 * navigation and no buttons.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames;

import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.uiinfrastructure.form.FormPageTypes;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class LocNamesPopUpDP extends AFormDP
{

   public static final String STR_MVC_CLASS_NAME  = "LocNamesPopUp";

   /**
    * Nothing on the left side of the pop up
    */
   public String GetLeftNavString()
   {
    return "";
   }

   public String GetName()
   {
    return STR_MVC_CLASS_NAME;
   }

   public String GetFormTitle()
   {
    return m_asOwner.GetString(428, "ptmsgs_portalinfrastructure");
   }

   public FormPageTypes GetFormPageType()
   {
     return FormPageTypes.NO_BUTTONS;
   }

   /**
    * We are overriding the default page display.
    */
   public HTMLElement PageDisplay()
   {
     HTMLElementCollection myElements = new HTMLElementCollection();
     // The view is looked up by the same name GetName returns, so changing STR_MVC_CLASS_NAME also
     // changes which view is rendered.
     myElements.AddInnerHTMLElement(m_asOwner.GetView(STR_MVC_CLASS_NAME).Display());
     return myElements;
   }

   /**
    * Adds the pop up view's javascript to the parent's scripts.
    */
   @Override
   protected HTMLScriptCollection DisplayJavaScriptFromChild()
   {
      // Keeps the scripts the base class gathers and appends the view's script after them, so both
      // reach the page.
      HTMLScriptCollection myScripts = super.DisplayJavaScriptFromChild();

      myScripts.AddInnerHTMLElement(m_asOwner.GetView(STR_MVC_CLASS_NAME).DisplayJavascript());
      return myScripts;
    }
};
