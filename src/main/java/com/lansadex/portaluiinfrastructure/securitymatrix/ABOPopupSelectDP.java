package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.uiinfrastructure.form.FormPageTypes;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * This is the selection of Apply dialog that appears when user
 * selects an ABO button on the ABO action menu.
 * The main purpose is to ask the user if he wants to propagate
 * the matrix down through the hierarchy or not.
 *  
 */
public class ABOPopupSelectDP extends AFormDP
{
	// MVC class name
  public static final String STR_MVC_CLASS_NAME = "ABOPopupSelectDP";

  /**
   * Defaults to the select view. PageDisplay and DisplayJavaScriptFromChild both read this field,
   * so the markup and the script always come from the same view.
   */
  private String m_strViewName = ABOPopupSelectView.STR_MVC_CLASS_NAME;

	public String GetFormTitle()
	{
		return m_asOwner.GetString(1691, "ptmsgs_portaladminmsgs");
	}

	/**
	 * Return the name/id of this MVC class.
	 */
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	/**
	 * Display the view
	 */
	public HTMLElement PageDisplay()
	{
    return (m_asOwner.GetView(m_strViewName)).Display();
	}

  
  public FormPageTypes GetFormPageType()
  {
    // No form buttons, because the view draws its own.
    return FormPageTypes.NO_BUTTONS;
  }
  
  /** 
   * Display javascript from child view
   */
  @Override
  protected HTMLScriptCollection DisplayJavaScriptFromChild()
  {
    HTMLScriptCollection scripts = new HTMLScriptCollection();
    scripts.AddInnerHTMLElement(GetOwner().GetView(m_strViewName).DisplayJavascript());
    return (scripts);
  }

  /**
   * Takes effect only if called before the page is displayed.
   */
  public void SetViewName(String _strViewName) {
    m_strViewName = _strViewName;
  }
}
