/*
 * Renders the security matrix editor page: PageDisplay puts the base editor page output first and
 * then the multi-object security view's display inside a content table, and
 * DisplayJavaScriptFromChild adds that same view's script to the base scripts. Both fetch the view
 * by the storage name that SecurityMatrixEditorAS.Init registers it under.
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class SecurityMatrixDP extends EditorDP
{
   public static final String STR_MVC_CLASS_NAME = "SecurityMatrix";
   
   /**
    * Uses the same localized message that SecurityMatrixEditorAS returns as the editor title.
    */
   public String GetLeftNavString() 
   {
      return m_asOwner.GetString( 151, "ptmsgs_portalinfrastructure" );
   }
   
   public String GetName()
   {
      return STR_MVC_CLASS_NAME;
   }
   
   @Override
   public HTMLElement PageDisplay() 
   {
      HTMLElementCollection result = new HTMLElementCollection(); 
      
      result.AddInnerHTMLElement( super.PageDisplay() );
      
      HTMLElementCollection views = new HTMLElementCollection();
      views.AddInnerHTMLElement(((EditorView) m_asOwner.GetView(SecurityMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SECURITY)).Display());

      result.AddInnerHTMLElement(CreateContentTable(views, null));
      return result;
   }

   @Override
   protected HTMLScriptCollection DisplayJavaScriptFromChild()
   {
       HTMLScriptCollection myScripts = super.DisplayJavaScriptFromChild();
       
       myScripts.AddInnerHTMLElement(m_asOwner.GetView(SecurityMatrixEditorAS.STR_MVC_STORAGE_NAME_MULTI_SECURITY).DisplayJavascript());

       return myScripts;
   }
   
   /**
    * Supplies no element for the area below the sub header.
    */
   protected HTMLElement GetHTMLBelowSubHeader()
   {
       return null;
   }  
}
