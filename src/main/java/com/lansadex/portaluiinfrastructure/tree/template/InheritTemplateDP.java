package com.lansadex.portaluiinfrastructure.tree.template;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

/**
 * DisplayPage for the Do you want to inherit template page
 */
public class InheritTemplateDP extends AFormDP
{  
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Admin"), "com.lansadex.portalpages.browsing.editors.community.templatetree.InheritTemplateDP"); 
  /**
   * The name matches InheritTemplateModel.STR_MVC_CLASS_NAME, which redirects and the frame use as
   * the display page name.
   */
  public static final String STR_MVC_CLASS_NAME = "InheritTemplate";
  
  /**
   * Overridden to return an empty form title
   *
   * @return String, the empty form title
   */
  public String GetFormTitle()
  {
    return "";
  }

  /**
   * DisplayPage Interface
   * 
   * @return String, the page name
   */
  public String GetName()
  {
    return STR_MVC_CLASS_NAME;
  }

  /**
   * DisplayPage Interface
   * Returns the page content built from the inherit template view
   * 
   * @return HTMLElement, one view contribution
   */
  public HTMLElement PageDisplay()
  {
    HTMLElementCollection result = new HTMLElementCollection();
    // The view is looked up by the name TemplateTreeAS.Init registers it under.
    result.AddInnerHTMLElement(m_asOwner.GetView(InheritTemplateView.STR_MVC_CLASS_NAME).Display());
    return result;    
  }  
}
