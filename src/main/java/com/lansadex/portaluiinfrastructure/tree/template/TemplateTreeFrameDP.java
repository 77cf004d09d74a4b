package com.lansadex.portaluiinfrastructure.tree.template;

import com.lansadex.portaluiinfrastructure.tree.TreeSearchFrameDP;
import com.lansadex.uiinfrastructure.activityspace.ASURL;

/**
 * This is the DisplayPage set for the TemplateTreeAS
 */
public class TemplateTreeFrameDP extends TreeSearchFrameDP
{
  public static final String STR_MVC_CLASS_NAME = "TemplateTreeFrame";
  
  public String GetName()
  {
    return STR_MVC_CLASS_NAME;
  }
  
  /**
   * Calls TreeSearchFrameDP.GetFrameURLBody, unless TemplateTreeModel requires that we
   * load the Inherit Template page.
   * 
   * @return the ASURL for this space's Body frame.
   */
  public ASURL GetFrameURLBody()
  {
    // "TreeModel" must be a TemplateTreeModel here, as TemplateTreeAS.Init registers it.
    if(((TemplateTreeModel)m_asOwner.GetModel("TreeModel")).GetDisplayInheritTemplate())
    {
      ASURL result = new ASURL(m_asOwner);
      result.SetLinkGetCachedSpace(m_asOwner);
      // While the flag is set, the body frame shows the inherit template page instead of the
      // normal body.
      result.SetDisplayPage(InheritTemplateModel.STR_MVC_CLASS_NAME);
      
      return result;
    }
    
    return super.GetFrameURLBody();
  }
}
