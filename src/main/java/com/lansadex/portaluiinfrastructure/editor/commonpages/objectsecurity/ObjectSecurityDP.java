/*
 * Builds the object security editor page from two views that the owner looks up by name, the
 * editor view and the priority drop-down view. The editor model picks the layout. When the header
 * and left nav are shown, the base class page output comes first and both views go inside a left
 * navigation bar. Otherwise the two views are emitted bare, with a spacer table between them. Only
 * the editor view adds JavaScript, which is appended after the base class scripts.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity;

import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class ObjectSecurityDP extends com.lansadex.uiinfrastructure.editor.EditorDP
{
  public static final String STR_MVC_CLASS_NAME = "ObjectSecurity";
  
  public String GetLeftNavString()
  {
    // The title comes from the editor model, so a model must be registered under
    // ObjectSecurityObjEditor, and the cast requires it to implement IObjectSecurityModelRO.
    String sPageTitle = ((IObjectSecurityModelRO)m_asOwner.GetModel("ObjectSecurityObjEditor")).GetLeftNavString();
    
    return sPageTitle;
  }
  
  protected com.lansadex.xpshared.htmlelements.HTMLElement GetHTMLBelowSubHeader()
  {
    String sBreadcrumb = m_asOwner.GetString(270, "ptmsgs_portalinfrastructure");
    return 
    
      com.lansadex.uiinfrastructure.statichelpers.HTMLConstructHelpers.GetSubHeader(sBreadcrumb, m_asOwner);
  }
  
  public String GetName()
  {
    return "ObjectSecurity";
  }
  
  public HTMLElement PageDisplay()
  {
    HTMLElementCollection result = new HTMLElementCollection();
    if (((IObjectSecurityModelRO)m_asOwner.GetModel("ObjectSecurityObjEditor")).GetShowHeaderAndLeftNav())
    {
      result.AddInnerHTMLElement(super.PageDisplay());
      
      HTMLElementCollection views = new HTMLElementCollection();
      views.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("ObjectSecurityObjEditor")).Display());
      views.AddInnerHTMLElement(EditorView.GetSpacerTable());
      
      views.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("ObjectSecurityPriorityDropDown")).Display());
      
      result.AddInnerHTMLElement(CreateLeftNavBar(views));
    }
    else
    {
      result.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("ObjectSecurityObjEditor")).Display());
      result.AddInnerHTMLElement(EditorView.GetSpacerTable());
      
      result.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("ObjectSecurityPriorityDropDown")).Display());
    }
    return result;
  }
  
  protected HTMLScriptCollection DisplayJavaScriptFromChild()
  {
    // Starting from the base collection means the editor script is added to the inherited scripts
    // rather than replacing them.
    HTMLScriptCollection scripts = super.DisplayJavaScriptFromChild();
    scripts.AddInnerHTMLElement(m_asOwner.GetView("ObjectSecurityObjEditor").DisplayJavascript());
    return scripts;
  }
}
