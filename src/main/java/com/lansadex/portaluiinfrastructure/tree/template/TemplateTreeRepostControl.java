package com.lansadex.portaluiinfrastructure.tree.template;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.tree.TreeRepostControl;

/**
 * The TemplateTreeRepostControl handles the repost actions of the TemplateTreeAS,
 * including the select template action.
 */
public class TemplateTreeRepostControl extends TreeRepostControl
{
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Admin"), "com.lansadex.portalpages.browsing.editors.community.templatetree.TemplateTreeRepostControl");
  public static final String STR_MVC_CLASS_NAME = "TemplateTreeRepost";
  /**
   * This value must match the action the header script posts and the one TemplateTreeModel checks.
   */
  public static final int POSTTOSELF_ACTION_SELECTTEMPLATE = 99;
  
  /**
   * implements Create method used to initialize this control
   */
  public Object Create()
  {
    return new TemplateTreeRepostControl();
  }
  
  /**
   * implements IControl GetName method 
   * Registers this control
   */
  public String GetName()
  {
    return STR_MVC_CLASS_NAME;
  }
  
  /**
   * Runs the base check and execution; for the select template action
   * the redirect goes to the inherit template page.
   */
  public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
  {
    Redirect result = super.CheckActionSecurityAndExecute(arguments);
    // This sees m_nAction after SetRepostAction, so the redirect goes to the inherit page only
    // while the action is still 99.
    if(POSTTOSELF_ACTION_SELECTTEMPLATE == m_nAction)
    {
      result.SetDisplayPage(InheritTemplateModel.STR_MVC_CLASS_NAME);
    }
    return result;

  }
  
  /**
   * Set the action that we need to perform based on input data
   */  
  protected void SetRepostAction()
  {
    super.SetRepostAction();
    if(TemplateTreeRepostControl.POSTTOSELF_ACTION_SELECTTEMPLATE == m_nAction)
    {
      //if we are suppose to display the InheritTemplate page, switch to action 2.
      if(((TemplateTreeModel)m_model).GetDisplayInheritTemplate())
      {
        m_nAction = 2;
      } 
    }
  }
  
  /**
   * Performs the action; after action 3 the inherit template page is no longer displayed.
   */
  protected void PerformAction(int _nAction)
  {
    super.PerformAction(_nAction);
    // This tests m_nAction, not the argument. The flag is cleared only when the stored action is
    // 3.
    if(3 == m_nAction)
    {
      ((TemplateTreeModel)m_asOwner.GetModel("TreeModel")).SetDisplayInheritTemplate(false); 
    }
  }
}
