package com.lansadex.portaluiinfrastructure.tree.template;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tree.StartTreeControl;
import com.lansadex.portaluiinfrastructure.tree.TreeAS;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.form.AFormDP;

/**
 * TemplateTreeAS is the Activity Space for the Template Tree.  This is a subclass of
 * TreeAS that registers the template tree model, pages and the inherit template page.
 */
public class TemplateTreeAS extends TreeAS
{
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.tree.template.TemplateTreeAS");
  public static final String STR_MVC_CLASS_NAME = "TemplateTree";
  public static final String PLUGIN_INHERIT_TEMPLATE = "InheritTemplate";
  public static final String INHERIT_OBJECT = "Inherit";
  
  public Object Create()
  {
    return new TemplateTreeAS();
  }
  
  public String GetName()
  {
    return STR_MVC_CLASS_NAME;
  }  
  
  /**
   * overriden to use plugin TemplateTreeModel
   */
  public void Init()
  {
    super.Init();
    // This replaces the "TreeModel" with TemplateTreeModel. TemplateTreeFrameDP and
    // TemplateTreeRepostControl cast "TreeModel" to that class.
    RegisterModel(STR_MVC_CLASS_NAME, "TreeModel");
    IModel myModel = GetModel("TreeModel");
    StartTreeControl myStartTreeControl = (StartTreeControl)GetControl("StartTree");
    // The StartTree control is re-initialized so it works on the replacement model.
    myStartTreeControl.Init(myModel, this);
    RegisterAfterModel(myModel);

    //change the frames
    UnRegisterPage("TreeFrame");
    IDisplayPage myFrameSet = new TemplateTreeFrameDP();
    RegisterPage(myFrameSet, "TreeFrame");
    SetCurrentPage(myFrameSet);
    
    UnRegisterPage("TreeHeader");
    AFormDP myHeader = new TemplateTreeHeaderDP();
    // submitTreeForm is the script built by TemplateTreeHeaderDP.
    myHeader.AddToValidationFunction("submitTreeForm");
    RegisterPage(myHeader, "TreeHeader");
    
    RegisterControl(TemplateTreeRepostControl.STR_MVC_CLASS_NAME, myModel);
    
    //add the new page, the inherit template page
    RegisterModel(InheritTemplateModel.STR_MVC_CLASS_NAME, InheritTemplateModel.STR_MVC_CLASS_NAME);
    myModel = GetModel(InheritTemplateModel.STR_MVC_CLASS_NAME);    
  	RegisterPage(new InheritTemplateDP());
    RegisterView(InheritTemplateView.STR_MVC_CLASS_NAME, InheritTemplateView.STR_MVC_CLASS_NAME, myModel);    
  }
  
  /**
   * Returns javascript that adds whether the template is inherited to the
   * entry of the selected item in the javascript array, for example:
   * 
   * @code 
   *     myArray[5].Inherit = 'true';
   * @endcode
   * 
   * @param iSelectedItemIndex
   *
   * @return the javascript line
   */
  public String GetTreeSpecificArrayDataToAppend(int iSelectedItemIndex)
  {
    XPStringBuilder sb = new XPStringBuilder(); 
    sb.Append("myArray[").Append(iSelectedItemIndex).Append("].").Append(TemplateTreeAS.INHERIT_OBJECT);
    // The value is the model's current state, so it reflects the last post of the inherit template
    // page or the last reset.
    sb.Append(" = '").Append(XPConvert.ToString(((IInheritTemplateModelRO) 
                              GetModel(InheritTemplateModel.STR_MVC_CLASS_NAME)).IsTemplateInherited())).Append("';\n");

    return sb.ToString();
  }
  
  
  /**
   * @return   name of the repost control to use
   */
  public String GetRepostControlName()
  {
    return TemplateTreeRepostControl.STR_MVC_CLASS_NAME;
  }
}
