package com.lansadex.portaluiinfrastructure.tree.template;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tree.AdminTreeModel;
import com.lansadex.uiinfrastructure.form.IRepostModel;

/**
 * The TemplateTreeModel subclasses AdminTreeModel, with some different methods for objects like Select Template
 */
public class TemplateTreeModel extends AdminTreeModel
{
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Admin"), "com.lansadex.portalpages.browsing.editors.community.templatetree.TemplateTreeModel");
  public static final String STR_MVC_CLASS_NAME = "TemplateTree";  
  /**
   * SavePage sets this on the select template action and clears it after the inherit page is
   * saved. The repost control also clears it after action 3.
   */
  private boolean m_bDisplayInheritTemplate = false;
  
  /**
   *  Returns true if the inherit template page should be displayed.Called by TemplateTreeFrameDP.
   *
   */
  public boolean GetDisplayInheritTemplate()
  {
    return m_bDisplayInheritTemplate;
  }
   
  public void SetDisplayInheritTemplate(boolean _bDisplayInheritTemplate)
  {
    m_bDisplayInheritTemplate = _bDisplayInheritTemplate;
  }

  /**
   * Override so that we can reset inherit template model.
   */
  public void ResetTree()
  {
    // The inherit choice is reset to true with the tree, so the checkbox starts checked.
    super.ResetTree();
    ((InheritTemplateModel)m_asOwner.GetModel(InheritTemplateModel.STR_MVC_CLASS_NAME)).ResetInheritTemplate();
  }
  
  /**
   * IRepostModel Interface
   * Saves the inherit template page, or saves the tree and checks for the select template action.
   */
  public int SavePage(String _sPageName, XPHashtable _htFormData)
  {
    log.Debug("Begin TemplateTreeModel.SavePage");

    int result = 1;

    // A post from the inherit page saves only that model and clears the flag. The tree itself is
    // not saved, and the result stays 1.
    if(InheritTemplateModel.STR_MVC_CLASS_NAME.equals(_sPageName))
    {
      ((IRepostModel)m_asOwner.GetModel(InheritTemplateModel.STR_MVC_CLASS_NAME)).SavePage(_sPageName, _htFormData);
      m_bDisplayInheritTemplate = false;
    }
    else
    {
      result = super.SavePage(_sPageName, _htFormData);
      int nAction = -1;
      String[] data;
      //get what type of action we need to perform
      if (_htFormData.ContainsKey("in_hi_PostToSelf")) 
      {
        data = (String[]) _htFormData.GetElement("in_hi_PostToSelf");
        if((0 != data.length) && (null != data[0]))
        {
          nAction = XPConvert.ToInteger(data[0]);
        }
      }
      // Setting the flag makes TemplateTreeFrameDP show the inherit page on the next load of the
      // body frame.
      if(TemplateTreeRepostControl.POSTTOSELF_ACTION_SELECTTEMPLATE == nAction)
      {
        m_bDisplayInheritTemplate = true;
        log.Debug("TemplateTreeRepostControl.POSTTOSELF_ACTION_SELECTTEMPLATE detected, display InheritTemplate page on next repost");
      }
    }
    log.Debug("End TemplateTreeModel.SavePage");
    
    return result;
  }
  
  /**
   * implements IModel.create method used to initialize this model
   */
  public Object Create()
  {
    return new TemplateTreeModel();
  }
  
  /**
   * implements IModel.GetName method
   */
  public String GetName()
  {
    return STR_MVC_CLASS_NAME;
  }

}
