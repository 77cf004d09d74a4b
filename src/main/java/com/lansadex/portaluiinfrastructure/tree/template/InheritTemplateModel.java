package com.lansadex.portaluiinfrastructure.tree.template;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.form.IRepostModel;

/**
 * Model that holds whether the template should be inherited.
 */
public class InheritTemplateModel implements IInheritTemplateModelRO, IModel, IRepostModel
{
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Admin"), "com.lansadex.portalpages.browsing.editors.community.templatetree.InheritTemplateModel");
  public static final String STR_MVC_CLASS_NAME = "InheritTemplate";  
  private AActivitySpace m_asOwner;
  /**
   * The flag is false until ResetInheritTemplate or SavePage sets it.
   */
  private boolean m_bInheritTemplate; 

  /**
   * Called to reset the inherit template.  Called by the TemplateTreeModel when the tree is reset.
   */
  public void ResetInheritTemplate()
  {
    m_bInheritTemplate = true;
  }
  
  /**
   *  Returns true if the template should be inherited.
   *  False if template should NOT be inherited.
   *
   */  
  public boolean IsTemplateInherited()
  {
    return m_bInheritTemplate;
  }
  
  /**
   * Implement IRepostModel
   */
  public void CleanupTempData()
  {
    //don't need to do anything.
  }

  /**
   * Implement IRepostModel
   */
  public void CleanupAllData()
  {
    //don't need to do anything.
  }

  /**
   * Init Interface
   * Stores the owning activity space.
   *
   * @param parent pointer to the parent IControl or IActivitySpace
   */
  public void Init(AActivitySpace parent)
  {
    m_asOwner = parent;
  }

  /**
   * Init Interface
   *
   * @return the name of this model
   */
  public String GetName()
  {
    return STR_MVC_CLASS_NAME;
  }

  /**
   * Create method returns AModel
   *
   * @return one model contribution
   */
  public Object Create()
  {
    // The new instance has no owner until Init is called.
    return new InheritTemplateModel();
  }
  
  /**
   * AModel Interface
   */
  public void Finish()
  {
  }
  
  /**
   * IModel Interface
   */
  public Redirect GetRedirectAfterFinish()
  {
    return null;
  }

  /**
   * IRepostModel Interface
   * Reads the inherit template checkbox from the posted form data.
   */
  public int SavePage(String _sPageName, XPHashtable _htFormData)
  {
  	// An unchecked checkbox is not posted, so a missing field means not inherited. An empty array
  	// or a null first value is also treated as not inherited.
  	boolean bInheritTemplate = false;
  	String[] astrInheritTemplate = (String[])_htFormData.GetElement(InheritTemplateView.HTMLBUTTON_CHECKBOX);
  	if ( (null != astrInheritTemplate) && (0 != astrInheritTemplate.length) )
    {
      String strInheritTemplate = astrInheritTemplate[0];
      if (null != strInheritTemplate)
      {
        // The view gives the checkbox the value "true", so a checked box converts to true.
        bInheritTemplate = XPConvert.ToBoolean(strInheritTemplate);
      }
    }
    m_bInheritTemplate = bInheritTemplate;
  	// This always reports 1 to the caller, whatever was posted.
  	return 1;
  }  
}
